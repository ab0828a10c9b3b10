/*
 * Keeps database metadata and per-table item counts in static fields, so every instance and every
 * caller reads and writes one process-wide copy. Values start from the defaults declared below and
 * change only through the static setters or the seven-argument constructor. The data update form
 * reads them through the static getters to build its information panel, so the placeholder
 * defaults such as "?" and "-" appear there until real values are stored.
 */
package com.garnotia.core.database;

/**
 * Database settings class.
 */
public class DatabaseSettings {

    /**
     * A zero here means the schema version has not been stored yet; nothing in this class checks
     * the value.
     */
    private static final long DEFAULT_DB_SCHEMA_VERSION_CODE = 0L;
    /**
     * An empty country code means no country: the data update form then hides the flag and prints
     * "- (-)".
     */
    private static final String DEFAULT_DB_PUBLISH_COUNTRY_CODE = "";
    /**
     * With the three string defaults below, the form's version line reads "? (-/-)".
     */
    private static final String DEFAULT_DB_PUBLISH_EDITION_NAME = "?";
    private static final String DEFAULT_DB_PUBLISH_VERSION_CODE = "-";
    private static final String DEFAULT_DB_PUBLISH_VERSION_NAME = "-";
    /**
     * Zero dates mean "not set": the form prints "-" instead of formatting a zero publish date.
     */
    private static final long DEFAULT_DB_PUBLISH_DATE = 0L;
    private static final long DEFAULT_DRUGS_REVISION_DATE = 0L;
    /**
     * Shared starting value for all fourteen count fields below.
     */
    private static final int DEFAULT_DB_COUNT_ITEMS_IN_TABLE = 0;

    /**
     * Static, so the constructor and the setters both overwrite the one value every caller sees.
     */
    private static long _dbSchemaVersionCode = DEFAULT_DB_SCHEMA_VERSION_CODE;
    private static String _dbPublishCountryCode = DEFAULT_DB_PUBLISH_COUNTRY_CODE;
    private static String _dbPublishEditionName = DEFAULT_DB_PUBLISH_EDITION_NAME;
    private static String _dbPublishVersionCode = DEFAULT_DB_PUBLISH_VERSION_CODE;
    private static String _dbPublishVersionName = DEFAULT_DB_PUBLISH_VERSION_NAME;
    private static long _dbPublishDate = DEFAULT_DB_PUBLISH_DATE;
    private static long _drugsRevisionDate = DEFAULT_DRUGS_REVISION_DATE;
    /**
     * The fourteen counts are outside the constructor's arguments; only their own setters change
     * them.
     */
    private static int _dbCountCompanies = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountBrands = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountFoodCategories = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountFoods = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountFoodBarcodes = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountIngredients = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountLaboratories = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountDrugAIs = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountDrugs = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountDrugBarcodes = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountVenues = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountShops = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountRestaurants = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;
    private static int _dbCountHotels = DEFAULT_DB_COUNT_ITEMS_IN_TABLE;

    /**
     * Creates an instance that carries no state of its own and changes none of the shared values.
     */
    public DatabaseSettings() {
    }

    /**
     * Overwrites the seven shared metadata values for all callers at once and leaves every count
     * as it was. No argument is checked, so a null country code is stored as given; the form
     * treats null the same as an empty code.
     */
    public DatabaseSettings(long dbSchemaVersionCode, String dbPublishCountryCode, String dbPublishEditionName, String dbPublishVersionCode, String dbPublishVersionName, long dbPublishDate, long drugsRevisionDate) {
        _dbSchemaVersionCode = dbSchemaVersionCode;
        _dbPublishCountryCode = dbPublishCountryCode;
        _dbPublishEditionName = dbPublishEditionName;
        _dbPublishVersionCode = dbPublishVersionCode;
        _dbPublishVersionName = dbPublishVersionName;
        _dbPublishDate = dbPublishDate;
        _drugsRevisionDate = drugsRevisionDate;
    }

    /**
     * Returns the shared value last stored by the constructor or the setter, or 0 before either
     * has run.
     */
    public static long getDbSchemaVersionCode() {
        return _dbSchemaVersionCode;
    }

    public static void setDbSchemaVersionCode(long dbSchemaVersionCode) {
        DatabaseSettings._dbSchemaVersionCode = dbSchemaVersionCode;
    }

    public static String getDbPublishCountryCode() {
        return _dbPublishCountryCode;
    }

    /**
     * The form lowercases this code to pick a flag drawable and uses it as the region of a Locale,
     * so a two-letter region code such as "ES" gives both a flag name and a country name.
     */
    public static void setDbPublishCountryCode(String dbPublishCountryCode) {
        DatabaseSettings._dbPublishCountryCode = dbPublishCountryCode;
    }

    public static String getDbPublishEditionName() {
        return _dbPublishEditionName;
    }

    public static void setDbPublishEditionName(String dbPublishEditionName) {
        // Shown first on the form's version line, before the version name and code in brackets.
        DatabaseSettings._dbPublishEditionName = dbPublishEditionName;
    }

