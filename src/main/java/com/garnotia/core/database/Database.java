/*
 * Gives static, app-wide access to a SQLite product database covering foods, drugs, cosmetics,
 * ingredients and venues, kept on external storage in an enciphered form. connect() installs the
 * packaged copy when needed, deciphers the stored file into the cache directory, opens that
 * working copy and, once per database, adds the *_ua search columns and saves the result back
 * enciphered. Callers pick a query by integer search code through execQuery(), then loop with
 * nextRecord() and turn each row into a domain object with getRecord(), which reads the search
 * type remembered from the last execQuery(). check() validates the database and loads its settings
 * and table counts into DatabaseSettings. All state lives in one static connection, one shared
 * cursor and a few flags, so calls must not interleave.
 */
package com.garnotia.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.garnotia.core.R;
import com.garnotia.core.cosmetics.Cosmetic;
import com.garnotia.core.cosmetics.CosmeticCategory;
import com.garnotia.core.drugs.Drug;
import com.garnotia.core.drugs.DrugAI;
import com.garnotia.core.foods.Food;
import com.garnotia.core.foods.FoodCategory;
import com.garnotia.core.ingredients.Ingredient;
import com.garnotia.core.products.Brand;
import com.garnotia.core.products.Laboratory;
import com.garnotia.core.security.Security;
import com.garnotia.core.venues.Venue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Database {

    /**
     * Root of external storage with a trailing slash. The fixed data and cache directories below
     * it are used only on devices older than API level 8, where initDatabaseVars cannot ask the
     * Context for app-specific external directories.
     */
    private static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";
    private static final String DEFAULT_DB_PATH = STORAGE_ROOT + "Android/data/com.garnotia.app/files/";
    private static final String DEFAULT_DB_CACHE_PATH = STORAGE_ROOT + "Android/data/com.garnotia.app/cache/";

    // Constants - File Names and Paths
    private static final String STORAGE_OLD_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * deleteOldFiles scans these three directories: the storage root, DB_OLD_CACHE_PATH_1 and
     * DB_OLD_CACHE_PATH_2. It removes any entry whose name starts with DB_OLD_FILE_NAME, and
     * check() calls it before validating. createOldFiles and listOldFiles work on the same three
     * locations and prefix.
     */
    private static final String DB_OLD_PATH = STORAGE_OLD_ROOT;
    private static final String DB_OLD_CACHE_PATH_1 = STORAGE_OLD_ROOT + "garnotia/";
    private static final String DB_OLD_CACHE_PATH_2 = STORAGE_OLD_ROOT + "garnotia/cache/";
    private static final String DB_OLD_FILE_NAME = "garnotia_scanner";

    /**
     * The stored enciphered copy and the deciphered working copy share this file name and differ
     * only by directory, set in initDatabaseVars. The packaged asset adds an install/ folder and a
     * .bundle suffix, and loadBundleDB opens it by that asset path.
     */
    private static final String DATAUPDATE_DB_NAME = "garnotia.es.scanner.sqlite";
    private static final String BUNDLE_DB_NAME = "install/" + DATAUPDATE_DB_NAME + ".bundle";

    // Constants - Unicode-ASCII
    private static final String PLAIN_ASCII =
            "AaEeIiOoUuAaEeIiOoUuYyAaEeIiOoUuYyAaOoNnAaEeIiOoUuYyAaCcOoUu";
    /**
     * UNICODE and PLAIN_ASCII are parallel 60-character tables. unaccented() replaces a character
     * found at index i of UNICODE with the character at index i of PLAIN_ASCII. For example,
     * U+00E9 sits at index 13 and maps to 'e', and U+00F1 sits at index 39 and maps to 'n'. Both
     * strings must keep the same length and order, or characters map to the wrong letter or charAt
     * goes out of range.
     */
    private static final String UNICODE =
            "\u00C0\u00E0\u00C8\u00E8\u00CC\u00EC\u00D2\u00F2\u00D9\u00F9\u00C1\u00E1\u00C9\u00E9\u00CD\u00ED\u00D3\u00F3\u00DA\u00FA\u00DD\u00FD\u00C2\u00E2\u00CA\u00EA\u00CE\u00EE\u00D4\u00F4\u00DB\u00FB\u0176\u0177\u00C3\u00E3\u00D5\u00F5\u00D1\u00F1\u00C4\u00E4\u00CB\u00EB\u00CF\u00EF\u00D6\u00F6\u00DC\u00FC\u0178\u00FF\u00C5\u00E5\u00C7\u00E7\u0150\u0151\u0170\u0171";

    // Constants - Database queries
    private static final String QUERY_ANY_PATCHED_TABLE =
            "SELECT * FROM food_subtypes";
    /**
     * needToPatchDB runs the food_subtypes query and looks for this column name among the result's
     * columns. When it is absent, the *_ua columns are taken as not yet added and patchDB runs.
     * Once it exists, later connects skip patching altogether.
     */
    private static final String ANY_PATCHED_COLUMN =
            "subtype_name_ua";

    /**
     * Each ALTER/UPDATE pair adds a *_ua text column and fills it from the matching name column.
     * createUnaccentedColumns runs a pair in one transaction. If the ALTER fails, for instance
     * because the column already exists, the UPDATE is not reached and nothing in that group is
     * committed.
     */
    private static final String ALTER_FOOD_TYPES_UA =
            "ALTER TABLE food_types ADD COLUMN type_name_ua STRING";
    /**
     * Fills type_name_ua from type_name through fourteen nested SQLite replace() calls, applied
     * from the innermost outward. Only the LIKE filters of QUERY_FOOD_CATEGORIES and
     * QUERY_FOOD_SUBTYPES read this column; ordering still uses the plain type_name.
     */
    private static final String UPDATE_FOOD_TYPES_UA =
            "UPDATE food_types SET type_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( type_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * Same pattern for food_subtypes. subtype_name_ua is also the column needToPatchDB probes, so
     * whether this pair committed decides whether later launches patch again.
     */
    private static final String ALTER_FOOD_SUBTYPES_UA =
            "ALTER TABLE food_subtypes ADD COLUMN subtype_name_ua STRING";
    private static final String UPDATE_FOOD_SUBTYPES_UA =
            "UPDATE food_subtypes SET subtype_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( subtype_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * company_name_ua is matched by QUERY_FOODS, by each voice block and by QUERY_FOOD_BRANDS, so
     * brand and food searches can both hit on the company.
     */
    private static final String ALTER_FOOD_COMPANIES_UA =
            "ALTER TABLE food_companies ADD COLUMN company_name_ua STRING";
    private static final String UPDATE_FOOD_COMPANIES_UA =
            "UPDATE food_companies SET company_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( company_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * brand_name_ua feeds the brand filter of QUERY_FOODS, of each voice block and of
     * QUERY_FOOD_BRANDS.
     */
    private static final String ALTER_FOOD_BRANDS_UA =
            "ALTER TABLE food_brands ADD COLUMN brand_name_ua STRING";
    private static final String UPDATE_FOOD_BRANDS_UA =
            "UPDATE food_brands SET brand_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( brand_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * food_name_ua is the name filter in the free-text, by-brand, by-subtype and voice food
     * queries. A row left null here is never matched, not even by an empty term.
     */
    private static final String ALTER_FOODS_UA =
            "ALTER TABLE foods ADD COLUMN food_name_ua STRING";
    private static final String UPDATE_FOODS_UA =
            "UPDATE foods SET food_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( food_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * AI_name_ua is both filtered and sorted on in QUERY_DRUG_AIS, and filtered in the free-text
     * and voice drug queries.
     */
    private static final String ALTER_DRUG_AIS_UA =
            "ALTER TABLE drug_AIs ADD COLUMN AI_name_ua STRING";
    private static final String UPDATE_DRUG_AIS_UA =
            "UPDATE drug_AIs SET AI_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( AI_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * laboratory_name_ua is matched twice in the drug queries, once through the laboratory join
     * and once through the drug_manufacturers alias, and also filters and orders
     * QUERY_DRUG_LABORATORIES.
     */
    private static final String ALTER_DRUG_LABORATORIES_UA =
            "ALTER TABLE drug_laboratories ADD COLUMN laboratory_name_ua STRING";
    private static final String UPDATE_DRUG_LABORATORIES_UA =
            "UPDATE drug_laboratories SET laboratory_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( laboratory_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * drug_name_ua filters every drug query and also orders the free-text, by-laboratory and by-AI
     * results.
     */
    private static final String ALTER_DRUGS_UA =
            "ALTER TABLE drugs ADD COLUMN drug_name_ua STRING";
    private static final String UPDATE_DRUGS_UA =
            "UPDATE drugs SET drug_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( drug_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * subtype_name_ua on cosmetic_subtypes is one of the two alternative filters in
     * QUERY_COSMETICS.
     */
    private static final String ALTER_COSMETIC_SUBTYPES_UA =
            "ALTER TABLE cosmetic_subtypes ADD COLUMN subtype_name_ua STRING";
    private static final String UPDATE_COSMETIC_SUBTYPES_UA =
            "UPDATE cosmetic_subtypes SET subtype_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( subtype_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * cosmetic_name_ua is the other alternative filter in QUERY_COSMETICS.
     */
    private static final String ALTER_COSMETICS_UA =
            "ALTER TABLE cosmetics ADD COLUMN cosmetic_name_ua STRING";
    private static final String UPDATE_COSMETICS_UA =
            "UPDATE cosmetics SET cosmetic_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( cosmetic_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n' ), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N' )";

    /**
     * The venues table gets four columns, all passed in one createUnaccentedColumns call before
     * the single UPDATE fills them together. If any of the four ALTERs fails, the whole group is
     * rolled back, including columns already added in that transaction.
     */
    private static final String ALTER_VENUES_NAME_UA =
            "ALTER TABLE venues ADD COLUMN venue_name_ua STRING";
    private static final String ALTER_VENUES_ADDRESS_UA =
            "ALTER TABLE venues ADD COLUMN venue_address_ua STRING";
    private static final String ALTER_VENUES_CITY_UA =
            "ALTER TABLE venues ADD COLUMN venue_city_ua STRING";
    private static final String ALTER_VENUES_PROVINCE_UA =
            "ALTER TABLE venues ADD COLUMN venue_province_ua STRING";
    /**
     * Sets all four venue *_ua columns in one statement, each from its plain column through the
     * same fourteen nested replace() calls. QUERY_VENUES filters on all four.
     */
    private static final String UPDATE_VENUES_UA =
            "UPDATE venues SET venue_name_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( venue_name, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n'), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N'), " +
                    "    venue_address_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( venue_address, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n'), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N'), " +
                    "    venue_city_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( venue_city, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n'), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N'), " +
                    "    venue_province_ua = replace ( replace ( replace ( replace ( replace ( replace ( replace ( " +
                    "        replace ( replace ( replace ( replace ( replace ( replace ( replace ( venue_province, " +
                    "        '\ufffd', 'a'), '\ufffd', 'e'), '\ufffd', 'i'), '\ufffd', 'o'), '\ufffd', 'u'), '\ufffd', 'u' ), '\ufffd', 'n'), " +
                    "        '\ufffd', 'A'), '\ufffd', 'E'), '\ufffd', 'I'), '\ufffd', 'O'), '\ufffd', 'U'), '\ufffd', 'U' ), '\ufffd', 'N')";

    /**
     * Free-text food search. All five ? placeholders receive the same %term% pattern from
     * execQuery and match unaccented names, the subtype or the raw barcode. Brand, subtype and
     * type are INNER joins, so a food whose brand or subtype row is missing is not returned. The
     * two company joins are LEFT, so those columns may be null. The select order defines the
     * IDX_FOOD_* positions that getRecord reads.
     */
    private static final String QUERY_FOODS =
            "SELECT foods.food_ID, foods.food_name, foods.food_description, " +
                    "    food_brands.brand_ID, food_brands.brand_name, " +
                    "    food_companies.company_ID, food_companies.company_name, " +
                    "    manufacturers.company_ID, manufacturers.company_name, " +
                    "    food_subtypes.subtype_ID, food_subtypes.subtype_name, food_subtypes.subtype_risk, " +
                    "    food_types.type_ID, food_types.type_name, " +
                    "    foods.food_barcode, " +
                    "    foods.QA_label_ID, foods.food_ff_gluten, " +
                    "    foods.food_ingredients, foods.food_nutrition_info, foods.food_usage_info, foods.food_info, " +
                    "    foods.food_status " +
                    "FROM foods " +
                    "    INNER JOIN food_brands ON ( foods.brand_ID = food_brands.brand_ID ) " +
                    "    LEFT  JOIN food_companies ON ( food_brands.company_ID = food_companies.company_ID ) " +
                    "    LEFT  JOIN food_companies AS manufacturers ON ( foods.company_ID = manufacturers.company_ID ) " +
                    "    INNER JOIN food_subtypes ON ( foods.subtype_ID = food_subtypes.subtype_ID ) " +
                    "    INNER JOIN food_types ON ( food_subtypes.type_ID = food_types.type_ID ) " +
                    "WHERE ( foods.food_name_ua LIKE ? ) " +
                    "    OR ( food_brands.brand_name_ua LIKE ? ) " +
                    "    OR ( food_companies.company_name_ua LIKE ? ) " +
                    "    OR ( foods.food_barcode LIKE ? ) " +
                    "    OR ( food_subtypes.subtype_name_ua LIKE ? ) " +
                    "ORDER BY foods.food_name COLLATE LOCALIZED";

    /**
     * Foods of one brand. The first ? is the brand ID passed as criteria2 and the second is the
     * %term% name filter. An empty term gives '%%', which matches any non-null food_name_ua.
     */
    private static final String QUERY_FOODS_BY_BRAND =
            "SELECT foods.food_ID, foods.food_name, foods.food_description, " +
                    "    food_brands.brand_ID, food_brands.brand_name, " +
                    "    food_companies.company_ID, food_companies.company_name, " +
                    "    manufacturers.company_ID, manufacturers.company_name, " +
                    "    food_subtypes.subtype_ID, food_subtypes.subtype_name, food_subtypes.subtype_risk, " +
                    "    food_types.type_ID, food_types.type_name, " +
                    "    foods.food_barcode, " +
                    "    foods.QA_label_ID, foods.food_ff_gluten, " +
                    "    foods.food_ingredients, foods.food_nutrition_info, foods.food_usage_info, foods.food_info, " +
                    "    foods.food_status " +
                    "FROM foods " +
                    "    INNER JOIN food_brands ON ( foods.brand_ID = food_brands.brand_ID ) " +
                    "    LEFT  JOIN food_companies ON ( food_brands.company_ID = food_companies.company_ID ) " +
                    "    LEFT  JOIN food_companies AS manufacturers ON ( foods.company_ID = manufacturers.company_ID ) " +
                    "    INNER JOIN food_subtypes ON ( foods.subtype_ID = food_subtypes.subtype_ID ) " +
                    "    INNER JOIN food_types ON ( food_subtypes.type_ID = food_types.type_ID ) " +
                    "WHERE ( foods.brand_ID = ? ) " +
                    "    AND ( foods.food_name_ua LIKE ? ) " +
                    "ORDER BY foods.food_name COLLATE LOCALIZED";

    /**
     * Foods of one subtype, with the same parameter order as the brand query. Results sort by
     * brand name and then food name, so a category listing groups its products by brand.
     */
    private static final String QUERY_FOODS_BY_SUBTYPE =
            "SELECT foods.food_ID, foods.food_name, foods.food_description, " +
                    "    food_brands.brand_ID, food_brands.brand_name, " +
                    "    food_companies.company_ID, food_companies.company_name, " +
                    "    manufacturers.company_ID, manufacturers.company_name, " +
                    "    food_subtypes.subtype_ID, food_subtypes.subtype_name, food_subtypes.subtype_risk, " +
                    "    food_types.type_ID, food_types.type_name, " +
                    "    foods.food_barcode, " +
                    "    foods.QA_label_ID, foods.food_ff_gluten, " +
                    "    foods.food_ingredients, foods.food_nutrition_info, foods.food_usage_info, foods.food_info, " +
                    "    foods.food_status " +
                    "FROM foods " +
                    "    INNER JOIN food_brands ON ( foods.brand_ID = food_brands.brand_ID ) " +
                    "    LEFT  JOIN food_companies ON ( food_brands.company_ID = food_companies.company_ID ) " +
                    "    LEFT  JOIN food_companies AS manufacturers ON ( foods.company_ID = manufacturers.company_ID ) " +
                    "    INNER JOIN food_subtypes ON ( foods.subtype_ID = food_subtypes.subtype_ID ) " +
                    "    INNER JOIN food_types ON ( food_subtypes.type_ID = food_types.type_ID ) " +
                    "WHERE ( foods.subtype_ID = ? ) AND " +
                    "    ( foods.food_name_ua LIKE ? ) " +
                    "ORDER BY food_brands.brand_name COLLATE LOCALIZED, " +
                    "    foods.food_name COLLATE LOCALIZED";

    /**
     * execQuery assembles a voice query as PREFIX + VOICE, then UNION + VOICE once for each
     * further word, then POSTFIX. Each VOICE block carries five placeholders, so the parameter
     * list must grow by five per word in the same order.
     */
    private static final String QUERY_FOODS_VOICE_PREFIX =
            "SELECT * FROM ( ";
    /**
     * Same select and joins as QUERY_FOODS but without ORDER BY, because in a UNION ALL only the
     * outer query may sort.
     */
    private static final String QUERY_FOODS_VOICE =
            "SELECT foods.food_ID, foods.food_name, foods.food_description, " +
                    "    food_brands.brand_ID, food_brands.brand_name, " +
                    "    food_companies.company_ID, food_companies.company_name, " +
                    "    manufacturers.company_ID, manufacturers.company_name, " +
                    "    food_subtypes.subtype_ID, food_subtypes.subtype_name, food_subtypes.subtype_risk, " +
                    "    food_types.type_ID, food_types.type_name, " +
                    "    foods.food_barcode, " +
                    "    foods.QA_label_ID, foods.food_ff_gluten, " +
                    "    foods.food_ingredients, foods.food_nutrition_info, foods.food_usage_info, foods.food_info, " +
                    "    foods.food_status " +
                    "FROM foods " +
                    "    INNER JOIN food_brands ON ( foods.brand_ID = food_brands.brand_ID ) " +
                    "    LEFT  JOIN food_companies ON ( food_brands.company_ID = food_companies.company_ID ) " +
                    "    LEFT  JOIN food_companies AS manufacturers ON ( foods.company_ID = manufacturers.company_ID ) " +
                    "    INNER JOIN food_subtypes ON ( foods.subtype_ID = food_subtypes.subtype_ID ) " +
                    "    INNER JOIN food_types ON ( food_subtypes.type_ID = food_types.type_ID ) " +
                    "WHERE ( foods.food_name_ua LIKE ? ) " +
                    "    OR ( food_brands.brand_name_ua LIKE ? ) " +
                    "    OR ( food_companies.company_name_ua LIKE ? ) " +
                    "    OR ( foods.food_barcode LIKE ? ) " +
                    "    OR ( food_subtypes.subtype_name_ua LIKE ? ) ";
    private static final String QUERY_FOODS_VOICE_UNION =
            " UNION ALL ";
    /**
     * Closes the derived table and groups by food. Each word contributes one row per food it
     * matches, so count(food_ID) is the number of words that food matched. For example, with the
     * words 'arroz' and 'integral', a food matching both has count 2 and is listed before one
     * matching only 'arroz'. Ties are broken by name, and at most 100 rows return.
     */
    private static final String QUERY_FOODS_VOICE_POSTFIX =
            " ) " +
                    "GROUP BY food_ID " +
                    "ORDER BY count( food_ID ) DESC, food_name COLLATE LOCALIZED " +
                    "LIMIT 100";

    /**
     * All subtypes with their parent type, filtered by type name or subtype name. Unlike
     * QUERY_FOOD_SUBTYPES, it keeps subtypes with no foods. The select order defines IDX_SUBTYPE_*
     * and IDX_TYPE_*.
     */
    private static final String QUERY_FOOD_CATEGORIES =
            "SELECT food_subtypes.subtype_ID, food_subtypes.subtype_name, " +
                    "    food_subtypes.subtype_description, food_subtypes.subtype_risk, " +
                    "    food_subtypes.subtype_info, " +
                    "    food_types.type_ID, food_types.type_name, " +
                    "    food_types.type_description, food_types.type_logo_image, " +
                    "    food_types.type_info " +
                    "FROM food_types " +
                    "    INNER JOIN food_subtypes ON ( food_subtypes.type_ID = food_types.type_ID ) " +
                    "WHERE ( food_types.type_name_ua LIKE ? ) " +
                    "    OR ( food_subtypes.subtype_name_ua LIKE ? ) " +
                    "ORDER BY food_types.type_name COLLATE LOCALIZED, " +
                    "    food_subtypes.subtype_name COLLATE LOCALIZED";
    /**
     * Same columns as QUERY_FOOD_CATEGORIES. The inner join on the DISTINCT subtype IDs found in
     * foods drops subtypes without any product, so only non-empty categories are listed.
     */
    private static final String QUERY_FOOD_SUBTYPES =
            "SELECT food_subtypes.subtype_ID, food_subtypes.subtype_name, " +
                    "    food_subtypes.subtype_description, food_subtypes.subtype_risk, " +
                    "    food_subtypes.subtype_info, " +
                    "    food_types.type_ID, food_types.type_name, " +
                    "    food_types.type_description, food_types.type_logo_image, " +
                    "    food_types.type_info " +
                    "FROM food_types " +
                    "    INNER JOIN food_subtypes ON ( food_subtypes.type_ID = food_types.type_ID ) " +
                    "    INNER JOIN ( SELECT DISTINCT foods.subtype_ID AS subtype_ID FROM foods ) foods " +
                    "        ON ( food_subtypes.subtype_ID = foods.subtype_ID ) " +
                    "WHERE ( food_types.type_name_ua LIKE ? ) " +
                    "    OR ( food_subtypes.subtype_name_ua LIKE ? ) " +
                    "ORDER BY food_types.type_name COLLATE LOCALIZED, " +
                    "    food_subtypes.subtype_name COLLATE LOCALIZED";
    /**
     * Brands are joined to their company with an INNER join, so a brand without a company row is
     * left out. The select order defines IDX_BRAND_*.
     */
    private static final String QUERY_FOOD_BRANDS =
            "SELECT food_brands.brand_ID, food_brands.brand_name, " +
                    "    food_brands.brand_logo_image, food_brands.brand_logo_URL, food_brands.brand_logo_message, " +
                    "    food_companies.company_ID, food_companies.company_name " +
                    "FROM food_brands " +
                    "    INNER JOIN food_companies ON ( food_brands.company_ID = food_companies.company_ID ) " +
                    "WHERE ( food_brands.brand_name_ua LIKE ? ) " +
                    "    OR ( food_companies.company_name_ua LIKE ? ) " +
                    "ORDER BY food_brands.brand_name COLLATE LOCALIZED";
    /**
     * Compares against the raw ingredient_name and ingredient_description, not *_ua columns, so
     * the unaccented term is matched against the stored text as it is. With no ORDER BY, rows come
     * in whatever order SQLite yields.
     */
    private static final String QUERY_INGREDIENTS =
            "SELECT ingredient_id, ingredient_name, ingredient_description, " +
                    "    ingredient_gluten_risk " +
                    "FROM ingredients " +
                    "WHERE ( ingredient_name LIKE ? ) OR ( ingredient_description LIKE ? ) ";
    /**
     * These single-ID lookups match the SQL that getImage and getMessage run, either inline or
     * through these constants. The one ? is the numeric ID turned into text with String.valueOf.
     */
    private static final String QUERY_FOOD_PICTURES =
            "SELECT picture_image FROM food_pictures WHERE food_ID = ?";
    private static final String QUERY_FOOD_TYPE_LOGO_IMAGE =
            "SELECT type_logo_image FROM food_types WHERE type_ID = ?";
    private static final String QUERY_FOOD_BRAND_LOGO_IMAGE =
            "SELECT brand_logo_image FROM food_brands WHERE brand_ID = ?";
    /**
     * loadDatabaseSettings reads the rows positionally through IDX_SETTING_*, expecting the key in
     * the second column and the value in the third.
     */
    private static final String QUERY_SETTINGS =
            "SELECT * FROM settings ";
    private static final String QUERY_QA_LABEL_NAME =
            "SELECT QA_label_name FROM QA_labels WHERE QA_label_ID = ?";
    private static final String QUERY_QA_LABEL_LOGO_IMAGE =
            "SELECT QA_label_logo_image FROM QA_labels WHERE QA_label_ID = ?";
    /**
     * Each count query yields one row with one column. loadDatabaseSettings moves to that row with
     * a single nextRecord() and reads column 0.
     */
    private static final String QUERY_COUNT_FOOD_SUBTYPES =
            "SELECT count( * ) FROM food_subtypes";
    private static final String QUERY_COUNT_FOOD_BRANDS =
            "SELECT count( * ) FROM food_brands";
    private static final String QUERY_COUNT_FOOD_COMPANIES =
            "SELECT count( * ) FROM food_companies";
    private static final String QUERY_COUNT_FOODS =
            "SELECT count( * ) FROM foods";
    private static final String QUERY_COUNT_INGREDIENTS =
            "SELECT count( * ) FROM ingredients";
    /**
     * The join on the DISTINCT AI_IDs of drugs keeps only active ingredients used by at least one
     * drug. Sorting uses AI_name_ua, the searchable form, rather than the displayed name.
     */
    private static final String QUERY_DRUG_AIS =
            "SELECT drug_AIs.AI_ID, drug_AIs.AI_name, drug_AIs.AI_description, drug_AIs.AI_info " +
                    "FROM drug_AIs " +
                    "    INNER JOIN ( SELECT DISTINCT drugs.AI_ID AS AI_ID FROM drugs ) drugs " +
                    "        ON ( drug_AIs.AI_ID = drugs.AI_ID ) " +
                    "WHERE ( drug_AIs.AI_name_ua LIKE ? ) " +
                    "ORDER BY drug_AIs.AI_name_ua COLLATE LOCALIZED ";
    /**
     * A barcode matches either on its plain EAN or on its stored hash. SQLite hex() renders the
     * blob as upper-case hex, which is why execQuery upper-cases the digest it binds to the second
     * ?. SELECT * means IDX_DRUG_BARCODE_* depend on the table's own column order.
     */
    private static final String QUERY_DRUG_BARCODES =
            "SELECT * FROM drug_barcodes " +
                    "    WHERE ( barcode_ean = ? ) OR ( hex ( barcode_ean_hash ) = ? )";
    /**
     * Lists every laboratory whose unaccented name matches. There is no join to drugs, so
     * laboratories without products are included. The select order defines IDX_LABORATORY_*.
     */
    private static final String QUERY_DRUG_LABORATORIES =
            "SELECT drug_laboratories.laboratory_ID, drug_laboratories.laboratory_name, " +
                    "    drug_laboratories.laboratory_logo_image, drug_laboratories.laboratory_logo_URL, " +
                    "    drug_laboratories.laboratory_logo_message " +
                    "FROM drug_laboratories " +
                    "WHERE drug_laboratories.laboratory_name_ua LIKE ? " +
                    "ORDER BY drug_laboratories.laboratory_name_ua COLLATE LOCALIZED ";
    /**
     * Laboratory and AI joins are INNER, while the drug_manufacturers alias is a LEFT join, so the
     * manufacturer ID and name may read null. The five ? placeholders receive the same %term%. The
     * select order defines IDX_DRUG_*.
     */
    private static final String QUERY_DRUGS =
            "SELECT drugs.drug_ID, drugs.drug_name, drugs.drug_description, " +
                    "    drug_laboratories.laboratory_ID, drug_laboratories.laboratory_name, " +
                    "    drug_manufacturers.laboratory_ID, drug_manufacturers.laboratory_name, " +
                    "    drug_AIs.AI_ID, drug_AIs.AI_name, " +
                    "    drugs.drug_barcode, drugs.QA_label_ID, drugs.drug_ff_gluten, " +
                    "    drugs.drug_ingredients, drugs.drug_usage_info, drugs.drug_info, drugs.drug_status " +
                    "FROM drugs " +
                    "    INNER JOIN drug_laboratories ON ( drugs.laboratory_ID = drug_laboratories.laboratory_ID ) " +
                    "    LEFT  JOIN drug_laboratories AS drug_manufacturers ON ( drugs.company_ID = drug_manufacturers.laboratory_ID ) " +
                    "    INNER JOIN drug_AIs ON ( drugs.AI_ID = drug_AIs.AI_ID ) " +
                    "WHERE ( drugs.drug_name_ua LIKE ? ) " +
                    "    OR ( drug_laboratories.laboratory_name_ua LIKE ? ) " +
                    "    OR ( drug_manufacturers.laboratory_name_ua LIKE ? ) " +
                    "    OR ( drugs.drug_barcode LIKE ? ) " +
                    "    OR ( drug_AIs.AI_name_ua LIKE ? ) " +
                    "ORDER BY drugs.drug_name_ua COLLATE LOCALIZED ";
    /**
     * Drugs with one active ingredient. The first ? is the AI ID from criteria2 and the second is
     * the name pattern. Sorting by laboratory and then drug name groups the list by laboratory.
     */
    private static final String QUERY_DRUGS_BY_AI =
            "SELECT drugs.drug_ID, drugs.drug_name, drugs.drug_description, " +
                    "    drug_laboratories.laboratory_ID, drug_laboratories.laboratory_name, " +
                    "    drug_manufacturers.laboratory_ID, drug_manufacturers.laboratory_name, " +
                    "    drug_AIs.AI_ID, drug_AIs.AI_name, " +
                    "    drugs.drug_barcode, drugs.QA_label_ID, drugs.drug_ff_gluten, " +
                    "    drugs.drug_ingredients, drugs.drug_usage_info, drugs.drug_info, drugs.drug_status " +
                    "FROM drugs " +
                    "    INNER JOIN drug_laboratories ON ( drugs.laboratory_ID = drug_laboratories.laboratory_ID ) " +
                    "    LEFT  JOIN drug_laboratories AS drug_manufacturers ON ( drugs.company_ID = drug_manufacturers.laboratory_ID ) " +
                    "    INNER JOIN drug_AIs ON ( drugs.AI_ID = drug_AIs.AI_ID ) " +
                    "WHERE ( drugs.AI_ID = ? ) " +
                    "    AND ( drugs.drug_name_ua LIKE ? ) " +
                    "ORDER BY drug_laboratories.laboratory_name_ua COLLATE LOCALIZED, " +
                    "    drugs.drug_name_ua COLLATE LOCALIZED ";
    /**
     * Drugs of one laboratory, with the same two-parameter layout as the by-AI query, sorted by
     * drug name only.
     */
    private static final String QUERY_DRUGS_BY_LABORATORY =
            "SELECT drugs.drug_ID, drugs.drug_name, drugs.drug_description, " +
                    "    drug_laboratories.laboratory_ID, drug_laboratories.laboratory_name, " +
                    "    drug_manufacturers.laboratory_ID, drug_manufacturers.laboratory_name, " +
                    "    drug_AIs.AI_ID, drug_AIs.AI_name, " +
                    "    drugs.drug_barcode, drugs.QA_label_ID, drugs.drug_ff_gluten, " +
                    "    drugs.drug_ingredients, drugs.drug_usage_info, drugs.drug_info, drugs.drug_status " +
                    "FROM drugs " +
                    "    INNER JOIN drug_laboratories ON ( drugs.laboratory_ID = drug_laboratories.laboratory_ID ) " +
                    "    LEFT  JOIN drug_laboratories AS drug_manufacturers ON ( drugs.company_ID = drug_manufacturers.laboratory_ID ) " +
                    "    INNER JOIN drug_AIs ON ( drugs.AI_ID = drug_AIs.AI_ID ) " +
                    "WHERE ( drugs.laboratory_ID = ? ) " +
                    "    AND ( drugs.drug_name_ua LIKE ? ) " +
                    "ORDER BY drugs.drug_name_ua COLLATE LOCALIZED ";
    private static final String QUERY_DRUGS_VOICE_PREFIX =
            "SELECT * FROM ( ";
    /**
     * Drug counterpart of QUERY_FOODS_VOICE. It is repeated once per word, with no ORDER BY inside
     * the union.
     */
    private static final String QUERY_DRUGS_VOICE =
            "SELECT drugs.drug_ID, drugs.drug_name, drugs.drug_description, " +
                    "    drug_laboratories.laboratory_ID, drug_laboratories.laboratory_name, " +
                    "    drug_manufacturers.laboratory_ID, drug_manufacturers.laboratory_name, " +
                    "    drug_AIs.AI_ID, drug_AIs.AI_name, " +
                    "    drugs.drug_barcode, drugs.QA_label_ID, drugs.drug_ff_gluten, " +
                    "    drugs.drug_ingredients, drugs.drug_usage_info, drugs.drug_info, drugs.drug_status " +
                    "FROM drugs " +
                    "    INNER JOIN drug_laboratories ON ( drugs.laboratory_ID = drug_laboratories.laboratory_ID ) " +
                    "    LEFT  JOIN drug_laboratories AS drug_manufacturers ON ( drugs.company_ID = drug_manufacturers.laboratory_ID ) " +
                    "    INNER JOIN drug_AIs ON ( drugs.AI_ID = drug_AIs.AI_ID ) " +
                    "WHERE ( drugs.drug_name_ua LIKE ? ) " +
                    "    OR ( drug_laboratories.laboratory_name_ua LIKE ? ) " +
                    "    OR ( drug_manufacturers.laboratory_name_ua LIKE ? ) " +
                    "    OR ( drugs.drug_barcode LIKE ? ) " +
                    "    OR ( drug_AIs.AI_name_ua LIKE ? ) ";
    private static final String QUERY_DRUGS_VOICE_UNION =
            " UNION ALL ";
    /**
     * Groups the union by drug and ranks drugs that matched more words first, then by name, with a
     * limit of 100 rows.
     */
    private static final String QUERY_DRUGS_VOICE_POSTFIX =
            " ) " +
                    "GROUP BY drug_ID " +
                    "ORDER BY count( drug_ID ) DESC, drug_name COLLATE LOCALIZED " +
                    "LIMIT 100 ";
    private static final String QUERY_COUNT_DRUG_AIS =
            "SELECT count( * ) FROM drug_AIs ";
    private static final String QUERY_DRUG_PICTURES =
            "SELECT picture_image FROM drug_pictures WHERE drug_ID = ? ";
    private static final String QUERY_LABORATORY_LOGO_IMAGE =
            "SELECT laboratory_logo_image FROM drug_laboratories WHERE laboratory_ID = ? ";
    private static final String QUERY_COUNT_DRUG_LABORATORIES =
            "SELECT count( * ) FROM drug_laboratories ";
    private static final String QUERY_COUNT_DRUGS =
            "SELECT count( * ) FROM drugs ";
    private static final String QUERY_COUNT_FOOD_BARCODES =
            "SELECT count ( * ) FROM food_barcodes ";
    private static final String QUERY_FOOD_BARCODES =
            "SELECT * FROM food_barcodes " +
                    "    WHERE ( barcode_ean = ? ) OR ( hex ( barcode_ean_hash ) = ? )";
    private static final String QUERY_COUNT_DRUG_BARCODES =
            "SELECT count ( * ) FROM drug_barcodes ";

    /**
     * Cosmetic image and message lookups take one ID placeholder. getImage runs the brand logo and
     * picture queries.
     */
    private static final String QUERY_COSMETIC_TYPE_LOGO_IMAGE =
            "SELECT type_logo_image FROM cosmetic_types WHERE type_ID = ? ";
    private static final String QUERY_COSMETIC_BRAND_LOGO_IMAGE =
            "SELECT brand_logo_image FROM cosmetic_brands WHERE brand_ID = ? ";
    private static final String QUERY_COSMETIC_BRAND_LOGO_MESSAGE =
            "SELECT brand_logo_message FROM cosmetic_brands WHERE brand_ID = ? ";
    private static final String QUERY_COSMETIC_PICTURES =
            "SELECT picture_image FROM cosmetic_pictures WHERE cosmetic_ID = ? ";
    private static final String QUERY_COSMETIC_PICTURE_MESSAGE =
            "SELECT picture_message FROM cosmetic_pictures WHERE cosmetic_ID = ? ";
    /**
     * Cosmetics of one type. The first ? is the type ID from criteria2, and the next two share the
     * %term% and match either the subtype name or the product name. Ordering by subtype and then
     * name groups a type's list by subtype. The select order defines IDX_COSMETIC_*.
     */
    private static final String QUERY_COSMETICS =
            "SELECT cosmetics.cosmetic_ID, cosmetics.cosmetic_name, " +
                    "    cosmetics.cosmetic_description, cosmetics.cosmetic_marketing, " +
                    "    cosmetic_brands.brand_ID, cosmetic_brands.brand_name, " +
                    "    cosmetic_companies.company_ID, cosmetic_companies.company_name, " +
                    "    cosmetic_subtypes.subtype_ID, cosmetic_subtypes.subtype_name, " +
                    "    cosmetic_subtypes.subtype_description, " +
                    "    cosmetic_types.type_ID, cosmetic_types.type_name, " +
                    "    cosmetic_types.type_description, " +
                    "    cosmetics.cosmetic_barcode, " +
                    "    cosmetics.QA_label_ID, cosmetics.cosmetic_ff_gluten, " +
                    "    cosmetics.cosmetic_ingredients, cosmetics.cosmetic_usage_info, " +
                    "    cosmetics.cosmetic_status, cosmetics.cosmetic_info " +
                    "FROM cosmetics " +
                    "    INNER JOIN cosmetic_subtypes " +
                    "        ON ( cosmetics.subtype_ID = cosmetic_subtypes.subtype_ID ) " +
                    "    INNER JOIN cosmetic_types " +
                    "        ON ( cosmetic_subtypes.type_ID = cosmetic_types.type_ID ) " +
                    "    INNER JOIN cosmetic_brands " +
                    "        ON ( cosmetics.brand_ID = cosmetic_brands.brand_ID ) " +
                    "    LEFT JOIN cosmetic_companies " +
                    "        ON ( cosmetic_brands.company_ID = cosmetic_companies.company_ID ) " +
                    "WHERE ( cosmetic_types.type_ID = ? ) " +
                    "    AND ( ( cosmetic_subtypes.subtype_name_ua  LIKE ? ) " +
                    "        OR ( cosmetics.cosmetic_name_ua LIKE ? ) ) " +
                    "ORDER BY subtype_name COLLATE LOCALIZED, " +
                    "    cosmetic_name COLLATE LOCALIZED ";
    /**
     * sqlite_master returns one row when the named table exists and none otherwise. The feature
     * checks only test getCount() on these lookups.
     */
    private static final String QUERY_MASTER_FOR_DRUG_BARCODES =
            "SELECT name FROM sqlite_master WHERE ( type = 'table' ) AND ( name = 'drug_barcodes' )";
    private static final String QUERY_MASTER_FOR_FOOD_BARCODES =
            "SELECT name FROM sqlite_master WHERE ( type = 'table' ) AND ( name = 'food_barcodes' )";
    /**
     * Venues of one type, with four unaccented text filters sharing one %term%. The literal 1 in
     * the select list fills the position read as IDX_VENUE_SOURCE_ID, so every venue row carries
     * source ID 1. Results sort by province, city and then name.
     */
    private static final String QUERY_VENUES =
            "SELECT venues.venue_ID, venues.venue_name, venues.venue_description, " +
                    "    venues.venue_marketing, " +
                    "    venue_companies.company_ID, venue_companies.company_name, " +
                    "    venue_subtypes.subtype_ID, venue_subtypes.subtype_name, " +
                    "    venue_types.type_ID, venue_types.type_name, " +
                    "    venues.QA_label_ID, 1, " +
                    "    venues.venue_address, venues.venue_city, venues.venue_zip, " +
                    "    venues.venue_province, venues.venue_coords, " +
                    "    venues.venue_phone, venues.venue_fax, venues.venue_www, venues.venue_email, " +
                    "    venues.venue_status, venues.venue_info " +
                    "FROM venues " +
                    "    LEFT JOIN venue_companies ON ( venues.company_ID = venue_companies.company_ID ) " +
                    "    INNER JOIN venue_subtypes ON ( venues.subtype_ID = venue_subtypes.subtype_ID ) " +
                    "    INNER JOIN venue_types ON ( venue_subtypes.type_ID = venue_types.type_ID ) " +
                    "WHERE ( venue_types.type_ID = ? ) " +
                    "    AND ( ( venues.venue_name_ua LIKE ? ) " +
                    "        OR ( venues.venue_address_ua LIKE ? ) " +
                    "        OR ( venues.venue_city_ua LIKE ? ) " +
                    "        OR ( venues.venue_province_ua LIKE ? ) ) " +
                    "ORDER BY venues.venue_province COLLATE LOCALIZED, " +
                    "    venues.venue_city COLLATE LOCALIZED, " +
                    "    venues.venue_name COLLATE LOCALIZED";
    private static final String QUERY_COUNT_VENUES =
            "SELECT count( * ) FROM venues";
    /**
     * The shop, restaurant and hotel counts differ only in the venue_subtypes.type_ID value fixed
     * in their SQL: 1, 2 and 3.
     */
    private static final String QUERY_COUNT_SHOPS =
            "SELECT count( * ) FROM venues " +
                    "    INNER JOIN venue_subtypes ON ( venues.subtype_ID = venue_subtypes.subtype_ID ) " +
                    "    WHERE venue_subtypes.type_ID = 1";
    private static final String QUERY_COUNT_RESTAURANTS =
            "SELECT count( * ) FROM venues " +
                    "    INNER JOIN venue_subtypes ON ( venues.subtype_ID = venue_subtypes.subtype_ID ) " +
                    "    WHERE venue_subtypes.type_ID = 2";
    private static final String QUERY_COUNT_HOTELS =
            "SELECT count( * ) FROM venues " +
                    "    INNER JOIN venue_subtypes ON ( venues.subtype_ID = venue_subtypes.subtype_ID ) " +
                    "    WHERE venue_subtypes.type_ID = 3";
    private static final String QUERY_MASTER_FOR_SHOPS =
            "SELECT name FROM sqlite_master WHERE ( type = 'table' ) AND ( name = 'shops' )";
    /**
     * dbHasTables runs this lookup through SEARCH_MASTER_FOR_SETTINGS. A database without a
     * settings table fails check() with DB_CHECK_ERROR_MISSING_TABLES.
     */
    private static final String QUERY_MASTER_FOR_SETTINGS =
            "SELECT name FROM sqlite_master WHERE ( type = 'table' ) AND ( name = 'settings' )";

    // Constants - Database table columns
    private static final int IDX_FOOD_ID = 0;
    private static final int IDX_FOOD_NAME = 1;
    private static final int IDX_FOOD_DESCRIPTION = 2;
    private static final int IDX_FOOD_BRAND_ID = 3;
    private static final int IDX_FOOD_BRAND_NAME = 4;
    private static final int IDX_FOOD_COMPANY_ID = 5;
    private static final int IDX_FOOD_COMPANY_NAME = 6;
    private static final int IDX_FOOD_MANUFACTURER_ID = 7;
    private static final int IDX_FOOD_MANUFACTURER_NAME = 8;
    private static final int IDX_FOOD_SUBTYPE_ID = 9;
    private static final int IDX_FOOD_SUBTYPE_NAME = 10;
    private static final int IDX_FOOD_SUBTYPE_RISK = 11;
    private static final int IDX_FOOD_TYPE_ID = 12;
    private static final int IDX_FOOD_TYPE_NAME = 13;
    private static final int IDX_FOOD_BARCODE = 14;
    private static final int IDX_FOOD_QALABEL_ID = 15;
    private static final int IDX_FOOD_GLUTENFREE = 16;
    private static final int IDX_FOOD_INGREDIENTS = 17;
    private static final int IDX_FOOD_NUTRITIONINFO = 18;
    private static final int IDX_FOOD_USAGEINFO = 19;
    private static final int IDX_FOOD_INFO = 20;
    private static final int IDX_FOOD_STATUS = 21;
    /**
     * Positions in QUERY_FOOD_CATEGORIES and QUERY_FOOD_SUBTYPES, with the five subtype columns
     * first and the five type columns after.
     */
    private static final int IDX_SUBTYPE_ID = 0;
    private static final int IDX_SUBTYPE_NAME = 1;
    private static final int IDX_SUBTYPE_DESCRIPTION = 2;
    private static final int IDX_SUBTYPE_RISK = 3;
    private static final int IDX_SUBTYPE_INFO = 4;
    private static final int IDX_TYPE_ID = 5;
    private static final int IDX_TYPE_NAME = 6;
    private static final int IDX_TYPE_DESCRIPTION = 7;
    private static final int IDX_TYPE_LOGO_IMAGE = 8;
    private static final int IDX_TYPE_INFO = 9;
    /**
     * Positions in QUERY_FOOD_BRANDS. The company ID and name come last.
     */
    private static final int IDX_BRAND_ID = 0;
    private static final int IDX_BRAND_NAME = 1;
    private static final int IDX_BRAND_LOGO_IMAGE = 2;
    private static final int IDX_BRAND_LOGO_URL = 3;
    private static final int IDX_BRAND_LOGO_MESSAGE = 4;
    private static final int IDX_BRAND_COMPANY_ID = 5;
    private static final int IDX_BRAND_COMPANY_NAME = 6;
    /**
     * Positions in QUERY_INGREDIENTS.
     */
    private static final int IDX_INGREDIENT_ID = 0;
    private static final int IDX_INGREDIENT_NAME = 1;
    private static final int IDX_INGREDIENT_DESCRIPTION = 2;
    private static final int IDX_INGREDIENT_RISK_GLUTEN = 3;
    /**
     * Positions in QUERY_DRUG_LABORATORIES.
     */
    private static final int IDX_LABORATORY_ID = 0;
    private static final int IDX_LABORATORY_NAME = 1;
    private static final int IDX_LABORATORY_LOGO_IMAGE = 2;
    private static final int IDX_LABORATORY_LOGO_URL = 3;
    private static final int IDX_LABORATORY_LOGO_MESSAGE = 4;
    /**
     * Positions in QUERY_DRUG_AIS.
     */
    private static final int IDX_AI_ID = 0;
    private static final int IDX_AI_NAME = 1;
    private static final int IDX_AI_DESCRIPTION = 2;
    private static final int IDX_AI_INFO = 3;
    /**
     * Positions shared by every drug query. The voice form keeps them because its SELECT * FROM
     * the union returns the inner columns in the same order.
     */
    private static final int IDX_DRUG_ID = 0;
    private static final int IDX_DRUG_NAME = 1;
    private static final int IDX_DRUG_DESCRIPTION = 2;
    private static final int IDX_DRUG_LABORATORY_ID = 3;
    private static final int IDX_DRUG_LABORATORY_NAME = 4;
    private static final int IDX_DRUG_MANUFACTURER_ID = 5;
    private static final int IDX_DRUG_MANUFACTURER_NAME = 6;
    private static final int IDX_DRUG_AI_ID = 7;
    private static final int IDX_DRUG_AI_NAME = 8;
    private static final int IDX_DRUG_BARCODE = 9;
    private static final int IDX_DRUG_QA_LABEL_ID = 10;
    private static final int IDX_DRUG_GLUTEN_FREE = 11;
    private static final int IDX_DRUG_INGREDIENTS = 12;
    private static final int IDX_DRUG_USAGE_INFO = 13;
    private static final int IDX_DRUG_INFO = 14;
    private static final int IDX_DRUG_STATUS = 15;
    /**
     * Count queries return a single column, hence index 0. The barcode row indexes assume the
     * table lists row ID, product ID, EAN and hash in that order under SELECT *.
     */
    private static final int IDX_FOOD_BARCODES_COUNT = 0;
    private static final int IDX_FOOD_BARCODE_ID = 0;
    private static final int IDX_FOOD_BARCODE_FOOD_ID = 1;
    private static final int IDX_FOOD_BARCODE_EAN = 2;
    private static final int IDX_FOOD_BARCODE_EAN_HASH = 3;
    private static final int IDX_DRUG_BARCODES_COUNT = 0;
    private static final int IDX_DRUG_BARCODE_ID = 0;
    private static final int IDX_DRUG_BARCODE_DRUG_ID = 1;
    private static final int IDX_DRUG_BARCODE_EAN = 2;
    private static final int IDX_DRUG_BARCODE_EAN_HASH = 3;
    /**
     * Positions in QUERY_COSMETICS. The marketing column at 3 moves the brand and company indexes
     * one place later than in the food queries.
     */
    private static final int IDX_COSMETIC_ID = 0;
    private static final int IDX_COSMETIC_NAME = 1;
    private static final int IDX_COSMETIC_DESCRIPTION = 2;
    private static final int IDX_COSMETIC_MARKETING = 3;
    private static final int IDX_COSMETIC_BRAND_ID = 4;
    private static final int IDX_COSMETIC_BRAND_NAME = 5;
    private static final int IDX_COSMETIC_COMPANY_ID = 6;
    private static final int IDX_COSMETIC_COMPANY_NAME = 7;
    private static final int IDX_COSMETIC_SUBTYPE_ID = 8;
    private static final int IDX_COSMETIC_SUBTYPE_NAME = 9;
    private static final int IDX_COSMETIC_SUBTYPE_DESCRIPTION = 10;
    private static final int IDX_COSMETIC_TYPE_ID = 11;
    private static final int IDX_COSMETIC_TYPE_NAME = 12;
    private static final int IDX_COSMETIC_TYPE_DESCRIPTION = 13;
    private static final int IDX_COSMETIC_BARCODE = 14;
    private static final int IDX_COSMETIC_QA_LABEL_ID = 15;
    private static final int IDX_COSMETIC_GLUTEN_FREE = 16;
    private static final int IDX_COSMETIC_INGREDIENTS = 17;
    private static final int IDX_COSMETIC_USAGE_INFO = 18;
    private static final int IDX_COSMETIC_STATUS = 19;
    private static final int IDX_COSMETIC_INFO = 20;
    /**
     * Positions in QUERY_VENUES.
     */
    private static final int IDX_VENUE_ID = 0;
    private static final int IDX_VENUE_NAME = 1;
    private static final int IDX_VENUE_DESCRIPTION = 2;
    private static final int IDX_VENUE_MARKETING = 3;
    private static final int IDX_VENUE_COMPANY_ID = 4;
    private static final int IDX_VENUE_COMPANY_NAME = 5;
    private static final int IDX_VENUE_SUBTYPE_ID = 6;
    private static final int IDX_VENUE_SUBTYPE_NAME = 7;
    private static final int IDX_VENUE_TYPE_ID = 8;
    private static final int IDX_VENUE_TYPE_NAME = 9;
    private static final int IDX_VENUE_QA_LABEL_ID = 10;
    /**
     * Reads the literal constant in the QUERY_VENUES select list, not a table column.
     */
    private static final int IDX_VENUE_SOURCE_ID = 11;
    private static final int IDX_VENUE_ADDRESS = 12;
    private static final int IDX_VENUE_CITY = 13;
    private static final int IDX_VENUE_ZIP = 14;
    private static final int IDX_VENUE_PROVINCE = 15;
    private static final int IDX_VENUE_COORDS = 16;
    private static final int IDX_VENUE_PHONE = 17;
    private static final int IDX_VENUE_FAX = 18;
    private static final int IDX_VENUE_WWW = 19;
    private static final int IDX_VENUE_EMAIL = 20;
    private static final int IDX_VENUE_STATUS = 21;
    private static final int IDX_VENUE_INFO = 22;

    /**
     * Assumes the settings table's columns are ID, key and value, in that order, as SELECT *
     * returns them.
     */
    private static final int IDX_SETTING_ID = 0;
    private static final int IDX_SETTING_KEY = 1;
    private static final int IDX_SETTING_VALUE = 2;

    // Constants - Database table settings
    private static final String SETTING_KEY_DB_SCHEMA_VERSION_CODE = "db_schema_version_code";
    /**
     * loadDatabaseSettings recognises these keys and ignores rows with any other key.
     */
    private static final String SETTING_KEY_DB_PUBLISH_COUNTRY_CODE = "db_publish_country_code";
    private static final String SETTING_KEY_DB_PUBLISH_EDITION_NAME = "db_publish_edition_name";
    private static final String SETTING_KEY_DB_PUBLISH_VERSION_CODE = "db_publish_version_code";
    private static final String SETTING_KEY_DB_PUBLISH_VERSION_NAME = "db_publish_version_name";
    /**
     * Both date values are multiplied by 1000 when loaded into DatabaseSettings. For example, a
     * stored 1500000000 becomes 1500000000000.
     */
    private static final String SETTING_KEY_DB_PUBLISH_DATE = "db_publish_date";
    private static final String SETTING_KEY_DRUGS_REVISION_DATE = "drugs_revision_date";

    // Constants - Database check results
    public static final int DB_CHECK_UNKNOWN = -1;
    /**
     * check() returns one of these codes. DB_CHECK_UNKNOWN is the value before the first check.
     */
    public static final int DB_CHECK_OK = 0;
    public static final int DB_CHECK_ERROR_SDCARD_NOT_FOUND = 1;
    public static final int DB_CHECK_ERROR_DB_NOT_FOUND = 2;
    public static final int DB_CHECK_ERROR_WRONG_FORMAT = 3;
    public static final int DB_CHECK_ERROR_WRONG_DB_SCHEMA = 4;
    public static final int DB_CHECK_ERROR_MISSING_TABLES = 5;
    public static final int DB_CHECK_ERROR_EMPTY_TABLES = 6;

    // Constants - Search modes
    public static final int SEARCH_MODE_LOAD_DATA = 1;
    public static final int SEARCH_MODE_NEEDS_CONDITION = 2;

    // Constants - Search types: Queries
    public static final int SEARCH_QA_LABEL = 100;
    /**
     * execQuery handles the list and count codes, and getImage and getMessage handle the image and
     * name codes. Most count codes end in 9 next to their list code. execQuery runs no query for a
     * code it does not handle and returns null.
     */
    public static final int SEARCH_QA_LABEL_LOGO_IMAGE = 101;
    public static final int SEARCH_QA_LABEL_NAME = 102;
    public static final int SEARCH_MASTER_FOR_SETTINGS = 10;
    public static final int SEARCH_SETTINGS = 20;
    public static final int SEARCH_FOOD_SUBTYPES = 200;
    public static final int SEARCH_COUNT_FOOD_SUBTYPES = 209;
    public static final int SEARCH_FOOD_BRANDS = 210;
    public static final int SEARCH_COUNT_FOOD_BRANDS = 219;
    public static final int SEARCH_COUNT_FOOD_COMPANIES = 218;
    public static final int SEARCH_FOODS = 220;
    public static final int SEARCH_FOODS_BY_SUBTYPE = 221;
    public static final int SEARCH_FOODS_BY_BRAND = 222;
    public static final int SEARCH_COUNT_FOODS = 229;
    public static final int SEARCH_FOOD_CATEGORIES = 230;
    public static final int SEARCH_FOOD_PICTURES = 240;
    public static final int SEARCH_FOODS_VOICE = 225;
    public static final int SEARCH_FOOD_TYPE_LOGO_IMAGE = 290;
    public static final int SEARCH_FOOD_BRAND_LOGO_IMAGE = 291;
    public static final int SEARCH_INGREDIENTS = 300;
    public static final int SEARCH_COUNT_INGREDIENTS = 309;
    public static final int SEARCH_FOOD_BARCODES = 280;
    public static final int SEARCH_COUNT_FOOD_BARCODES = 289;
    public static final int SEARCH_DRUG_AIS = 500;
    public static final int SEARCH_DRUG_LABORATORIES = 510;
    public static final int SEARCH_DRUGS = 520;
    public static final int SEARCH_COUNT_DRUG_AIS = 509;
    public static final int SEARCH_COUNT_DRUG_LABORATORIES = 519;
    public static final int SEARCH_COUNT_DRUGS = 529;
    public static final int SEARCH_DRUG_PICTURES = 540;
    public static final int SEARCH_DRUGS_BY_AI = 521;
    public static final int SEARCH_DRUGS_BY_LABORATORY = 522;
    public static final int SEARCH_DRUGS_VOICE = 525;
    public static final int SEARCH_LABORATORY_LOGO_IMAGE = 591;
    public static final int SEARCH_DRUG_BARCODES = 580;
    public static final int SEARCH_COUNT_DRUG_BARCODES = 589;
    public static final int SEARCH_COUNT_COSMETIC_BARCODES = 789;
    public static final int SEARCH_COSMETIC_TYPE_LOGO_IMAGE = 790;
    public static final int SEARCH_COSMETIC_BRAND_LOGO_IMAGE = 791;
    public static final int SEARCH_COSMETIC_PICTURES = 740;
    public static final int SEARCH_COSMETIC_SUBTYPES = 700;
    public static final int SEARCH_COSMETIC_BRANDS = 710;
    public static final int SEARCH_COSMETICS = 720;
    public static final int SEARCH_COSMETICS_BY_SUBTYPE = 721;
    public static final int SEARCH_COSMETICS_BY_BRAND = 722;
    public static final int SEARCH_COSMETIC_BARCODES = 780;
    public static final int SEARCH_COUNT_VENUES = 1009;
    public static final int SEARCH_VENUES = 1000;
    public static final int SEARCH_COUNT_SHOPS = 1019;
    public static final int SEARCH_COUNT_RESTAURANTS = 1029;
    public static final int SEARCH_COUNT_HOTELS = 1039;

    // Constants - Other
    private static final String TAG_CLASS_NAME = Database.class.getSimpleName();
    /**
     * check() compares the schema code read from settings with this value. Any other value,
     * including one never set because the settings row is missing, ends in
     * DB_CHECK_ERROR_WRONG_DB_SCHEMA.
     */
    private static final int DB_SCHEMA_VERSION = 2;

    // Class variables
    public static Vector<Brand> brands = new Vector<Brand>();
    /**
     * Public result lists. execQuery clears the list that matches the search it is about to run;
     * nothing in this class adds to them, so callers fill them from getRecord().
     */
    public static Vector<FoodCategory> foodCategories = new Vector<FoodCategory>();
    public static Vector<Food> foods = new Vector<Food>();
    public static Vector<Ingredient> ingredients = new Vector<Ingredient>();
    public static Vector<Laboratory> laboratories = new Vector<Laboratory>();
    public static Vector<DrugAI> drugAIs = new Vector<DrugAI>();
    public static Vector<Drug> drugs = new Vector<Drug>();
    public static Vector<Cosmetic> cosmeticsOralCare = new Vector<Cosmetic>();
    public static Vector<Cosmetic> cosmeticsBodyCare = new Vector<Cosmetic>();
    public static Vector<Cosmetic> cosmeticsTools = new Vector<Cosmetic>();
    public static Vector<Venue> shops = new Vector<Venue>();
    public static Vector<Venue> restaurants = new Vector<Venue>();
    public static Vector<Venue> hotels = new Vector<Venue>();

    // Connection and search state
    private static SQLiteDatabase _dbConn = null;
    /**
     * _dbConn and _dbCursor are shared by every static method. execQuery, getImage and getMessage
     * each close the previous cursor before opening a new one, so only one result set is open at a
     * time.
     */
    private static Cursor _dbCursor = null;
    /**
     * Code of the last execQuery call. getRecord uses it to pick the constructor and column
     * layout, and getImage and getMessage leave it unchanged.
     */
    private static int _searchType = SEARCH_FOOD_SUBTYPES;
    /**
     * The stored enciphered copy lives in _dbDirPath, and the working copy that SQLite opens lives
     * in _dbCacheDirPath. initDatabaseVars sets all four paths, and they stay null until it runs.
     */
    private static String _dbDirPath;
    private static String _dbCacheDirPath;
    private static String _dbFilePath;
    private static String _dbCacheFilePath;
    /**
     * Flags kept for callers through the accessors below; nothing else in this class reads them.
     */
    private static boolean _usedCategories = true;
    private static boolean _usedBrands = true;
    private static boolean _usedFoods = true;
    private static boolean _usedAIs = true;
    private static boolean _usedLaboratories = true;
    private static boolean _usedDrugs = true;
    /**
     * _isChecked becomes true only when check() ends in DB_CHECK_OK, and release() clears it.
     * While it is true, check() returns the cached _dbStatus without touching any file.
     */
    private static boolean _isChecked = false;
    private static int _dbStatus = DB_CHECK_UNKNOWN;

    /**
     * Text joined in front of an EAN before hashing in barcode searches. connect() sets it from
     * the app_name string resource, so barcode searches should run after connect().
     */
    private static String PRODUCT_EAN_HASH_SEED = "";

    /**
     * Returns the shared connection, opening it on first use. The packaged bundle is installed
     * when Security.isNewAppVersion reports true or no stored file exists. The stored file is then
     * deciphered with the key from Security.generateKey into the cache path and opened read-write.
     * Any exception deletes the stored file and leaves the connection null. It returns null, with
     * nothing opened, when initDatabaseVars finds no storage directories.
     */
    public static SQLiteDatabase connect(Context context) {
        SQLiteDatabase result = null;
        //--Connect only one time
        if (_dbConn != null) {
            result = _dbConn;
        } else if (initDatabaseVars(context)) {
            PRODUCT_EAN_HASH_SEED = context.getString(R.string.app_name);
            File dbFileInStorage = new File(_dbFilePath);
            String keyForDeciphering;
            try {
                // The version test comes first, so an app update reinstalls the bundle even when a
                // stored file is already present.
                if (Security.isNewAppVersion(context) || !dbFileInStorage.exists()) {
                    //--If first time or upgrading, load bundle
                    loadBundleDB(context);
                }
                if (dbFileInStorage.exists()) {
                    // loadBundleDB and patchAndSaveDB encipher with the same generateKey result,
                    // so the stored file can only be opened here while the key stays the same.
                    keyForDeciphering = Security.generateKey(context);
                    Security.decipher(keyForDeciphering, _dbFilePath, _dbCacheFilePath);
                    _dbConn = SQLiteDatabase.openDatabase(_dbCacheFilePath, null, SQLiteDatabase.OPEN_READWRITE);
                    // Runs only after openDatabase succeeds, so a failed open does not reach
                    // Security.setNewAppVersion.
                    Security.setNewAppVersion(context);
                } else {
                    _dbConn = null;
                    Log.e(TAG_CLASS_NAME, "--connect(): DB not found and not in bundle");
                }
            } catch (Exception error) {
                // Removing the stored file makes the exists() test fail on the next connect(),
                // which sends it back to the bundle install.
                dbFileInStorage.delete();
                _dbConn = null;
                Log.e(TAG_CLASS_NAME, "--connect(): e: " + error);
            }
            if (_dbConn != null) {
                // Patching needs an open connection. It adds the *_ua columns that every search
                // query filters on, and the search queries fail until it has run.
                patchAndSaveDB(context);
            }
            result = _dbConn;
        }
        return (result);
    }

    /**
     * Closes the cursor and the connection, then deletes the deciphered working copy from the
     * cache directory and clears _isChecked so the next check() validates again. The enciphered
     * stored copy is kept. The file deletion and the flag reset still run when closing throws.
     */
    public static void release() {
        try {
            if (_dbCursor != null) {
                _dbCursor.close();
                _dbCursor = null;
            }
            if (_dbConn != null) {
                _dbConn.close();
                _dbConn = null;
            }
        } catch (Exception error) {
            Log.e(TAG_CLASS_NAME, "--release(): error: " + error);
        }
        if (_dbCacheFilePath != null) {
            File dbFileInCache = new File(_dbCacheFilePath);
            dbFileInCache.delete();
        }
        _isChecked = false;
    }

    /**
     * Validates the database once and caches the result. The steps run in order: find the storage
     * directories, delete old files, decipher the working copy, connect, load settings and counts,
     * then test for the settings table and the schema version. Only DB_CHECK_OK sets _isChecked,
     * so any failure is re-examined on the next call. A missing storage directory is reported each
     * time, before the cache flag is read.
     */
    public static int check(Context context) {
        if (!initDatabaseVars(context)) {
            _dbStatus = DB_CHECK_ERROR_SDCARD_NOT_FOUND;
        } else {
            if (!_isChecked) {
                deleteOldFiles();
                File dbFile = new File(_dbFilePath);
                if (dbFile.exists()) {
                    String keyForDeciphering;
                    try {
                        keyForDeciphering = Security.generateKey(context);
                        Security.decipher(keyForDeciphering, _dbFilePath, _dbCacheFilePath);
                        // connect() opens the working copy if no connection exists yet.
                        // loadDatabaseSettings needs that connection for its queries.
                        connect(context);
                        // Settings are loaded before the tests because isDbSchemaOk reads the
                        // schema code from DatabaseSettings. If the settings query fails,
                        // execQuery logs it, nextRecord returns false and the schema code keeps
                        // whatever value DatabaseSettings held.
                        loadDatabaseSettings();
                        if (!dbHasTables()) {
                            _dbStatus = DB_CHECK_ERROR_MISSING_TABLES;
                        } else if (!tablesHaveRecords()) {
                            _dbStatus = DB_CHECK_ERROR_EMPTY_TABLES;
                        } else if (!isDbSchemaOk()) {
                            // A schema version other than DB_SCHEMA_VERSION.
                            _dbStatus = DB_CHECK_ERROR_WRONG_DB_SCHEMA;
                        } else {
                            _dbStatus = DB_CHECK_OK;
                            _isChecked = true;
                        }
                    } catch (Exception error) {
                        _dbStatus = DB_CHECK_ERROR_WRONG_FORMAT;
                        Log.e(TAG_CLASS_NAME, "--check(): error: " + error);
                    }
                } else {
                    _dbStatus = DB_CHECK_ERROR_DB_NOT_FOUND;
                }
            }
        }
        return (_dbStatus);
    }

    /**
     * Chooses SQL and parameters for a search code, runs it on the shared connection and returns
     * the cursor positioned before the first row. A null criteria becomes one empty term, so every
     * %term% becomes '%%'. Otherwise each element is unaccented in place, which changes the
     * caller's array. criteria2 carries the ID for by-brand, by-subtype, by-AI, by-laboratory,
     * cosmetic and venue searches. Errors are logged, not thrown, and _dbCursor is returned as it
     * stands, possibly null.
     */
    public static Cursor execQuery(int search, String[] criteria, String criteria2) {
        String sqlSentence; // SQL query sentence
        String[] parameters;

        _searchType = search;
        if (criteria == null) {
            criteria = new String[] {""};
        } else {
            // Unaccent criteria
            for (int c = 0; c < criteria.length; c++) {
                criteria[c] = unaccented(criteria[c]);
            }
        }
        List<String> parametersList = new ArrayList<String>();
        try {
            switch (search) {
                case SEARCH_COSMETICS:
                    // criteria2 must parse as an integer, because it picks which cosmetic list to
                    // clear and is also bound as the type ID. A null or non-numeric value throws
                    // NumberFormatException, which the catch below logs, and no new query runs.
                    switch (Integer.parseInt(criteria2)) {
                        case CosmeticCategory.ID_COSMETIC_TYPE_BODY_CARE:
                            cosmeticsBodyCare.clear();
                            break;
                        case CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE:
                            cosmeticsOralCare.clear();
                            break;
                        default:
                            cosmeticsTools.clear();
                            break;
                    }
                    sqlSentence = QUERY_COSMETICS;
                    parameters = new String[] {criteria2, "%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_FOOD_SUBTYPES:
                    foodCategories.clear();
                    sqlSentence = QUERY_FOOD_SUBTYPES;
                    parameters = new String[] {"%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_COUNT_FOOD_SUBTYPES:
                    sqlSentence =
                            QUERY_COUNT_FOOD_SUBTYPES;
                    parameters = null;
                    break;
                case SEARCH_FOOD_BRANDS:
                    brands.clear();
                    sqlSentence = QUERY_FOOD_BRANDS;
                    parameters = new String[] {"%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_COUNT_FOOD_BRANDS:
                    sqlSentence =
                            QUERY_COUNT_FOOD_BRANDS;
                    parameters = null;
                    break;
                case SEARCH_COUNT_FOOD_COMPANIES:
                    sqlSentence =
                            QUERY_COUNT_FOOD_COMPANIES;
                    parameters = null;
                    break;
                case SEARCH_COUNT_FOODS:
                    sqlSentence =
                            QUERY_COUNT_FOODS;
                    parameters = null;
                    break;
                case SEARCH_INGREDIENTS:
                    ingredients.clear();
                    sqlSentence = QUERY_INGREDIENTS;
                    parameters = new String[] {"%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_COUNT_INGREDIENTS:
                    sqlSentence =
                            QUERY_COUNT_INGREDIENTS;
                    parameters = null;
                    break;
                case SEARCH_FOOD_BARCODES:
                    sqlSentence = QUERY_FOOD_BARCODES;
                    // The second parameter is Security.md5 of the seed plus the EAN, turned into
                    // text by Security.toHexString and upper-cased to match SQLite hex(). For an
                    // EAN of 8410000000000, the hashed input is the app name followed by those
                    // thirteen digits.
                    parameters = new String[] {criteria[0], Security.toHexString(Security.md5(PRODUCT_EAN_HASH_SEED + criteria[0])).toUpperCase()};
                    break;
                case SEARCH_COUNT_FOOD_BARCODES:
                    sqlSentence =
                            QUERY_COUNT_FOOD_BARCODES;
                    parameters = null;
                    break;
                case SEARCH_FOODS:
                    foods.clear();
                    sqlSentence = QUERY_FOODS;
                    parameters = new String[] {"%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_FOODS_BY_SUBTYPE:
                    foods.clear();
                    sqlSentence = QUERY_FOODS_BY_SUBTYPE;
                    parameters = new String[] {criteria2, "%" + criteria[0] + "%"};
                    break;
                case SEARCH_FOODS_BY_BRAND:
                    foods.clear();
                    sqlSentence = QUERY_FOODS_BY_BRAND;
                    parameters = new String[] {criteria2, "%" + criteria[0] + "%"};
                    break;
                case SEARCH_FOODS_VOICE:
                    foods.clear();
                    // With two or more words, one VOICE block is emitted per word, and five copies
                    // of that word's pattern are added in block order, so the parameter count is
                    // five times the number of words. For example, {"arroz","integral"} gives two
                    // blocks and ten parameters. A single word falls back to QUERY_FOODS with five
                    // parameters.
                    if ((criteria != null) && (criteria.length > 1)) {
                        sqlSentence = QUERY_FOODS_VOICE_PREFIX;
                        sqlSentence += QUERY_FOODS_VOICE;
                        for (int i = 0; i < 5; i++) {
                            parametersList.add("%" + criteria[0] + "%");
                        }
                        for (int c = 1; c < criteria.length; c++) {
                            sqlSentence += QUERY_FOODS_VOICE_UNION;
                            sqlSentence += QUERY_FOODS_VOICE;
                            for (int i = 0; i < 5; i++) {
                                parametersList.add("%" + criteria[c] + "%");
                            }
                        }
                        sqlSentence += QUERY_FOODS_VOICE_POSTFIX;
                    } else {
                        sqlSentence = QUERY_FOODS;
                        for (int i = 0; i < 5; i++) {
                            parametersList.add("%" + criteria[0] + "%");
                        }
                    }
                    parameters = parametersList.toArray(new String[parametersList.size()]);
                    break;
                case SEARCH_FOOD_CATEGORIES:
                    foodCategories.clear();
                    sqlSentence = QUERY_FOOD_CATEGORIES;
                    parameters = new String[] {"%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_SETTINGS:
                    sqlSentence = QUERY_SETTINGS;
                    parameters = null;
                    break;
                case SEARCH_MASTER_FOR_SETTINGS:
                    sqlSentence = QUERY_MASTER_FOR_SETTINGS;
                    parameters = null;
                    break;
                case SEARCH_DRUG_AIS:
                    drugAIs.clear();
                    sqlSentence = QUERY_DRUG_AIS;
                    parameters = new String[] {"%" + criteria[0] + "%"};
                    break;
                case SEARCH_COUNT_DRUG_AIS:
                    sqlSentence = QUERY_COUNT_DRUG_AIS;
                    parameters = null;
                    break;
                case SEARCH_DRUG_LABORATORIES:
                    laboratories.clear();
                    sqlSentence = QUERY_DRUG_LABORATORIES;
                    parameters = new String[] {"%" + criteria[0] + "%"};
                    break;
                case SEARCH_COUNT_DRUG_LABORATORIES:
                    sqlSentence = QUERY_COUNT_DRUG_LABORATORIES;
                    parameters = null;
                    break;
                case SEARCH_DRUGS:
                    drugs.clear();
                    sqlSentence = QUERY_DRUGS;
                    parameters = new String[] {"%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_DRUGS_BY_AI:
                    drugs.clear();
                    sqlSentence = QUERY_DRUGS_BY_AI;
                    parameters = new String[] {criteria2, "%" + criteria[0] + "%"};
                    break;
                case SEARCH_DRUGS_BY_LABORATORY:
                    drugs.clear();
                    sqlSentence = QUERY_DRUGS_BY_LABORATORY;
                    parameters = new String[] {criteria2, "%" + criteria[0] + "%"};
                    break;
                case SEARCH_DRUGS_VOICE:
                    drugs.clear();
                    // Same assembly as the food voice search, using the drug blocks. A single word
                    // runs QUERY_DRUGS with five copies of its pattern.
                    if ((criteria != null) && (criteria.length > 1)) {
                        sqlSentence = QUERY_DRUGS_VOICE_PREFIX;
                        sqlSentence += QUERY_DRUGS_VOICE;
                        for (int i = 0; i < 5; i++) {
                            parametersList.add("%" + criteria[0] + "%");
                        }
                        for (int c = 1; c < criteria.length; c++) {
                            sqlSentence += QUERY_DRUGS_VOICE_UNION;
                            sqlSentence += QUERY_DRUGS_VOICE;
                            for (int i = 0; i < 5; i++) {
                                parametersList.add("%" + criteria[c] + "%");
                            }
                        }
                        sqlSentence += QUERY_DRUGS_VOICE_POSTFIX;
                    } else {
                        sqlSentence = QUERY_DRUGS;
                        for (int i = 0; i < 5; i++) {
                            parametersList.add("%" + criteria[0] + "%");
                        }
                    }
                    parameters = parametersList.toArray(new String[parametersList.size()]);
                    break;
                case SEARCH_COUNT_DRUGS:
                    sqlSentence = QUERY_COUNT_DRUGS;
                    parameters = null;
                    break;
                case SEARCH_COUNT_SHOPS:
                    sqlSentence = QUERY_COUNT_SHOPS;
                    parameters = null;
                    break;
                case SEARCH_COUNT_RESTAURANTS:
                    sqlSentence = QUERY_COUNT_RESTAURANTS;
                    parameters = null;
                    break;
                case SEARCH_COUNT_HOTELS:
                    sqlSentence = QUERY_COUNT_HOTELS;
                    parameters = null;
                    break;
                case SEARCH_VENUES:
                    // As with cosmetics, criteria2 must be numeric. It selects which venue list to
                    // clear, with any unknown type clearing hotels, and it is bound as the venue
                    // type ID.
                    switch (Integer.parseInt(criteria2)) {
                        case Venue.ID_VENUE_TYPE_SHOP:
                            shops.clear();
                            break;
                        case Venue.ID_VENUE_TYPE_RESTAURANT:
                            restaurants.clear();
                            break;
                        default:
                            hotels.clear();
                            break;
                    }
                    sqlSentence = QUERY_VENUES;
                    parameters = new String[] {criteria2, "%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%", "%" + criteria[0] + "%"};
                    break;
                case SEARCH_COUNT_VENUES:
                    sqlSentence = QUERY_COUNT_VENUES;
                    parameters = null;
                    break;
                case SEARCH_DRUG_BARCODES:
                    sqlSentence = QUERY_DRUG_BARCODES;
                    parameters = new String[] {criteria[0], Security.toHexString(Security.md5(PRODUCT_EAN_HASH_SEED + criteria[0])).toUpperCase()};
                    break;
                case SEARCH_COUNT_DRUG_BARCODES:
                    sqlSentence =
                            QUERY_COUNT_DRUG_BARCODES;
                    parameters = null;
                    break;
                default:
                    // An unknown code builds no SQL. The old cursor is still closed below, the
                    // query is skipped and null is returned.
                    sqlSentence = "";
                    parameters = null;
                    break;
            }
            // Closing here means a cursor a caller still holds from an earlier search stops
            // working once any new search runs.
            if (_dbCursor != null) {
                _dbCursor.close();
                _dbCursor = null;
            }
            if (sqlSentence != "") {
                _dbCursor = _dbConn.rawQuery(sqlSentence, parameters);
            }
        } catch (Exception error) {
            Log.e(TAG_CLASS_NAME, "--execQuery(): exception=" + error.getMessage());
        }
        return (_dbCursor);
    }

    /**
     * Returns the first column of the first matching row as a blob, or null when no row matches.
     * It reuses the shared cursor, so calling it inside a nextRecord/getRecord loop closes that
     * loop's results. _searchType is left unchanged. Unlike execQuery, it catches no errors, so a
     * closed or null connection throws to the caller.
     */
    public static byte[] getImage(int imageSearch, int imageCriteria) {
        byte[] imageData = null;
        String[] parameters = new String[] {String.valueOf(imageCriteria)};
        String sqlSentence = "";
        switch (imageSearch) {
            case SEARCH_QA_LABEL_LOGO_IMAGE:
                sqlSentence = "SELECT QA_label_logo_image FROM QA_labels WHERE QA_label_ID = ?";
                break;
            case SEARCH_FOOD_PICTURES:
                sqlSentence = "SELECT picture_image FROM food_pictures WHERE food_ID = ?";
                break;
            case SEARCH_FOOD_TYPE_LOGO_IMAGE:
                sqlSentence = "SELECT type_logo_image FROM food_types WHERE type_ID = ?";
                break;
            case SEARCH_FOOD_BRAND_LOGO_IMAGE:
                sqlSentence = "SELECT brand_logo_image FROM food_brands WHERE brand_ID = ?";
                break;
            case SEARCH_DRUG_PICTURES:
                sqlSentence =
                        QUERY_DRUG_PICTURES;
                break;
            case SEARCH_LABORATORY_LOGO_IMAGE:
                sqlSentence =
                        QUERY_LABORATORY_LOGO_IMAGE;
                break;
            case SEARCH_COSMETIC_BRAND_LOGO_IMAGE:
                sqlSentence =
                        QUERY_COSMETIC_BRAND_LOGO_IMAGE;
                break;
            case SEARCH_COSMETIC_PICTURES:
                sqlSentence =
                        QUERY_COSMETIC_PICTURES;
                break;
            default:
                break;
        }
        if (_dbCursor != null) {
            _dbCursor.close();
            _dbCursor = null;
        }
        _dbCursor = _dbConn.rawQuery(sqlSentence, parameters);
        // Only the first row is read. moveToNext takes the cursor from before-first to row 0.
        if (_dbCursor.getCount() > 0) {
            _dbCursor.moveToNext();
            imageData = _dbCursor.getBlob(0);
        }
        return (imageData);
    }

    /**
     * Same pattern as getImage, but returns column 0 as a string. SEARCH_QA_LABEL_NAME is the only
     * code with SQL, and the call also closes any list cursor in use.
     */
    public static String getMessage(int messageSearch, int messageCriteria) {
        String message = null;
        String[] parameters = new String[] {String.valueOf(messageCriteria)};
        String sqlSentence = "";
        switch (messageSearch) {
            case SEARCH_QA_LABEL_NAME:
                sqlSentence =
                        "SELECT QA_label_name FROM QA_labels WHERE QA_label_ID = ?";
                break;
            default:
                break;
        }
        if (_dbCursor != null) {
            _dbCursor.close();
            _dbCursor = null;
        }
        _dbCursor = _dbConn.rawQuery(sqlSentence, parameters);
        if (_dbCursor.getCount() > 0) {
            _dbCursor.moveToNext();
            message = _dbCursor.getString(0);
        }
        return (message);
    }

    /**
     * Method transforms to an object the current record returned by the
     * query of a list.
     * @return an Object.
     */
    public static Object getRecord() {
        FoodCategory tCategory;
        Brand tBrand;
        Food tFood;
        Ingredient tIngredient;
        Barcode tBarcode;
        Laboratory tLaboratory;
        DrugAI tAi;
        Drug tDrug;
        Cosmetic tCosmetic;
        // Reads the row the shared cursor is on, so nextRecord() must have returned true first.
        // The branch is chosen by _searchType from the last execQuery, and each branch reads
        // columns at the IDX_* positions of that search's SELECT.
        Cursor tCursor = _dbCursor;

        switch (_searchType) {
            case SEARCH_FOOD_SUBTYPES:
            case SEARCH_FOOD_CATEGORIES:
                try {
                    // A null risk becomes FOOD_CATEGORY_RISK_GLUTEN_UNKNOWN and a null type logo
                    // stays null. The two nulls after risk and the type logo message are passed
                    // without being read from the query.
                    tCategory = new FoodCategory(
                            tCursor.getInt(IDX_SUBTYPE_ID),
                            tCursor.getString(IDX_SUBTYPE_NAME),
                            tCursor.getString(IDX_SUBTYPE_DESCRIPTION),
                            (tCursor.isNull(IDX_SUBTYPE_RISK))
                                    ? FoodCategory.FOOD_CATEGORY_RISK_GLUTEN_UNKNOWN
                                    : tCursor.getInt(IDX_SUBTYPE_RISK),
                            null,
                            null,
                            tCursor.getString(IDX_SUBTYPE_INFO),
                            tCursor.getInt(IDX_TYPE_ID),
                            tCursor.getString(IDX_TYPE_NAME),
                            tCursor.getString(IDX_TYPE_DESCRIPTION),
                            (tCursor.isNull(IDX_TYPE_LOGO_IMAGE))
                                    ? (null)
                                    : tCursor.getBlob(IDX_TYPE_LOGO_IMAGE),
                            null, // type_logo_message
                            tCursor.getString(IDX_TYPE_INFO));
                    return (tCategory);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Subtype, e: " + error);
                }
                break;
            case SEARCH_FOOD_BRANDS:
                try {
                    // A null logo URL, logo message or company name becomes an empty string, while
                    // a null logo blob stays null.
                    tBrand = new Brand(
                            tCursor.getInt(IDX_BRAND_ID),
                            tCursor.getString(IDX_BRAND_NAME),
                            (tCursor.isNull(IDX_BRAND_LOGO_IMAGE))
                                    ? (null)
                                    : tCursor.getBlob(IDX_BRAND_LOGO_IMAGE),
                            (tCursor.isNull(IDX_BRAND_LOGO_URL))
                                    ? ("")
                                    : tCursor.getString(IDX_BRAND_LOGO_URL),
                            (tCursor.isNull(IDX_BRAND_LOGO_MESSAGE))
                                    ? ("")
                                    : tCursor.getString(IDX_BRAND_LOGO_MESSAGE),
                            tCursor.getInt(IDX_BRAND_COMPANY_ID),
                            (tCursor.isNull(IDX_BRAND_COMPANY_NAME))
                                    ? ("")
                                    : tCursor.getString(IDX_BRAND_COMPANY_NAME));
                    return (tBrand);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Brand, e: " + error);
                }
                break;
            case SEARCH_FOODS:
            case SEARCH_FOODS_BY_SUBTYPE:
            case SEARCH_FOODS_BY_BRAND:
            case SEARCH_FOODS_VOICE:
                try {
                    // A null QA label becomes 0 and a null gluten flag becomes
                    // FOOD_FF_GLUTEN_UNKNOWN. Rows from the voice query keep the same column
                    // positions, so one branch serves all four food searches.
                    tFood = new Food(
                            tCursor.getInt(IDX_FOOD_ID),
                            tCursor.getString(IDX_FOOD_NAME),
                            tCursor.getString(IDX_FOOD_DESCRIPTION),
                            tCursor.getInt(IDX_FOOD_BRAND_ID),
                            tCursor.getString(IDX_FOOD_BRAND_NAME),
                            tCursor.getInt(IDX_FOOD_COMPANY_ID),
                            tCursor.getString(IDX_FOOD_COMPANY_NAME),
                            tCursor.getInt(IDX_FOOD_MANUFACTURER_ID),
                            tCursor.getString(IDX_FOOD_MANUFACTURER_NAME),
                            tCursor.getInt(IDX_FOOD_SUBTYPE_ID),
                            tCursor.getString(IDX_FOOD_SUBTYPE_NAME),
                            (tCursor.isNull(IDX_FOOD_SUBTYPE_RISK)
                                    ? FoodCategory.FOOD_CATEGORY_RISK_GLUTEN_UNKNOWN
                                    : tCursor.getInt(IDX_FOOD_SUBTYPE_RISK)),
                            tCursor.getInt(IDX_FOOD_TYPE_ID),
                            tCursor.getString(IDX_FOOD_TYPE_NAME),
                            tCursor.getString(IDX_FOOD_BARCODE),
                            (tCursor.isNull(IDX_FOOD_QALABEL_ID)
                                    ? (0)
                                    : tCursor.getInt(IDX_FOOD_QALABEL_ID)),
                            (tCursor.isNull(IDX_FOOD_GLUTENFREE)
                                    ? Food.FOOD_FF_GLUTEN_UNKNOWN
                                    : tCursor.getInt(IDX_FOOD_GLUTENFREE)),
                            tCursor.getString(IDX_FOOD_INGREDIENTS),
                            tCursor.getString(IDX_FOOD_NUTRITIONINFO),
                            tCursor.getString(IDX_FOOD_USAGEINFO),
                            tCursor.getString(IDX_FOOD_INFO),
                            tCursor.getInt(IDX_FOOD_STATUS));
                    return (tFood);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Food, e: " + error);
                }
                break;
            case SEARCH_INGREDIENTS:
                try {
                    tIngredient = new Ingredient(
                            tCursor.getInt(IDX_INGREDIENT_ID),
                            tCursor.getString(IDX_INGREDIENT_NAME),
                            tCursor.getString(IDX_INGREDIENT_DESCRIPTION),
                            (tCursor.isNull(IDX_INGREDIENT_RISK_GLUTEN))
                                    ? Ingredient.INGREDIENT_RISK_GLUTEN_UNKNOWN
                                    : tCursor.getInt(IDX_INGREDIENT_RISK_GLUTEN)
                    );
                    return (tIngredient);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Ingredient, e: " + error);
                }
                break;
            case SEARCH_FOOD_BARCODES:
                // Reads product ID, EAN and hash by position from the SELECT * row. Column 0, the
                // barcode row's own ID, is not used.
                try {
                    // The hash blob is turned into hex text.
                    tBarcode = new Barcode(tCursor.getInt(IDX_FOOD_BARCODE_FOOD_ID),
                            tCursor.getString(IDX_FOOD_BARCODE_EAN), Security.toHexString(tCursor.getBlob(IDX_FOOD_BARCODE_EAN_HASH)));
                    return (tBarcode);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Food barcode, e: " + error);
                }
                break;
            case SEARCH_DRUG_AIS:
                try {
                    // A null AI name becomes an empty string. Description and info are passed as
                    // read.
                    tAi = new DrugAI(tCursor.getInt(IDX_AI_ID),
                            (tCursor.isNull(IDX_AI_NAME)) ? ("") : tCursor.getString(IDX_AI_NAME),
                            tCursor.getString(IDX_AI_DESCRIPTION),
                            tCursor.getString(IDX_AI_INFO));
                    return (tAi);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): AI, e: " + error);
                }
                break;
            case SEARCH_DRUG_LABORATORIES:
                try {
                    // The laboratory query has no company columns, so company ID 0 and an empty
                    // name are passed.
                    tLaboratory = new Laboratory(
                            tCursor.getInt(IDX_LABORATORY_ID),
                            (tCursor.isNull(IDX_LABORATORY_NAME)) ? ("") : tCursor.getString(IDX_LABORATORY_NAME),
                            (tCursor.isNull(IDX_LABORATORY_LOGO_IMAGE)) ? (null) : tCursor.getBlob(IDX_LABORATORY_LOGO_IMAGE),
                            (tCursor.isNull(IDX_LABORATORY_LOGO_URL)) ? ("") : tCursor.getString(IDX_LABORATORY_LOGO_URL),
                            (tCursor.isNull(IDX_LABORATORY_LOGO_MESSAGE)) ? ("") : tCursor.getString(IDX_LABORATORY_LOGO_MESSAGE),
                            0,
                            "");
                    return (tLaboratory);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Laboratory, e: " + error);
                }
                break;
            case SEARCH_DRUGS:
            case SEARCH_DRUGS_BY_AI:
            case SEARCH_DRUGS_BY_LABORATORY:
            case SEARCH_DRUGS_VOICE:
                try {
                    // A null QA label becomes 0 and a null gluten flag becomes
                    // DRUG_FF_GLUTEN_UNKNOWN. The manufacturer columns come from the LEFT join and
                    // may be null.
                    tDrug = new Drug(
                            tCursor.getInt(IDX_DRUG_ID),
                            tCursor.getString(IDX_DRUG_NAME),
                            tCursor.getString(IDX_DRUG_DESCRIPTION),
                            tCursor.getInt(IDX_DRUG_LABORATORY_ID),
                            tCursor.getString(IDX_DRUG_LABORATORY_NAME),
                            tCursor.getInt(IDX_DRUG_MANUFACTURER_ID),
                            tCursor.getString(IDX_DRUG_MANUFACTURER_NAME),
                            tCursor.getInt(IDX_DRUG_AI_ID),
                            tCursor.getString(IDX_DRUG_AI_NAME),
                            tCursor.getString(IDX_DRUG_BARCODE),
                            (tCursor.isNull(IDX_DRUG_QA_LABEL_ID)
                                    ? (0)
                                    : tCursor.getInt(IDX_DRUG_QA_LABEL_ID)),
                            (tCursor.isNull(IDX_DRUG_GLUTEN_FREE)
                                    ? Drug.DRUG_FF_GLUTEN_UNKNOWN
                                    : tCursor.getInt(IDX_DRUG_GLUTEN_FREE)),
                            tCursor.getString(IDX_DRUG_INGREDIENTS),
                            tCursor.getString(IDX_DRUG_USAGE_INFO),
                            tCursor.getString(IDX_DRUG_INFO),
                            tCursor.getInt(IDX_DRUG_STATUS));
                    return (tDrug);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Drug, e: " + error);
                }
                break;
            case SEARCH_DRUG_BARCODES:
                try {
                    // Same layout as the food barcode branch, read from the drug_barcodes row.
                    tBarcode = new Barcode(tCursor.getInt(IDX_DRUG_BARCODE_DRUG_ID),
                            tCursor.getString(IDX_DRUG_BARCODE_EAN), Security.toHexString(tCursor.getBlob(IDX_DRUG_BARCODE_EAN_HASH)));
                    return (tBarcode);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Drug barcode, e: " + error);
                }
                break;
            case SEARCH_COSMETICS:
                try {
                    // Arguments follow QUERY_COSMETICS order, with marketing text right after the
                    // description. The QA label and gluten columns are read with plain getInt.
                    tCosmetic = new Cosmetic(
                            tCursor.getInt(IDX_COSMETIC_ID),
                            tCursor.getString(IDX_COSMETIC_NAME),
                            tCursor.getString(IDX_COSMETIC_DESCRIPTION),
                            tCursor.getString(IDX_COSMETIC_MARKETING),
                            tCursor.getInt(IDX_COSMETIC_BRAND_ID),
                            tCursor.getString(IDX_COSMETIC_BRAND_NAME),
                            tCursor.getInt(IDX_COSMETIC_COMPANY_ID),
                            tCursor.getString(IDX_COSMETIC_COMPANY_NAME),
                            tCursor.getInt(IDX_COSMETIC_SUBTYPE_ID),
                            tCursor.getString(IDX_COSMETIC_SUBTYPE_NAME),
                            tCursor.getString(IDX_COSMETIC_SUBTYPE_DESCRIPTION),
                            tCursor.getInt(IDX_COSMETIC_TYPE_ID),
                            tCursor.getString(IDX_COSMETIC_TYPE_NAME),
                            tCursor.getString(IDX_COSMETIC_TYPE_DESCRIPTION),
                            tCursor.getString(IDX_COSMETIC_BARCODE),
                            tCursor.getInt(IDX_COSMETIC_QA_LABEL_ID),
                            tCursor.getInt(IDX_COSMETIC_GLUTEN_FREE),
                            tCursor.getString(IDX_COSMETIC_INGREDIENTS),
                            tCursor.getString(IDX_COSMETIC_USAGE_INFO),
                            tCursor.getInt(IDX_COSMETIC_STATUS),
                            tCursor.getString(IDX_COSMETIC_INFO));
                    return (tCosmetic);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Cosmetic, e: " + error);
                }
                break;
            case SEARCH_VENUES:
                try {
                    // Indexes follow the QUERY_VENUES SELECT order. A null province reads as
                    // empty.
                    Venue tVenue = new Venue(
                            tCursor.getInt(IDX_VENUE_ID),
                            tCursor.getString(IDX_VENUE_NAME),
                            tCursor.getString(IDX_VENUE_DESCRIPTION),
                            tCursor.getString(IDX_VENUE_MARKETING),
                            tCursor.getInt(IDX_VENUE_COMPANY_ID),
                            tCursor.getString(IDX_VENUE_COMPANY_NAME),
                            tCursor.getInt(IDX_VENUE_SUBTYPE_ID),
                            tCursor.getString(IDX_VENUE_SUBTYPE_NAME),
                            tCursor.getInt(IDX_VENUE_TYPE_ID),
                            tCursor.getString(IDX_VENUE_TYPE_NAME),
                            tCursor.getInt(IDX_VENUE_QA_LABEL_ID),
                            tCursor.getInt(IDX_VENUE_SOURCE_ID),
                            tCursor.getString(IDX_VENUE_ADDRESS),
                            tCursor.getString(IDX_VENUE_CITY),
                            tCursor.getString(IDX_VENUE_ZIP),
                            (tCursor.isNull(IDX_VENUE_PROVINCE) ? "" : tCursor.getString(IDX_VENUE_PROVINCE)).toUpperCase(),
                            tCursor.getString(IDX_VENUE_COORDS),
                            tCursor.getString(IDX_VENUE_PHONE),
                            tCursor.getString(IDX_VENUE_FAX),
                            tCursor.getString(IDX_VENUE_WWW),
                            tCursor.getString(IDX_VENUE_EMAIL),
                            tCursor.getInt(IDX_VENUE_STATUS),
                            tCursor.getString(IDX_VENUE_INFO)
                    );
                    return (tVenue);
                } catch (Exception error) {
                    Log.e(TAG_CLASS_NAME, "--getObject(): Venue, e: " + error);
                }
                break;
        }
        // Reached when _searchType has no branch, such as a count code, or when a constructor
        // threw. Callers get a plain Object and must check its type before casting.
        return (new Object());
    }

    /**
     * Methods moves the cursor to the next row.
     * @return true if the move succeeded; false if the move fails
     * or the cursor is currently at the last row.
     */
    public static boolean nextRecord() {
        boolean move = false;

        // With no cursor, because no query has run or execQuery failed, the call throws inside the
        // try. The method then logs and returns false, which ends a caller's loop.
        try {
            move = _dbCursor.moveToNext();
        } catch (Exception error) {
            Log.e(TAG_CLASS_NAME, "--nextRecord(): e: "+error);
        }
        return (move);
    }

    public static boolean isUsedCategories() {
        return (_usedCategories);
    }

    public static boolean isUsedBrands() {
        return (_usedBrands);
    }

    public static boolean isUsedFoods() {
        return (_usedFoods);
    }

    public static boolean isUsedAIs() {
        return (_usedAIs);
    }

    public static boolean isUsedLaboratories() {
        return (_usedLaboratories);
    }

    public static boolean isUsedDrugs() {
        return (_usedDrugs);
    }

    public static void setUsedCategories(boolean _usedCategories) {
        Database._usedCategories = _usedCategories;
    }

    public static void setUsedBrands(boolean _usedBrands) {
        Database._usedBrands = _usedBrands;
    }

    public static void setUsedFoods(boolean _usedFoods) {
        Database._usedFoods = _usedFoods;
    }

    public static void setUsedAIs(boolean _usedAIs) {
        Database._usedAIs = _usedAIs;
    }

    public static void setUsedLaboratories(boolean usedLaboratories) {
        Database._usedLaboratories = usedLaboratories;
    }

    public static void setUsedDrugs(boolean usedDrugs) {
        Database._usedDrugs = usedDrugs;
    }

    /**
     * Path of the stored enciphered copy. It is null until connect() or check() has run
     * initDatabaseVars.
     */
    public static String getDbFilePath() {
        return (_dbFilePath);
    }

    /**
     * Installs the packaged database. It copies the asset to the cache path plus .bundle,
     * deciphers that copy into the cache path with the password held in this method and deletes
     * the .bundle copy. It then enciphers the result with the device key into the stored path and
     * deletes the plain copy. It returns false only on IOException; other exceptions from Security
     * reach connect().
     */
    private static boolean loadBundleDB(Context context) {
        boolean result = true;
        try {
            String bundleFilePath = _dbCacheFilePath + ".bundle";
            File bundleFile = new File(bundleFilePath);
            File dbFileIn = new File(_dbCacheFilePath);
            File dbFileOut = new File(_dbFilePath);
            InputStream in = context.getApplicationContext().getAssets().open(BUNDLE_DB_NAME);
            OutputStream out = new FileOutputStream(bundleFile);
            try {
                // Copies in 1 KB chunks. read() returns -1 at end of stream, and the last chunk
                // may be shorter than the buffer, so only len bytes are written.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0 , len);
                }
            } finally {
                out.close();
                in.close();
            }
            String _password = "<BUNDLE_PASSWORD>";
            Security.decipher(_password, bundleFilePath, _dbCacheFilePath);
            bundleFile.delete();
            String keyForEncipher = Security.generateKey(context);
            Security.encipher(keyForEncipher, _dbCacheFilePath, _dbFilePath);
            // The plain copy is removed here, and connect() re-creates it by deciphering the
            // stored file right after this returns.
            dbFileIn.delete();
        } catch (IOException error) {
            result = false;
            Log.e(TAG_CLASS_NAME, error.getMessage());
        }
        return (result);
    }

    /**
     * Copies settings rows into DatabaseSettings by key, then runs each count query and stores its
     * single value. Every execQuery replaces the shared cursor, so afterwards the cursor holds the
     * last count and _searchType is SEARCH_COUNT_HOTELS.
     */
    private static void loadDatabaseSettings() {
        execQuery(SEARCH_SETTINGS, null, null);
        while(nextRecord()) {
            // Keys are matched exactly. The schema code is read as a long for isDbSchemaOk, and
            // both date values are multiplied by 1000 as they are stored.
            if (_dbCursor.getString(IDX_SETTING_KEY).equals(SETTING_KEY_DB_SCHEMA_VERSION_CODE))
                DatabaseSettings.setDbSchemaVersionCode(_dbCursor.getLong(IDX_SETTING_VALUE));
            else if (_dbCursor.getString(IDX_SETTING_KEY).equals(SETTING_KEY_DB_PUBLISH_COUNTRY_CODE))
                DatabaseSettings.setDbPublishCountryCode(_dbCursor.getString(IDX_SETTING_VALUE));
            else if (_dbCursor.getString(IDX_SETTING_KEY).equals(SETTING_KEY_DB_PUBLISH_EDITION_NAME))
                DatabaseSettings.setDbPublishEditionName(_dbCursor.getString(IDX_SETTING_VALUE));
            else if (_dbCursor.getString(IDX_SETTING_KEY).equals(SETTING_KEY_DB_PUBLISH_VERSION_CODE))
                DatabaseSettings.setDbPublishVersionCode(_dbCursor.getString(IDX_SETTING_VALUE));
            else if (_dbCursor.getString(IDX_SETTING_KEY).equals(SETTING_KEY_DB_PUBLISH_VERSION_NAME))
                DatabaseSettings.setDbPublishVersionName(_dbCursor.getString(IDX_SETTING_VALUE));
            else if (_dbCursor.getString(IDX_SETTING_KEY).equals(SETTING_KEY_DB_PUBLISH_DATE))
                DatabaseSettings.setDbPublishDate(_dbCursor.getLong(IDX_SETTING_VALUE) * 1000);
            else if (_dbCursor.getString(IDX_SETTING_KEY).equals(SETTING_KEY_DRUGS_REVISION_DATE))
                DatabaseSettings.setDrugsRevisionDate(_dbCursor.getLong(IDX_SETTING_VALUE) * 1000);
        }

        // A count is stored only when its query produced a row. If a table is missing, execQuery
        // logs the error, nextRecord returns false and the earlier DatabaseSettings value stays.
        execQuery(SEARCH_COUNT_FOOD_COMPANIES, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountCompanies(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_FOOD_BRANDS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountBrands(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_FOOD_SUBTYPES, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountFoodCategories(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_FOODS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountFoods(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_FOOD_BARCODES, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountFoodBarcodes(_dbCursor.getInt(IDX_FOOD_BARCODES_COUNT));

        execQuery(SEARCH_COUNT_INGREDIENTS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountIngredients(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_DRUG_LABORATORIES, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountLaboratories(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_DRUG_AIS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountDrugAIs(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_DRUGS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountDrugs(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_DRUG_BARCODES, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountDrugBarcodes(_dbCursor.getInt(IDX_DRUG_BARCODES_COUNT));

        execQuery(SEARCH_COUNT_VENUES, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountVenues(_dbCursor.getInt(0));

        // These three counts rely on venue type IDs 1, 2 and 3 being fixed in their SQL.
        execQuery(SEARCH_COUNT_SHOPS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountShops(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_RESTAURANTS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountRestaurants(_dbCursor.getInt(0));

        execQuery(SEARCH_COUNT_HOTELS, null, null);
        if (nextRecord())
            DatabaseSettings.setDbCountHotels(_dbCursor.getInt(0));
    }

    /**
     * Sets the four path fields and creates both directories. From API level 8 on, it uses the
     * app's external files and cache directories and returns false when either is null, as when
     * shared storage is unavailable. check() maps that to DB_CHECK_ERROR_SDCARD_NOT_FOUND.
     * mkdirs() results are ignored, so existing directories are fine.
     */
    private static boolean initDatabaseVars(Context context) {
        // getExternalFilesDir and getExternalCacheDir arrived in API level 8, so older devices use
        // the fixed paths under the storage root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            _dbDirPath = DEFAULT_DB_PATH;
            _dbCacheDirPath = DEFAULT_DB_CACHE_PATH;
            _dbFilePath = _dbDirPath + DATAUPDATE_DB_NAME;
            _dbCacheFilePath = _dbCacheDirPath + DATAUPDATE_DB_NAME;
        } else {
            if ((context.getExternalFilesDir(null) == null) || (context.getExternalCacheDir() == null))
                return (false);
            _dbDirPath = context.getExternalFilesDir(null).getPath() + "/";
            _dbCacheDirPath = context.getExternalCacheDir().getPath() + "/";
            _dbFilePath = _dbDirPath + DATAUPDATE_DB_NAME;
            _dbCacheFilePath = _dbCacheDirPath + DATAUPDATE_DB_NAME;
        }
        File pathFile = new File(_dbDirPath);
        pathFile.mkdirs();
        pathFile = new File(_dbCacheDirPath);
        pathFile.mkdirs();
        return (true);
    }

    /**
     * Creates empty files, and .bak variants, named with DB_OLD_FILE_NAME in the three directories
     * deleteOldFiles scans. An IOException stops at the first file that fails, and it is logged
     * without a stack trace.
     */
    private static void createOldFiles() {
        File pathFile = new File(DB_OLD_PATH);
        pathFile.mkdirs();
        pathFile = new File (DB_OLD_CACHE_PATH_1);
        pathFile.mkdirs();
        pathFile = new File (DB_OLD_CACHE_PATH_2);
        pathFile.mkdirs();
        try {
            pathFile = new File(DB_OLD_PATH + DB_OLD_FILE_NAME);
            pathFile.createNewFile();
            pathFile = new File(DB_OLD_PATH + DB_OLD_FILE_NAME + ".bak");
            pathFile.createNewFile();
            pathFile = new File(DB_OLD_CACHE_PATH_1 + DB_OLD_FILE_NAME);
            pathFile.createNewFile();
            pathFile = new File(DB_OLD_CACHE_PATH_1 + DB_OLD_FILE_NAME + ".bak");
            pathFile.createNewFile();
            pathFile = new File(DB_OLD_CACHE_PATH_2 + DB_OLD_FILE_NAME);
            pathFile.createNewFile();
            pathFile = new File(DB_OLD_CACHE_PATH_2 + DB_OLD_FILE_NAME + ".bak");
            pathFile.createNewFile();
        } catch (IOException error) {
            Log.e(TAG_CLASS_NAME, "--createOldFiles(): IOException");
        }
    }

    /**
     * Writes, at debug level, one listing per directory of the entries starting with
     * DB_OLD_FILE_NAME.
     */
    private static void listOldFiles(String title) {
        Log.d(TAG_CLASS_NAME, title);
        Log.d(TAG_CLASS_NAME, "--Files and Dirs in: " + DB_OLD_PATH);
        Log.d(TAG_CLASS_NAME, Database.listFilesAndDirs(DB_OLD_PATH, DB_OLD_FILE_NAME));
        Log.d(TAG_CLASS_NAME, "--Files and Dirs in: " + DB_OLD_CACHE_PATH_1);
        Log.d(TAG_CLASS_NAME, Database.listFilesAndDirs(DB_OLD_CACHE_PATH_1, DB_OLD_FILE_NAME));
        Log.d(TAG_CLASS_NAME, "--Files and Dirs in: " + DB_OLD_CACHE_PATH_2);
        Log.d(TAG_CLASS_NAME, Database.listFilesAndDirs(DB_OLD_CACHE_PATH_2, DB_OLD_FILE_NAME));
    }

    /**
     * Returns the directory path followed by one indented line per entry whose name starts with
     * startName. For a folder holding DB_OLD_FILE_NAME and DB_OLD_FILE_NAME.bak, it returns the
     * header plus two lines. A missing or unreadable directory gives only the header, because
     * listFiles returns null.
     */
    private static String listFilesAndDirs(String path, String startName) {
        final String pattern = startName;
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return (name.startsWith(pattern));
            }
        };
        File f = new File(path);
        String result = f.getPath() + ":\n";
        File[] files = f.listFiles(filter);
        if (files == null)
            return (result);
        for(File file : files){
            result = result.concat("    " + file.getPath() + "\n");
        }
        return (result);
    }

    /**
     * Runs deleteFilesAndDirs on the three scanned directories with the DB_OLD_FILE_NAME prefix.
     */
    private static void deleteOldFiles() {
        Database.deleteFilesAndDirs(DB_OLD_PATH, DB_OLD_FILE_NAME);
        Database.deleteFilesAndDirs(DB_OLD_CACHE_PATH_1, DB_OLD_FILE_NAME);
        Database.deleteFilesAndDirs(DB_OLD_CACHE_PATH_2, DB_OLD_FILE_NAME);
    }

    /**
     * File.delete() removes only files and empty directories, so a non-empty matching folder
     * stays, and failures are not reported. A missing directory makes listFiles return null and
     * the method return at once.
     */
    private static void deleteFilesAndDirs(String path, String startName) {
        final String pattern = startName;
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return (name.startsWith(pattern));
            }
        };
        File f = new File(path);
        File[] files = f.listFiles(filter);
        if (files == null)
            return;
        for(File file : files){
            file.delete();
        }
    }

    /**
     * True when a settings table exists. It goes through execQuery, so it replaces the shared
     * cursor and _searchType.
     */
    private static boolean dbHasTables() {
        Cursor cursor = execQuery(SEARCH_MASTER_FOR_SETTINGS, null, null);
        return (cursor.getCount() > 0);
    }

    /**
     * Compares the long value loaded by loadDatabaseSettings with DB_SCHEMA_VERSION.
     */
    private static boolean isDbSchemaOk() {
        return (DatabaseSettings.getDbSchemaVersionCode() == DB_SCHEMA_VERSION);
    }

    private static boolean tablesHaveRecords() {
        return (true);
    }

    /**
     * True only when the food_barcodes table exists and holds at least one row. It uses its own
     * cursors on _dbConn and leaves the shared cursor alone. Any exception, including a null
     * connection, yields false.
     */
    public static boolean hasFoodBarcodesFeature() {
        try {
            Cursor cursor = _dbConn.rawQuery(QUERY_MASTER_FOR_FOOD_BARCODES, null);
            boolean hasFeature = false;
            if (cursor.getCount() > 0) {
                cursor.close();
                // The lookup cursor is closed before the count replaces it. The close after the if
                // handles whichever cursor is current.
                cursor = _dbConn.rawQuery(QUERY_COUNT_FOOD_BARCODES, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    hasFeature = cursor.getInt(IDX_FOOD_BARCODES_COUNT) > 0;
                }
            }
            cursor.close();
            return (hasFeature);
        } catch (Exception error) {
            Log.e(TAG_CLASS_NAME, "--hasFoodBarcodesFeature(): " + error);
        }
        return (false);
    }

    /**
     * Same two-step test as the food version, against drug_barcodes.
     */
    public static boolean hasDrugBarcodesFeature() {
        try {
            Cursor cursor = _dbConn.rawQuery(QUERY_MASTER_FOR_DRUG_BARCODES, null);
            boolean hasFeature = false;
            if (cursor.getCount() > 0) {
                cursor.close();
                cursor = _dbConn.rawQuery(QUERY_COUNT_DRUG_BARCODES, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    hasFeature = cursor.getInt(IDX_DRUG_BARCODES_COUNT) > 0;
                }
            }
            cursor.close();
            return (hasFeature);
        } catch (Exception error) {
            Log.e(TAG_CLASS_NAME, "--hasDrugBarcodesFeature(): " + error);
        }
        return (false);
    }

    /**
     * True when a table named shops exists; its row count is not checked.
     */
    public static boolean hasShopsFeature() {
        try {
            Cursor cursor = _dbConn.rawQuery(QUERY_MASTER_FOR_SHOPS, null);
            boolean hasFeature = false;
            if (cursor.getCount() > 0) {
                hasFeature = true;
            }
            cursor.close();
            return (hasFeature);
        } catch (Exception error) {
            Log.e(TAG_CLASS_NAME, "--hasShopsFeature(): " + error);
        }
        return (false);
    }

    /**
     * When the probe column is missing, it adds and fills the *_ua columns in the working copy. It
     * then enciphers the working copy back over the stored file, so later launches start from the
     * patched database and skip this step. Save errors are ignored, which leaves the stored file
     * unpatched, so patching would run again on the next connect.
     */
    private static void patchAndSaveDB(Context context) {
        if (needToPatchDB()) {
            patchDB();
            String keyForEncipher;
            try {
                File dbFileInCache = new File(_dbCacheFilePath);
                if (dbFileInCache.exists()) {
                    keyForEncipher = Security.generateKey(context);
                    Security.encipher(keyForEncipher, _dbCacheFilePath, _dbFilePath);
                }
            } catch (Exception error) {
            }
        }
    }

    /**
     * getColumnIndex returns -1 when the column is missing from the result. A failed query, such
     * as one with no food_subtypes table, leaves the result false, so no patch is tried.
     */
    private static boolean needToPatchDB() {
        boolean result = false;
        try {
            Cursor cursor = _dbConn.rawQuery(QUERY_ANY_PATCHED_TABLE, null);
            if (cursor.getColumnIndex(ANY_PATCHED_COLUMN) == -1)
                result = true;
            cursor.close();
        } catch (Exception error) {
        }
        return (result);
    }

    /**
     * Each ALTER/UPDATE group runs in its own transaction, so a failed group does not undo the
     * others. Turning synchronous off cuts disk syncs during these bulk writes on this connection.
     * VACUUM, ANALYZE and REINDEX run after the try, outside any transaction as VACUUM requires,
     * whether or not the groups succeeded.
     */
    private static boolean patchDB() {
        boolean result = false;
        if (_dbConn != null) {
            try {
                //--Optimize for updates and schema changes
                _dbConn.execSQL("PRAGMA synchronous = OFF");
                createUnaccentedColumns(new String[] {ALTER_FOOD_TYPES_UA},
                        UPDATE_FOOD_TYPES_UA);
                createUnaccentedColumns(new String[] {ALTER_FOOD_SUBTYPES_UA},
                        UPDATE_FOOD_SUBTYPES_UA);
                createUnaccentedColumns(new String[] {ALTER_FOOD_COMPANIES_UA},
                        UPDATE_FOOD_COMPANIES_UA);
                createUnaccentedColumns(new String[] {ALTER_FOOD_BRANDS_UA},
                        UPDATE_FOOD_BRANDS_UA);
                createUnaccentedColumns(new String[] {ALTER_FOODS_UA},
                        UPDATE_FOODS_UA);
                createUnaccentedColumns(new String[] {ALTER_DRUG_AIS_UA},
                        UPDATE_DRUG_AIS_UA);
                createUnaccentedColumns(new String[] {ALTER_DRUG_LABORATORIES_UA},
                        UPDATE_DRUG_LABORATORIES_UA);
                createUnaccentedColumns(new String[] {ALTER_DRUGS_UA},
                        UPDATE_DRUGS_UA);
                createUnaccentedColumns(new String[] {ALTER_COSMETIC_SUBTYPES_UA},
                        UPDATE_COSMETIC_SUBTYPES_UA);
                createUnaccentedColumns(new String[] {ALTER_COSMETICS_UA},
                        UPDATE_COSMETICS_UA);
                createUnaccentedColumns(new String[] {ALTER_VENUES_NAME_UA,
                                ALTER_VENUES_ADDRESS_UA,
                                ALTER_VENUES_CITY_UA,
                                ALTER_VENUES_PROVINCE_UA},
                        UPDATE_VENUES_UA);
                result = true;
            } catch (Exception error) {
            }
            _dbConn.execSQL("VACUUM");
            _dbConn.execSQL("ANALYZE");
            _dbConn.execSQL("REINDEX");
        }
        return (result);
    }

    /**
     * Applies every ALTER and then the UPDATE in one transaction. It marks the transaction
     * successful only if all of them ran, so endTransaction commits the whole group or rolls all
     * of it back. Errors inside the try are swallowed, so patchDB goes on to the next group.
     */
    private static void createUnaccentedColumns(String[] alters, String update) throws Exception {
        _dbConn.beginTransaction();
        try {
            for (int c = 0; c < alters.length; c++) {
                _dbConn.execSQL(alters[c]);
            }
            _dbConn.execSQL(update);
            _dbConn.setTransactionSuccessful();
        } catch (Exception error) {
            // Do nothing.
        } finally {
            _dbConn.endTransaction();
        }
    }

    /**
     * Maps each character through the UNICODE/PLAIN_ASCII tables by position and copies any other
     * character unchanged; null gives null. For example, 'Jamón Ñora' becomes 'Jamon Nora'. Case
     * is kept, and characters outside the table, such as 'ß' or 'æ', pass through. execQuery
     * applies it to every search term.
     */
    public static String unaccented(String value) {
        StringBuilder result = null;
        if (value != null) {
            result = new StringBuilder();
            int len = value.length();
            for (int i = 0; i < len; i++) {
                char ch = value.charAt(i);
                // indexOf scans the 60-character table once for each input character, which is
                // enough for short search terms.
                int pos = UNICODE.indexOf(ch);
                if (pos > -1) {
                    result.append(PLAIN_ASCII.charAt(pos));
                } else {
                    result.append(ch);
                }
            }
            return (result.toString());
        } else
            return (null);
    }

}
