/*
 * Serializable description of a food category, made of a subtype nested in a type, each with a
 * name, description, logo bytes, logo URL and info text, plus the subtype's gluten risk level.
 * Three constructors fill more or fewer fields, and plain getters and setters cover the rest. The
 * static helpers turn a risk level into a display color, a drawable resource id and a string
 * resource id. FoodCategoryListAdapter uses these helpers to decorate rows and section headers.
 */
package com.garnotia.core.foods;

import android.graphics.Color;

import com.garnotia.core.R;

import java.io.Serializable;

public class FoodCategory implements Serializable{

	/**
	 * Java serialization compares this value when reading stored objects, so changing it stops
	 * earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Risk scale used by getSubtypeRisk here and by Food._subtypeRisk. The three mapping methods
	 * below each give unknown or unlisted values a fallback result.
	 */
	public static final int FOOD_CATEGORY_RISK_GLUTEN_UNKNOWN = -1;
	public static final int FOOD_CATEGORY_RISK_GLUTEN_FREE_NATURALLY = 0;
	public static final int FOOD_CATEGORY_RISK_GLUTEN_MAYBE = 1;
	public static final int FOOD_CATEGORY_RISK_GLUTEN_CONTENT = 2;
	
    private int _subtypeID = 0;
    private String _subtypeName = "";
    private String _subtypeDescription = "";
	private int _subtypeRisk = FOOD_CATEGORY_RISK_GLUTEN_UNKNOWN;
	/**
	 * Logo bytes may be null. The section header hides its icon when getTypeLogoImage returns
	 * null.
	 */
	private byte[] _subtypeLogoImage = null;
	private String _subtypeLogoURL = "";
	private String _subtypeInfo = "";
	private int _typeID = 0;
    private String _typeName = "";
	private String _typeDescription = "";
	private byte[] _typeLogoImage = null;
	private String _typeLogoURL = "";
	private String _typeInfo = "";
	
    /**
     * Short form. Description, logo and info fields keep their initial values: empty strings, and
     * null for the two images.
     */
    public FoodCategory(int subtypeID, String subtypeName, int subtypeRisk, int typeID, String typeName) {
        _subtypeID = subtypeID;
        _subtypeName = subtypeName;
        _subtypeRisk = subtypeRisk;
        _typeID = typeID;
        _typeName = typeName;
    }
    /**
     * Full form, which stores every argument exactly as given, including null strings or arrays.
     */
    public FoodCategory(int subtypeID, String subtypeName, String subtypeDescription, int subtypeRisk, byte[] subtypeLogoImage, String subtypeLogoURL, String subtypeInfo, int typeID, String typeName, String typeDescription, byte[] typeLogoImage, String typeLogoURL, String typeInfo) {
    	_subtypeID = subtypeID;
    	_subtypeName = subtypeName;
    	_subtypeDescription = subtypeDescription;
    	_subtypeRisk = subtypeRisk;
    	_subtypeLogoImage = subtypeLogoImage;
    	_subtypeLogoURL = subtypeLogoURL;
    	_subtypeInfo = subtypeInfo;
    	_typeID = typeID;
    	_typeName = typeName;
    	_typeDescription = typeDescription;
    	_typeLogoImage = typeLogoImage;
    	_typeLogoURL = typeLogoURL;
    	_typeInfo = typeInfo;
    }
    public FoodCategory() {
        // Delegates to the short constructor with null names, so getSubtypeName and getTypeName
        // return null here rather than the empty string from the field initialisers.
        this(0, null, FOOD_CATEGORY_RISK_GLUTEN_UNKNOWN, 0, null);
    }
    // getting subtype ID
    public int getSubtypeID(){
        return this._subtypeID;
    }
    // setting subtype ID
    public void setSubtypeID(int subtypeID){
        this._subtypeID = subtypeID;
    }
	// getting subtype name
    public String getSubtypeName(){
        return this._subtypeName;
    }
    // setting subtype name
    public void setSubtypeName(String subtypeName){
        this._subtypeName = subtypeName;
    }
	// getting subtype description
    public String getSubtypeDescription(){
        return this._subtypeDescription;
    }
    // setting subtype description
    public void setSubtypeDescription(String subtypeDescription){
        this._subtypeDescription = subtypeDescription;
    }
	// getting subtype risk
    public int getSubtypeRisk(){
        return this._subtypeRisk;
    }
    // setting subtype risk
    public void setSubtypeRisk(int subtypeRisk){
        this._subtypeRisk = subtypeRisk;
    }
    // getting subtype logo image
    public byte[] getSubtypeLogoImage(){
        // Returns the stored array itself, so changes made to it by the caller also change this
        // object.
        return this._subtypeLogoImage;
    }
    // setting subtype logo image
    public void setSubtypeLogoImage(byte[] subtypeLogoImage){
        // Keeps the reference passed in, so later changes to that array by the caller show through
        // getSubtypeLogoImage.
        this._subtypeLogoImage = subtypeLogoImage;
    }
	// getting subtype logo url
    public String getSubtypeLogoURL(){
        return this._subtypeLogoURL;
    }
    // setting subtype logo url
    public void setSubtypeLogoURL(String subtypeLogoURL){
        this._subtypeLogoURL = subtypeLogoURL;
    }
	// getting subtype info
    public String getSubtypeInfo(){
        return this._subtypeInfo;
    }
    // setting subtype info
    public void setSubtypeInfo(String subtypeInfo){
        this._subtypeInfo = subtypeInfo;
    }
	// getting type ID
    public int getTypeID(){
        return this._typeID;
    }
    // setting type ID
    public void setTypeID(int typeID){
        this._typeID = typeID;
    }
	// getting type name
    public String getTypeName(){
        return this._typeName;
    }
    // setting type name
    public void setTypeName(String typeName){
        this._typeName = typeName;
    }
	// getting type description
    public String getTypeDescription(){
        return this._typeDescription;
    }
    // setting type description
    public void setTypeDescription(String typeDescription){
        this._typeDescription = typeDescription;
    }
    // getting type logo image
    public byte[] getTypeLogoImage(){
        // Returns the stored array itself, not a copy. Null means the header row shows no icon.
        return this._typeLogoImage;
    }
    // setting type logo image
    public void setTypeLogoImage(byte[] typeLogoImage){
        this._typeLogoImage = typeLogoImage;
    }
	// getting type logo url
    public String getTypeLogoURL(){
        return this._typeLogoURL;
    }
    // setting type logo url
    public void setTypeLogoURL(String typeLogoURL){
        this._typeLogoURL = typeLogoURL;
    }
	// getting type info
    public String getTypeInfo(){
        return this._typeInfo;
    }
    // setting type info
    public void setTypeInfo(String typeInfo){
        this._typeInfo = typeInfo;
    }
    