    public static String getDbPublishVersionCode() {
        return _dbPublishVersionCode;
    }

    public static void setDbPublishVersionCode(String dbPublishVersionCode) {
        // Shown after the version name, separated by "/", as in "Edition (name/code)".
        _dbPublishVersionCode = dbPublishVersionCode;
    }

    public static String getDbPublishVersionName() {
        return _dbPublishVersionName;
    }

    public static void setDbPublishVersionName(String dbPublishVersionName) {
        DatabaseSettings._dbPublishVersionName = dbPublishVersionName;
    }

    public static long getDbPublishDate() {
        return _dbPublishDate;
    }

    /**
     * The form passes this value to DateFormat, which reads a number as milliseconds since the
     * epoch; 0 keeps the "-" placeholder.
     */
    public static void setDbPublishDate(long dbPublishDate) {
        DatabaseSettings._dbPublishDate = dbPublishDate;
    }

    public static long getDrugsRevisionDate() {
        return _drugsRevisionDate;
    }

    /**
     * Stored like the publish date, as a long, with 0 as its unset value.
     */
    public static void setDrugsRevisionDate(long drugsRevisionDate) {
        DatabaseSettings._drugsRevisionDate = drugsRevisionDate;
    }

    public static int getDbCountCompanies() {
        return _dbCountCompanies;
    }

    public static void setDbCountCompanies(int dbCountCompanies) {
        DatabaseSettings._dbCountCompanies = dbCountCompanies;
    }

    public static int getDbCountBrands() {
        return _dbCountBrands;
    }

    public static void setDbCountBrands(int dbCountBrands) {
        DatabaseSettings._dbCountBrands = dbCountBrands;
    }

    public static int getDbCountFoodCategories() {
        return _dbCountFoodCategories;
    }

    /**
     * Read by the form and formatted with NumberFormat on the foods line for categories.
     */
    public static void setDbCountFoodCategories(int dbCountFoodCategories) {
        DatabaseSettings._dbCountFoodCategories = dbCountFoodCategories;
    }

    public static int getDbCountFoods() {
        return _dbCountFoods;
    }

    public static void setDbCountFoods(int dbCountFoods) {
        DatabaseSettings._dbCountFoods = dbCountFoods;
    }

    public static int getDbCountFoodBarcodes() {
        return _dbCountFoodBarcodes;
    }

    /**
     * Read by the form and formatted with NumberFormat on the foods line for barcodes, so 12345
     * shows as "12,345" in an English locale.
     */
    public static void setDbCountFoodBarcodes(int dbCountFoodBarcodes) {
        DatabaseSettings._dbCountFoodBarcodes = dbCountFoodBarcodes;
    }

    public static int getDbCountIngredients() {
        return _dbCountIngredients;
    }

    /**
     * Read by the form for its ingredients section, formatted the same way as the food counts.
     */
    public static void setDbCountIngredients(int dbCountIngredients) {
        DatabaseSettings._dbCountIngredients = dbCountIngredients;
    }

    public static int getDbCountLaboratories() {
        return _dbCountLaboratories;
    }

    public static void setDbCountLaboratories(int dbCountLaboratories) {
        DatabaseSettings._dbCountLaboratories = dbCountLaboratories;
    }

    public static int getDbCountDrugAIs() {
        return _dbCountDrugAIs;
    }

    public static void setDbCountDrugAIs(int dbCountDrugAIs) {
        DatabaseSettings._dbCountDrugAIs = dbCountDrugAIs;
    }

    public static int getDbCountDrugs() {
        return _dbCountDrugs;
    }

    public static void setDbCountDrugs(int dbCountDrugs) {
        DatabaseSettings._dbCountDrugs = dbCountDrugs;
    }

    public static int getDbCountDrugBarcodes() {
        return _dbCountDrugBarcodes;
    }

    public static void setDbCountDrugBarcodes(int dbCountDrugBarcodes) {
        DatabaseSettings._dbCountDrugBarcodes = dbCountDrugBarcodes;
    }

    public static int getDbCountVenues() {
        return _dbCountVenues;
    }

    public static void setDbCountVenues(int dbCountVenues) {
        DatabaseSettings._dbCountVenues = dbCountVenues;
    }

    public static int getDbCountShops() {
        return _dbCountShops;
    }

    public static void setDbCountShops(int dbCountShops) {
        DatabaseSettings._dbCountShops = dbCountShops;
    }

    public static int getDbCountRestaurants() {
        return _dbCountRestaurants;
    }

    public static void setDbCountRestaurants(int dbCountRestaurants) {
        DatabaseSettings._dbCountRestaurants = dbCountRestaurants;
    }

    public static int getDbCountHotels() {
        return _dbCountHotels;
    }

    public static void setDbCountHotels(int dbCountHotels) {
        DatabaseSettings._dbCountHotels = dbCountHotels;
    }
}
