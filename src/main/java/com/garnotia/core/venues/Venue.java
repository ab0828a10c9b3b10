package com.garnotia.core.venues;

import com.garnotia.core.utils.GPSLocator;

import java.io.Serializable;

/**
 * Venue record whose natural order is by distance, nearest first.
 */
public class Venue implements Comparable<Venue>,Serializable
{
	/**
	 * Fixed so serialized venues stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 2431539713523589701L;
	
	/**
	 * Type ids to compare against the value from getTypeID().
	 */
	public static final int ID_VENUE_TYPE_NONE = 0;
	public static final int ID_VENUE_TYPE_SHOP = 1;
	public static final int ID_VENUE_TYPE_RESTAURANT = 2;
	public static final int ID_VENUE_TYPE_HOTEL = 3;
	
	private int _ID = 0;
	private String _name = "";
	private String _description = "";
	private String _marketing = "";
	private int _companyID = 0;
	private String _companyName = "";
	private int _subtypeID = 0;
	private String _subtypeName = "";
	private int _typeID = 0;
	private String _typeName = "";
	private int _qaLabelID = 0;
	private int _sourceID = 0;
	private String _address = "";
	private String _city = "";
	private String _zip = "";
	private String _province = "";
	private String _coords = "";
	private String _phone = "";
	private String _fax = "";
	private String _www = "";
	private String _email = "";
	private int _status = 0;
	private String _info = "";
	/**
	 * NaN means the distance is not yet computed or there are no usable coords.
	 */
	private float _distance = Float.NaN;
	/**
	 * Time of the last getDistance refresh. 0 means never, so the first call always takes the
	 * refresh branch.
	 */
	private long _timeLastUpdated = 0;
	
	/**
	 * No updates to venue distance during this time in ms
	 */
	private static final long NOUPDATE_TIME_WINDOW = 3 * 60 * 1000; // 3 min
	
	public Venue()
	{
		
	}
	
	/**
	 * Arguments map one-to-one onto fields. Null strings are stored as given, but the getters
	 * return "" for them.
	 */
	public Venue(int id, String name, String description, String marketing, int companyID, String companyName, int subtypeID, String subtypeName, int typeID, String typeName, int qalabelID, int sourceID, String address, String city, String zip, String province, String coords, String phone, String fax, String www, String email, int status, String info)
	{
		_ID = id;
		_name = name;
		_description = description;
		_marketing = marketing;
		_companyID = companyID;
		_companyName = companyName;
		_subtypeID = subtypeID;
		_subtypeName = subtypeName;
		_typeID = typeID;
		_typeName = typeName;
		_qaLabelID = qalabelID;
		_sourceID = sourceID;
		_address = address;
		_city = city;
		_zip = zip;
		_province = province;
		_coords = coords;
		_phone = phone;
		_fax = fax;
		_www = www;
		_email = email;
		_status = status;
		_info = info;
	}
	
	/**
	 * Get Venue ID
	 * 
	 * @return		Venue ID
	 */
	public int getID()
	{
		return _ID;
	}
	
	/**
	 * Get the name of the Venue
	 * 
	 * @return		Name of the Venue
	 */
	public String getName()
	{
		// Every String getter turns null into "", so callers never receive null.
		return _name != null ? _name : "";
	}
	
	/**
	 * Get the description of the Venue
	 * 
	 * @return		Description of the Venue
	 */
	public String getDescription()
	{
		return _description != null ? _description : "";
	}
	
	/**
	 * Get the marketing text of the Venue
	 * 
	 * @return		Marketing text of the Venue
	 */
	public String getMarketing()
	{
		return _marketing != null ? _marketing : "";
	}
	
	/**
	 * Get Venue company id
	 * 
	 * @return		Venue company id number
	 */
	public int getCompanyID()
	{
		return _companyID;
	}
	
	/**
	 * Get Venue company name
	 * 
	 * @return		Venue company name
	 */
	public String getCompanyName()
	{
		return _companyName != null ? _companyName : "";
	}
	
	/**
	 * Get Venue subtype id
	 * 
	 * @return		Venue subtype id number
	 */
	public int getSubtypeID()
	{
		return _subtypeID;
	}
	
	/**
	 * Get Venue subtype name
	 * 
	 * @return		Venue subtype name
	 */
	public String getSubtypeName()
	{
		return _subtypeName != null ? _subtypeName : "";
	}
	
