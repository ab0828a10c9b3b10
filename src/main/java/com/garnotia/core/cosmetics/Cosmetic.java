/*
 * Holds one cosmetic product record: its own id, texts and barcode plus the ids and names of its
 * brand, company, subtype and type, a quality-label id, a gluten code and a display status. It is
 * Serializable so a whole record can be written out or passed as one object. The no-argument
 * constructor leaves the field defaults, and the long constructor sets all twenty-one fields at
 * once. The static getTextColorFFGluten turns a gluten code into the text colour that list rows
 * use for the name.
 */
package com.garnotia.core.cosmetics;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Class that models a cosmetic as a component of Entity/Object design pattern.
 */
public class Cosmetic implements Serializable {
	/** Serial version ID */
	private static final long serialVersionUID = 0L;

	/**
	 * Cosmetic status:<br>
	 *  -1) Unknown<br>
	 *   0) Hidden<br>
	 *   1) Shown<br>
	 *   2) Deleted and hidden<br>
	 *   3) Deleted and shown<br>
	 */
	public static final int STATUS_UNKNOWN          = -1;
	public static final int STATUS_HIDDEN           = 0;
	public static final int STATUS_SHOWN            = 1;
	/**
	 * The two deleted states still say whether the record is shown; the list adapter strikes
	 * through the name only for STATUS_DELETEDANDSHOWN.
	 */
	public static final int STATUS_DELETEDANDHIDDEN = 2;
	public static final int STATUS_DELETEDANDSHOWN  = 3;

	/**
	 * Gluten content:<br>
	 *  -1) Unknown<br>
	 *   0) Naturally gluten free<br>
	 *   1) Gluten free<br>
	 *   8) Gluten content<br>
	 */
	public static final int FF_GLUTEN_UNKNOWN         = -1;
	/**
	 * These codes are not consecutive: gluten content is 8, not 2. Only 0 and 1 count as gluten
	 * free in getTextColorFFGluten.
	 */
	public static final int FF_GLUTEN_FREE_NATURALLY  =  0;
	public static final int FF_GLUTEN_FREE            =  1;
	public static final int FF_GLUTEN_CONTENT         =  8;

	/**
	 * These defaults are what the no-argument constructor leaves: zero ids, empty strings, an
	 * unknown gluten code and the hidden status.
	 */
	private int _ID         = 0;
	private String _name    = "";
	private String _description = "";
	private String _marketing   = "";
	private int _brandID        = 0;
	private String _brandName   = "";
	private int _companyID      = 0;
	private String _companyName = "";
	private int _subtypeID              = 0;
	private String _subtypeName         = "";
	private String _subtypeDescription  = "";
	private int    _typeID             = 0;
	private String _typeName           = "";
	private String _typeDescription    = "";
	private String _barcode     = "";
	/**
	 * A value above zero means the record has a label whose logo the list adapter loads from the
	 * database; zero or less shows no icon.
	 */
	private int _qaLabelID      = 0;
	private int _glutenFree = FF_GLUTEN_UNKNOWN;
	private String _ingredients = "";
	private String _usageInfo   = "";
	private int _status         = STATUS_HIDDEN;
	private String _info        = "";

	/**
	 * Creates a cosmetic instance.
	 */
	public Cosmetic() {
		// Keeps the field defaults above; every value is set later through the setters.
		super();
	}

	/**
	 * Creates a cosmetic propertied instance.
	 * @param ID
	 * @param name
	 * @param description
	 * @param marketing
	 * @param brandID
	 * @param brandName
	 * @param companyID
	 * @param companyName
	 * @param subtypeID
	 * @param subtypeName
	 * @param subtypeDescription
	 * @param typeID
	 * @param typeName
	 * @param typeDescription
	 * @param barcode
	 * @param qaLabelID
	 * @param glutenFree
	 * @param ingredients
	 * @param usageInfo
	 * @param status
	 * @param info
	 */
	public Cosmetic(int ID, String name, String description, String marketing,
				int brandID, String brandName, int companyID, String companyName,
				int subtypeID, String subtypeName, String subtypeDescription,
				int typeID, String typeName, String typeDescription,
				String barcode, int qaLabelID, int glutenFree,
				String ingredients, String usageInfo,
				int status, String info) {
		// Assigns each argument as given with no checks, so a null string here stays null instead
		// of taking the "" default.
		super();
		_ID = ID;
		_name = name;
		_description = description;
		_marketing = marketing;
		_brandID = brandID;
		_brandName = brandName;
		_companyID = companyID;
		_companyName = companyName;
		_subtypeID = subtypeID;
		_subtypeName = subtypeName;
		_subtypeDescription = subtypeDescription;
		_typeID = typeID;
		_typeName = typeName;
		_typeDescription = typeDescription;
		_barcode = barcode;
		_qaLabelID = qaLabelID;
		// Any int is stored; nothing limits it to the FF_GLUTEN_ codes.
		_glutenFree = glutenFree;
		_ingredients = ingredients;
		_usageInfo = usageInfo;
		// Any int is stored; the STATUS_ constants describe the values the adapter looks for.
		_status = status;
		_info = info;
	}

