/*
 * Plain serializable record for one food product, holding its name, brand, company, manufacturer,
 * category, barcode, gluten flag and display status, with a getter and setter for each field.
 * Every field can be set through the long constructor or one setter at a time, and nothing is
 * validated. FoodSectionListAdapter reads these values to draw list rows. getTextColorFFGluten
 * turns the gluten flag into a text color. The subtype risk uses the risk scale defined in
 * FoodCategory, not the gluten flag scale defined here.
 */
package com.garnotia.core.foods;

import android.graphics.Color;

import java.io.Serializable;

public class Food implements Serializable{
	
	/**
	 * Java serialization uses this value to check that stored instances match the class, so
	 * changing it stops older serialized Food objects from loading.
	 */
	private static final long serialVersionUID = 0L;
	
	/**
	 * Status codes stored in _status. FoodSectionListAdapter strikes through the name only for
	 * FOOD_STATUS_DELETEDANDSHOWN.
	 */
	public final static int FOOD_STATUS_UNKNOWN = -1;
	public final static int FOOD_STATUS_HIDDEN = 0;
	public final static int FOOD_STATUS_SHOWN = 1;
	public final static int FOOD_STATUS_DELETEDANDHIDDEN = 2;
	public final static int FOOD_STATUS_DELETEDANDSHOWN = 3;
	
	/**
	 * Gluten flag scale for _glutenFree. getTextColorFFGluten treats only the first two values as
	 * free, so CONTENT, UNKNOWN and any other int get the warning color.
	 */
	public final static int FOOD_FF_GLUTEN_FREE_NATURALLY = 0;
	public final static int FOOD_FF_GLUTEN_FREE = 1;
	public final static int FOOD_FF_GLUTEN_CONTENT = 8;
	public final static int FOOD_FF_GLUTEN_UNKNOWN = -1;
	
	private int _ID = 0;
    private String _name = "";
    private String _description = "";
    private int _brandID = 0;
    private String _brandName = "";
	private int _companyID = 0;
    private String _companyName = "";
	private int _manufacturerID = 0;
    private String _manufacturerName = "";
	private int _subtypeID = 0;
    private String _subtypeName = "";
	/**
	 * Holds a FoodCategory risk value, not one of the FOOD_FF_GLUTEN codes above, and starts as
	 * unknown until set.
	 */
	private int _subtypeRisk = FoodCategory.FOOD_CATEGORY_RISK_GLUTEN_UNKNOWN;
	private int _typeID = 0;
    private String _typeName = "";
	private String _barcode = "";
	private int _qaLabelID = 0;
    /**
     * Starts as unknown, so a Food built with the empty constructor shows the warning color until
     * a flag is set.
     */
    private int _glutenFree = FOOD_FF_GLUTEN_UNKNOWN;
    private String _ingredients = "";
    private String _nutritionInfo = "";
    private String _usageInfo = "";
    private String _info = "";
    /**
     * Defaults to hidden for the empty constructor. The long constructor replaces it with whatever
     * status is passed.
     */
    private int _status = FOOD_STATUS_HIDDEN;
    
