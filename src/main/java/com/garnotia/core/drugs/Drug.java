/*
 * A serializable value object for one drug record. It holds the ids and names of the drug's
 * laboratory, manufacturer and AI, plus a barcode, a QA label id, a gluten flag, several text
 * fields and a status, all exposed through plain getters and setters. String fields start as empty
 * strings and ids start at 0, so a no-argument instance returns no nulls until a setter or the
 * full constructor stores one. The static getTextColorFFGluten turns the gluten flag into the
 * title colour used by the list adapters.
 */
package com.garnotia.core.drugs;

import android.graphics.Color;

import java.io.Serializable;

public class Drug implements Serializable {
	/**
	 * Fixed at 0. Changing it makes previously serialized Drug instances fail to deserialize.
	 */
	private static final long serialVersionUID = 0;

	/**
	 * Gluten flag values are not contiguous, and content is 8. Only FREE and FREE_NATURALLY render
	 * black in getTextColorFFGluten; UNKNOWN, CONTENT and any other integer render red.
	 */
	public static final int DRUG_FF_GLUTEN_UNKNOWN = -1;
	public static final int DRUG_FF_GLUTEN_FREE_NATURALLY = 0;
	public static final int DRUG_FF_GLUTEN_FREE = 1;
	public static final int DRUG_FF_GLUTEN_CONTENT = 8;

	/**
	 * The list adapters check DELETEDANDSHOWN to draw the drug name struck through. Every other
	 * status draws it normally.
	 */
	public static final int DRUG_STATUS_DELETEDANDHIDDEN = 2;
	public static final int DRUG_STATUS_DELETEDANDSHOWN = 3;

	public static final int DRUG_STATUS_HIDDEN = 0;
	public static final int DRUG_STATUS_SHOWN = 1;
	public static final int DRUG_STATUS_UNKNOWN = -1;

	private int _id = 0;
	private String _name = "";
	private String _description = "";
	private int _laboratoryID = 0;
	private String _laboratoryName = "";
	private int _manufacturerID = 0;
	private String _manufacturerName = "";
	private int _aiID = 0;
	private String _aiName = "";
	private String _barcode = "";
	private int _qaLabelID = 0;
	/**
	 * A freshly created Drug has an unknown gluten flag, so it renders in red until a setter or
	 * the full constructor sets a known-free value.
	 */
	private int _glutenFree = DRUG_FF_GLUTEN_UNKNOWN;
	private String _ingredients = "";
	private String _usageInfo = "";
	private String _info = "";
	/**
	 * Starts as DRUG_STATUS_HIDDEN, not DRUG_STATUS_UNKNOWN.
	 */
	private int _status = DRUG_STATUS_HIDDEN;

	public Drug() {
	}

	/**
	 * Assigns every argument verbatim with no checks. Passing null for a string replaces its
	 * empty-string default with null.
	 */
	public Drug(int ID, String name, String description, int laboratoryID, String laboratoryName, int manufacturerID, String manufacturerName, int aiID,
			String aiName, String barcode, int qaLabelID, int glutenFree, String ingredients, String usageInfo, String info, int status) {
		_id = ID;
		_name = name;
		_description = description;
		_laboratoryID = laboratoryID;
		_laboratoryName = laboratoryName;
		_manufacturerID = manufacturerID;
		_manufacturerName = manufacturerName;
		_aiID = aiID;
		_aiName = aiName;
		_barcode = barcode;
		_qaLabelID = qaLabelID;
		_glutenFree = glutenFree;
		_ingredients = ingredients;
		_usageInfo = usageInfo;
		_info = info;
		_status = status;
	}

	public int getID() {
		return _id;
	}

	public void setID(int ID) {
		_id = ID;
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

	public int getLaboratoryID() {
		return _laboratoryID;
	}

	public void setLaboratoryID(int laboratoryID) {
		_laboratoryID = laboratoryID;
	}

	public String getLaboratoryName() {
		return _laboratoryName;
	}

	public void setLaboratoryName(String laboratoryName) {
		_laboratoryName = laboratoryName;
	}

	public int getManufacturerID() {
		return _manufacturerID;
	}

	public void setManufacturerID(int manufacturerID) {
		_manufacturerID = manufacturerID;
	}

	public String getManufacturerName() {
		return _manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		_manufacturerName = manufacturerName;
	}

	public int getAIID() {
		return _aiID;
	}

	public void setAIID(int aiID) {
		_aiID = aiID;
	}

	public String getAIName() {
		return _aiName;
	}

	public void setAIName(String aiName) {
		_aiName = aiName;
	}

	public String getBarcode() {
		return _barcode;
	}

	public void setBarcode(String barcode) {
		_barcode = barcode;
	}

	public int getQALabelID() {
		return _qaLabelID;
	}

	public void setQALabelID(int qaLabelID) {
		_qaLabelID = qaLabelID;
	}

	public int getGlutenFree() {
		return _glutenFree;
	}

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

	public String getInfo() {
		return _info;
	}

	public void setInfo(String info) {
		_info = info;
	}

	public int getStatus() {
		return _status;
	}

	public void setStatus(int status) {
		_status = status;
	}

	/**
	 * FREE and FREE_NATURALLY fall through to the same branch. For example, 1 gives Color.BLACK,
	 * while 8 or -1 gives Color.rgb(0xEE, 0, 0), an opaque red because Color.rgb sets alpha to
	 * 255.
	 */
	public static int getTextColorFFGluten(int gluten) {
		switch (gluten) {
		case DRUG_FF_GLUTEN_FREE:
		case DRUG_FF_GLUTEN_FREE_NATURALLY:
			return Color.BLACK;
		default:
			return Color.rgb(0xEE, 0x00, 0x00);
		}
	}
}