	/**
	 * Get Venue type id
	 * 
	 * @return		Venue type id number
	 */
	public int getTypeID()
	{
		return _typeID;
	}
	
	/**
	 * Get Venue type name
	 * 
	 * @return		Venue type name
	 */
	public String getTypeName()
	{
		return _typeName != null ? _typeName : "";
	}
	
	/**
	 * Get Venue qaLabel id
	 * 
	 * @return		Venue qaLabel id number
	 */
	public int getQALabelID()
	{
		return _qaLabelID;
	}
	
	/**
	 * Get Venue source ID
	 * 
	 * @return		Venue source ID
	 */
	public int getSourceID()
	{
		return _sourceID;
	}
	
	/**
	 * Get the address of the Venue
	 * 
	 * @return	Address of the Venue
	 */
	public String getAddress()
	{
		return _address != null ? _address : "";
	}
	
	/**
	 * Get the city of the Venue
	 * 
	 * @return	City of the Venue
	 */
	public String getCity()
	{
		return _city != null ? _city : "";
	}
	
	/**
	 * Get the zip of the Venue
	 * 
	 * @return	ZIP of the Venue
	 */
	public String getZIP()
	{
		return _zip != null ? _zip : "";
	}
	
	/**
	 * Get the province of the Venue
	 * 
	 * @return	Province of the Venue
	 */
	public String getProvince()
	{
		return _province != null ? _province : "";
	}
	
	/**
	 * Get the coords of the Venue
	 * 
	 * @return	Coords of the Venue
	 */
	public String getCoords()
	{
		// Expected as "lat,lon", for example "40.4168,-3.7038"; getDistance parses this format.
		return _coords != null ? _coords : "";
	}
	
	/**
	 * Get the phone of the Venue
	 * 
	 * @return	Phone of the Venue
	 */
	public String getPhone()
	{
		return _phone != null ? _phone : "";
	}
	
	/**
	 * Get the fax of the Venue
	 * 
	 * @return	Fax of the Venue
	 */
	public String getFax()
	{
		return _fax != null ? _fax : "";
	}
	
	/**
	 * Get the WWW of the Venue
	 * 
	 * @return	WWW of the Venue
	 */
	public String getWWW()
	{
		return _www != null ? _www : "";
	}
	
	/**
	 * Get the email of the Venue
	 * 
	 * @return	Email of the Venue
	 */
	public String getEmail()
	{
		return _email != null ? _email : "";
	}
	
	/**
	 * Get status of the Venue
	 * 
	 * @return	Status of the Venue
	 */
	public int getStatus()
	{
		return _status;
	}
	
	/**
	 * Get extra info of the Venue
	 * 
	 * @return	Extra info of the Venue
	 */
	public String getInfo()
	{
		return _info != null ? _info : "";
	}
	
	/**
	 * Set Venue ID
	 * 
	 * @param id	New ID number
	 */
	public void setID(int id)
	{
		_ID = id;
	}
	
	/**
	 * Set the name of the Venue
	 * 
	 * @param name	New name of the Venue
	 */
	public void setName(String name)
	{
		_name = name;
	}
	
	/**
	 * Set the description of the Venue
	 * 
	 * @param description	New description of the Venue
	 */
	public void setDescription(String description)
	{
		_description = description;
	}
	
	/**
	 * Set the marketing text of the Venue
	 * 
	 * @param marketing	New marketing text of the Venue
	 */
	public void setMarketing(String marketing)
	{
		_marketing = marketing;
	}
	
	/**
	 * Set Venue company ID
	 * 
	 * @param companyID		New ID number
	 */
	public void setCompanyID(int companyID)
	{
		_companyID = companyID;
	}
	
	/**
	 * Set Venue company name
	 * 
	 * @param companyName		New company name of the Venue
	 */
	public void setCompanyName(String companyName)
	{
		_companyName = companyName;
	}
	
	/**
	 * Set Venue subtype ID
	 * 
	 * @param subtypeID		New ID number
	 */
	public void setSubtypeID(int subtypeID)
	{
		_subtypeID = subtypeID;
	}
	
	/**
	 * Set Venue subtype name
	 * 
	 * @param subtypeName		New subtype name of the Venue
	 */
	public void setSubtypeName(String subtypeName)
	{
		_subtypeName = subtypeName;
	}
	
	/**
	 * Set Venue type ID
	 * 
	 * @param typeID		New ID number
	 */
	public void setTypeID(int typeID)
	{
		_typeID = typeID;
	}
	
