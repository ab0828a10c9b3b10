package com.garnotia.core.cosmetics;

/**
 * Model an cosmetic category as a component of Entity/Object design pattern.
 */
public class CosmeticCategory {
	/**
	 * Cosmetic group identifiers:
	 *  -1) Unknown<br>
	 *   0) None<br>
	 *   1) Body care (BC)<br>
	 *   2) Oral care (OC)<br>
	 *   3) Tools     (TO)<br>
	 *   9) Other     (OT)<br>
	 */
	public static final int ID_COSMETIC_TYPE_UNKNOWN   = -1;
	/**
	 * Group codes. 4 to 8 are unassigned and Other is 9.
	 */
	public static final int ID_COSMETIC_TYPE_NONE      =  0;
	public static final int ID_COSMETIC_TYPE_BODY_CARE =  1;
	public static final int ID_COSMETIC_TYPE_ORAL_CARE =  2;
	public static final int ID_COSMETIC_TYPE_TOOLS     =  3;
	public static final int ID_COSMETIC_TYPE_OTHER     =  9;
	
	/**
	 * Subgroup gluten identifiers:
	 *  -1) Unknown<br>
	 *   0) Naturally gluten free<br>
	 *   1) Gluten free<br>
	 *   2) Gluten content<br>
	 */
	public static final int SUBTYPE_RISK_GLUTEN_UNKNOWN           = -1;
	/**
	 * Subtype risk codes. Gluten content is 2 here, unlike Cosmetic.FF_GLUTEN_CONTENT, which is 8.
	 */
	public static final int SUBTYPE_RISK_NATURALLY_GLUTEN_FREE    =  0;
	public static final int SUBTYPE_RISK_GLUTEN_FREE              =  1;
	public static final int SUBTYPE_RISK_GLUTEN_CONTENT           =  2;

	private int _subtypeID = 0;
	private String _subtypeName = "";
	private int _subtypeRisk = SUBTYPE_RISK_GLUTEN_UNKNOWN;
	/**
	 * Logo images stay null unless the full constructor or a setter supplies them. Logo URLs
	 * default to empty strings.
	 */
	private byte[] _subtypeLogoImage = null;
	private String _subtypeLogoURL = "";
	private int _typeID = 0;
	private String _typeName = "";
	private byte[] _typeLogoImage = null;
	private String _typeLogoURL = "";
	
	/**
	 * Creates a cosmetic category instance.
	 * @param subgroupID Subgroup identifier
	 * @param subgroupName Subgroup name
	 * @param subgroupRisk Subgroup gluten risk
	 * @param groupID Type identifier
	 * @param groupName Type name
	 */
	public CosmeticCategory(int subgroupID, String subgroupName, int subgroupRisk, int groupID, String groupName) {
		// Leaves both logo images null and both logo URLs empty.
		super();
		this._subtypeID = subgroupID;
		this._subtypeName = subgroupName;
		this._subtypeRisk = subgroupRisk;
		this._typeID = groupID;
		this._typeName = groupName;
	}

	public CosmeticCategory(int subtypeID, String subtypeName, int subtypeRisk,
						byte[] subtypeLogoImage, String subtypeLogoURL,
						int typeID, String typeName,
						byte[] typeLogoImage, String typeLogoURL) {
		super();
		this._subtypeID = subtypeID;
		this._subtypeName = subtypeName;
		this._subtypeRisk = subtypeRisk;
		// Arrays are stored by reference, so later changes by the caller show through the getters.
		this._subtypeLogoImage = subtypeLogoImage;
		this._subtypeLogoURL = subtypeLogoURL;
		this._typeID = typeID;
		this._typeName = typeName;
		this._typeLogoImage = typeLogoImage;
		this._typeLogoURL = typeLogoURL;
	}

	/**
	 * Creates an empty cosmetic category instance.
	 */
	public CosmeticCategory() {
		// Passes null names, so getSubtypeName and getTypeName return null rather than an empty
		// string.
		this(0, null, SUBTYPE_RISK_GLUTEN_UNKNOWN, 0, null);
	}

	/**
	 * Returns subtype identifier.
	 * @return Subtype ID
	 */
	public int getSubtypeID() {
		return(_subtypeID);
	}

	/**
	 * Sets subtype identifier.
	 * @param subtypeID Subtype ID
	 */
	public void setSubtypeID(int subtypeID) {
		this._subtypeID = subtypeID;
	}

	/**
	 * Returns subtype name.
	 * @return Subtype name
	 */
	public String getSubtypeName() {
		return(_subtypeName);
	}

	/**
	 * Sets subtype name.
	 * @param subtypeName Subtype name
	 */
	public void setSubtypeName(String subtypeName) {
		this._subtypeName = subtypeName;
	}

	/**
	 * Returns subtype risk.
	 * @return Subtype risk
	 */
	public int getSubtypeRisk() {
		return(_subtypeRisk);
	}

	/**
	 * Sets subtype risk.
	 * @param subtypeRisk Subtype risk
	 */
	public void setSubtypeRisk(int subtypeRisk) {
		this._subtypeRisk = subtypeRisk;
	}

	public byte[] getSubtypeLogoImage() {
		return _subtypeLogoImage;
	}

	public void setSubtypeLogoImage(byte[] subtypeLogoImage) {
		this._subtypeLogoImage = subtypeLogoImage;
	}

	public String getSubtypeLogoURL() {
		return _subtypeLogoURL;
	}

	public void setSubtypeLogoURL(String subtypeLogoURL) {
		this._subtypeLogoURL = subtypeLogoURL;
	}

	/**
	 * Returns type group identifier.
	 * @return Type ID
	 */
	public int getTypeID() {
		return(_typeID);
	}

	/**
	 * Sets type group identifier.
	 * @param typeID Type ID
	 */
	public void setTypeID(int typeID) {
		this._typeID = typeID;
	}

	/**
	 * Returns type group name.
	 * @return Type group name
	 */
	public String getTypeName() {
		return _typeName;
	}

	/**
	 * Sets type group name.
	 * @param typeName Type name
	 */
	public void setTypeName(String typeName) {
		this._typeName = typeName;
	}

	public byte[] getTypeLogoImage() {
		return _typeLogoImage;
	}

	public void setTypeLogoImage(byte[] typeLogoImage) {
		this._typeLogoImage = typeLogoImage;
	}

	public String getTypeLogoURL() {
		return _typeLogoURL;
	}

	public void setTypeLogoURL(String typeLogoURL) {
		this._typeLogoURL = typeLogoURL;
	}
}