    // Empty constructor
    public Food(){
        
    }
    // constructor
    public Food(int ID, String name, String description, int BrandID, String BrandName, int CompanyID, String CompanyName, int ManufacturerID, String ManufacturerName, int SubtypeID, String SubtypeName, int SubtypeRisk, int TypeID, String TypeName, String barcode, int QALabelID, int glutenfree, String ingredients, String nutritioninfo, String usageinfo, String info, int status){
        // Arguments are stored exactly as passed, so a null string replaces the empty-string
        // default. The many int and String parameters are positional: swapping two of the same
        // type still compiles but puts values in the wrong fields, so callers must follow the
        // declared order.
        this._ID = ID;
    	this._name = name;
        this._description = description;
        this._brandID = BrandID;
        this._brandName = BrandName;
        this._subtypeID = SubtypeID;
        this._subtypeName = SubtypeName;
        this._subtypeRisk = SubtypeRisk;
        this._typeID = TypeID;
        this._typeName = TypeName;
        this._companyID = CompanyID;
        this._companyName = CompanyName;
        this._manufacturerID = ManufacturerID;
        this._manufacturerName = ManufacturerName;
        this._barcode = barcode;
        this._qaLabelID = QALabelID;
        this._glutenFree = glutenfree;
        this._ingredients = ingredients;
        this._nutritionInfo = nutritioninfo;
        this._usageInfo = usageinfo;
        this._info = info;
        this._status = status;
    }
    // getting ID
    public int getID(){
        return this._ID;
    }
    // setting ID
    public void setID(int ID){
        this._ID = ID;
    }
    // getting name
    public String getName(){
        return this._name;
    }
    // setting name
    public void setName(String name){
        this._name = name;
    }
    // getting description
    public String getDescription(){
        return this._description;
    }
    // setting description
    public void setDescription(String description){
        this._description = description;
    }
	// getting brand ID
    public int getBrandID(){
        return this._brandID;
    }
    // setting brand ID
    public void setBrandID(int BrandID){
        this._brandID = BrandID;
    }
    // getting brand name
    public String getBrandName(){
        return this._brandName;
    }
    // setting brand name
    public void setBrandName(String BrandName){
        this._brandName = BrandName;
    }
	// getting company ID
    public int getCompanyID(){
        return this._companyID;
    }
    // setting company ID
    public void setCompanyID(int CompanyID){
        this._companyID = CompanyID;
    }
    // getting company name
    public String getCompanyName(){
        return this._companyName;
    }
    // setting company name
    public void setCompanyName(String CompanyName){
        this._companyName = CompanyName;
    }
	// getting manufacturer ID
    public int getManufacturerID(){
        return this._manufacturerID;
    }
    // setting manufacturer ID
    public void setManufacturerID(int ManufacturerID){
        this._manufacturerID = ManufacturerID;
    }
	// getting manufacturer name
    public String getManufacturerName(){
        return this._manufacturerName;
    }
    // setting manufacturer name
    public void setManufacturerName(String ManufacturerName){
        this._manufacturerName = ManufacturerName;
    }
	// getting subtype ID
    public int getSubtypeID(){
        return this._subtypeID;
    }
    // setting subtype ID
    public void setSubtypeID(int SubtypeID){
        this._subtypeID = SubtypeID;
    }
	// getting subtype name
    public String getSubtypeName(){
        return this._subtypeName;
    }
    // setting subtype name
    public void setSubtypeName(String SubtypeName){
        this._subtypeName = SubtypeName;
    }
	// getting subtype risk
    public int getSubtypeRisk(){
        // Compared against the FoodCategory.FOOD_CATEGORY_RISK_* constants, not the gluten flag
        // scale.
        return this._subtypeRisk;
    }
    // setting subtype risk
    public void setSubtypeRisk(int SubtypeRisk){
        this._subtypeRisk = SubtypeRisk;
    }
	// getting type ID
    public int getTypeID(){
        return this._typeID;
    }
    // setting type ID
    public void setTypeID(int TypeID){
        this._typeID = TypeID;
    }
	// getting type name
    public String getTypeName(){
        return this._typeName;
    }
    // setting type name
    public void setTypeName(String TypeName){
        this._typeName = TypeName;
    }
	// getting barcode
    public String getBarcode(){
        return this._barcode;
    }
    // setting barcode
    public void setBarcode(String barcode){
        this._barcode = barcode;
    }
	// getting qalabelid
    public int getQALabelID(){
        // A value of 0 is read by FoodSectionListAdapter as having no quality label, so no label
        // image is looked up or shown.
        return this._qaLabelID;
    }
    // setting qalabelid
    public void setQALabelID(int QALabelID){
        this._qaLabelID = QALabelID;
    }
	// getting ffgluten
    public int getGlutenFree(){
        // Returns one of the FOOD_FF_GLUTEN codes. Pass it to getTextColorFFGluten to get the row
        // text color.
        return this._glutenFree;
    }
    // setting ffgluten
    public void setGlutenFree(int glutenfree){
        this._glutenFree = glutenfree;
    }
    // getting ingredients
    public String getIngredients(){
        return this._ingredients;
    }
    // setting ingredients
    public void setIngredients(String ingredients){
        this._ingredients = ingredients;
    }
	// getting nutritioninfo
    public String getNutritionInfo(){
        return this._nutritionInfo;
    }
    // setting nutritioninfo
    public void setNutritionInfo(String nutritioninfo){
        this._nutritionInfo = nutritioninfo;
    }
    // getting usageinfo
    public String getUsageInfo(){
        return this._usageInfo;
    }
    // setting usageinfo
    public void setUsageInfo(String usageinfo){
        this._usageInfo = usageinfo;
    }
    // getting info
    public String getInfo(){
        return this._info;
    }
    // setting info
    public void setInfo(String info){
        this._info = info;
    }
    // getting status
    public int getStatus(){
        // Returns one of the FOOD_STATUS codes. DELETEDANDSHOWN makes the list row draw the name
        // struck through.
        return this._status;
    }
    // setting status
    public void setStatus(int status){
        this._status = status;
    }
    
    /**
     * Maps a gluten flag to an Android color int. For example, 0 or 1 gives Color.BLACK, while 8,
     * -1 or an unexpected value like 5 falls to default and gets the same color
     * FoodCategory.getColorFromRisk uses for content and unknown risks.
     */
    public static int getTextColorFFGluten(int glutenfree) {
    	int color;
    	switch (glutenfree) {
    		case FOOD_FF_GLUTEN_FREE_NATURALLY:
    		case FOOD_FF_GLUTEN_FREE:
    			color = Color.BLACK;
    			break;
    		// The default branch covers CONTENT, UNKNOWN and anything unrecognised, so a new flag
    		// value is shown as not gluten free unless a case is added above.
    		default:
    			color = Color.rgb(238, 0, 0);
    			break;
    	}
    	return color;
    }
}