	/**
	 * Set Venue type name
	 * 
	 * @param typeName		New type name of the Venue
	 */
	public void setTypeName(String typeName)
	{
		_typeName = typeName;
	}
	
	/**
	 * Set Venue qaLabel ID
	 * 
	 * @param qaLabelID		New ID number
	 */
	public void setQALabelID(int qaLabelID)
	{
		_qaLabelID = qaLabelID;
	}
	
	/**
	 * Set Venue source ID
	 * 
	 * @param sourceID		New ID number
	 */
	public void setSourceID(int sourceID)
	{
		_sourceID = sourceID;
	}
	
	/**
	 * Set the address of the Venue
	 * 
	 * @param	address	New address of the Venue
	 */
	public void setAddress(String address)
	{
		_address = address;
	}
	
	/**
	 * Set the city of the Venue
	 * 
	 * @param	city		New city of the Venue
	 */
	public void setCity(String city)
	{
		_city = city;
	}
	
	/**
	 * Set the ZIP of the Venue
	 * 
	 * @param	zip		New ZIP of the Venue
	 */
	public void setZIP(String zip)
	{
		_zip = zip;
	}
	
	/**
	 * Set the province of the Venue
	 * 
	 * @param	province		New province of the Venue
	 */
	public void setProvince(String province)
	{
		_province = province;
	}
	
	/**
	 * Set the map coords of the Venue
	 * 
	 * @param	coords		New coords of the Venue
	 */
	public void setMapa(String coords)
	{
		// Sets the same field that getCoords reads.
		_coords = coords;
	}
	
	/**
	 * Set the phone of the Venue
	 * 
	 * @param	phone	New phone of the Venue
	 */
	public void setPhone(String phone)
	{
		_phone = phone;
	}

	/**
	 * Set the fax of the Venue
	 * 
	 * @param	fax		New fax of the Venue
	 */
	public void setFax(String fax)
	{
		_fax = fax;
	}
	
	/**
	 * Set the WWW of the Venue
	 * 
	 * @param	www		New WWW of the Venue
	 */
	public void setWWW(String www)
	{
		_www = www;
	}
	
	/**
	 * Set the email of the Venue
	 * 
	 * @param	email	New email of the Venue
	 */
	public void setEmail(String email)
	{
		_email = email;
	}
	
	/**
	 * Set the status of the Venue
	 * 
	 * @param	status	New status of the Venue
	 */
	public void setStatus(int status)
	{
		_status = status;
	}
	
	/**
	 * Set the extra info of the Venue
	 * 
	 * @param	info	New extra info of the Venue
	 */
	public void setInfo(String info)
	{
		_info = info;
	}
	
	/**
	 * Get the distance to the Venue
	 * 
	 * @return		Distance to the Venue
	 */
	public float getDistance()
	{
		// Within three minutes of the last refresh, a computed distance is returned without any
		// work.
		if(_timeLastUpdated + NOUPDATE_TIME_WINDOW > System.currentTimeMillis() && !Float.isNaN(_distance))
			return _distance;
		else
		{
			// Out of the window, or never computed: the distance is computed from the current fix.
			float distance = Float.NaN;
			// Null or empty coords leave the distance NaN.
			if(_coords != null && _coords.length() != 0)
			{
				String myLatLongs[] = _coords.split(",");
				// Both parts are trimmed, so "40.4, -3.7" parses. A value without a comma, or
				// with non-numeric text, throws.
				distance = GPSLocator.distanceTo(Double.parseDouble(myLatLongs[0].trim()),Double.parseDouble(myLatLongs[1].trim()));
			}
			_distance = distance;
			// The timestamp is set after every refresh, including one that leaves NaN.
			_timeLastUpdated = System.currentTimeMillis();
			return _distance;
		}
	}
	
	/**
	 * Compare two venues by their distance
	 * @param venue         Another venue, compare this venue with another venue in distance
	 * 
	 * @return              Number (int) indicates if this venue is nearer or farther than another venue, 
	 *                      or if they are at same distance.
	 */
	public int compareTo(Venue venue)
	{
		// Each side may compute and cache its distance, so a comparison can parse coords and
		// change state.
		float distance = getDistance();
		float distance_other = venue.getDistance();
		
		// Float.compare puts NaN after every number, so venues without coords sort last, and two
		// NaN distances compare equal.
		return Float.compare(distance, distance_other);
	}
}