	public int getID() {
		return _ID;
	}

	public void setID(int ID) {
		_ID = ID;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getMarketing() {
		return _marketing;
	}

	public void setMarketing(String marketing) {
		_marketing = marketing;
	}

	public int getBrandID() {
		return _brandID;
	}

	public void setBrandID(int brandID) {
		_brandID = brandID;
	}

	public String getBrandName() {
		return _brandName;
	}

	public void setBrandName(String brandName) {
		_brandName = brandName;
	}

	public int getCompanyID() {
		return _companyID;
	}

	public void setCompanyID(int companyID) {
		_companyID = companyID;
	}

	public String getCompanyName() {
		return _companyName;
	}

	public void setCompanyName(String companyName) {
		_companyName = companyName;
	}

	/**
	 * Returns subtype identifier.
	 * @return Subtype ID
	 */
	public int getSubtypeID() {
		return _subtypeID;
	}

	/**
	 * Sets subtype identifier.
	 * @param subtypeID Subtype ID
	 */
	public void setSubtypeID(int subtypeID) {
		_subtypeID = subtypeID;
	}

	/**
	 * Returns subtype name.
	 * @return Subtype name
	 */
	public String getSubtypeName() {
		return _subtypeName;
	}

	/**
	 * Sets subtype name.
	 * @param subtypeName Subtype name
	 */
	public void setSubtypeName(String subtypeName) {
		_subtypeName = subtypeName;
	}

	public String getSubtypeDescription() {
		return _subtypeDescription;
	}

	public void setSubtypeDescription(String subtypeDescription) {
		_subtypeDescription = subtypeDescription;
	}

	public int getTypeID() {
		return _typeID;
	}

	public void setTypeID(int typeID) {
		_typeID = typeID;
	}

	public String getTypeName() {
		return _typeName;
	}

	public void setTypeName(String typeName) {
		_typeName = typeName;
	}

	public String getTypeDescription() {
		return _typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		_typeDescription = typeDescription;
	}

	public String getBarcode() {
		return _barcode;
	}

	public void setBarcode(String barcode) {
		_barcode = barcode;
	}

	/**
	 * Read by the list adapter, which looks up a logo image only when this is greater than zero.
	 */
	public int getQALabelID() {
		return _qaLabelID;
	}

	public void setQALabelID(int qaLabelID) {
		_qaLabelID = qaLabelID;
	}

	public int getGlutenFree() {
		return _glutenFree;
	}

	/**
	 * Stores the raw code unchanged; getTextColorFFGluten decides how it is shown.
	 */
	public void setGlutenFree(int glutenFree) {
		_glutenFree = glutenFree;
	}

	public String getIngredients() {
		return _ingredients;
	}

	public void setIngredients(String ingredients) {
		_ingredients = ingredients;
	}

	public String getUsageInfo() {
		return _usageInfo;
	}

	public void setUsageInfo(String usageInfo) {
		_usageInfo = usageInfo;
	}

	public int getStatus() {
		return(_status);
	}

	public void setStatus(int status) {
		_status = status;
	}

	public String getInfo() {
		return _info;
	}

	public void setInfo(String info) {
		_info = info;
	}

	/**
	 * Gluten codes 0 and 1 give black, while 8, -1 and any other value fall to the default red.
	 */
	public static int getTextColorFFGluten(int glutenFree) {
		int color;
		switch( glutenFree ) {
		case FF_GLUTEN_FREE_NATURALLY :
		case FF_GLUTEN_FREE :
			color = Color.BLACK;
			break;
		default :
			// Red with components 0xEE, 0 and 0, so unknown codes look the same as gluten content.
			color = Color.rgb(0xEE, 0x00, 0x00);
			break;
		}
		return(color);
	}
}