    /**
     * Returns an Android color int for a risk level. For example, 0 gives rgb(34,153,0) and 1
     * gives rgb(255,187,0), while 2, -1 and any other value all fall to rgb(238,0,0).
     */
    public static int getColorFromRisk(int riskLevel) {
    	int color;
    	switch (riskLevel) {
    		case FOOD_CATEGORY_RISK_GLUTEN_FREE_NATURALLY:
    			color = Color.rgb(34,153,0);
    			break;
    		case FOOD_CATEGORY_RISK_GLUTEN_MAYBE:
    			color = Color.rgb(255,187,0);
    			break;
    		// CONTENT has no case of its own, so it shares this color with UNKNOWN and
    		// unrecognised levels.
    		default:
    			color = Color.rgb(238,0,0);
    			break;
    	}
    	return color;
    }
    
    /**
     * Returns a drawable resource id, not an image. Each of the three known levels has its own
     * drawable: the MAYBE level uses R.drawable.subtype_risk_gluten_free. Every other value,
     * including -1, gets the unknown drawable.
     */
    public static int getIconFromRisk(int riskLevel) {
    	int icon;
    	switch (riskLevel) {
    		case FOOD_CATEGORY_RISK_GLUTEN_FREE_NATURALLY:
    			icon = R.drawable.subtype_risk_gluten_free_naturally;
    			break;
    		case FOOD_CATEGORY_RISK_GLUTEN_MAYBE:
    			icon = R.drawable.subtype_risk_gluten_free;
    			break;
    		case FOOD_CATEGORY_RISK_GLUTEN_CONTENT:
    			icon = R.drawable.subtype_risk_gluten_content;
    			break;
    		default:
    			icon = R.drawable.subtype_risk_gluten_unknown;
    			break;
    	}
    	return icon;
    }
    
    /**
     * Returns a string resource id, which callers must resolve through Resources or a TextView.
     * Any level outside the three known ones gets the unknown text.
     */
    public static int getTextFromRisk(int riskLevel) {
    	int text;
    	switch (riskLevel) {
    		case FOOD_CATEGORY_RISK_GLUTEN_FREE_NATURALLY:
    			text = R.string.product_risk_gluten_free_naturally;
    			break;
    		case FOOD_CATEGORY_RISK_GLUTEN_MAYBE:
    			text = R.string.product_risk_gluten_maybe;
    			break;
    		case FOOD_CATEGORY_RISK_GLUTEN_CONTENT:
    			text = R.string.product_risk_gluten_content;
    			break;
    		default:
    			text = R.string.product_risk_gluten_unknown;
    			break;
    	}
    	return text;
    }

}
