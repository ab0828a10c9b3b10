package com.garnotia.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

/**
 * Single store for the app's preferences. Every value is cached in a static field, loaded once
 * from the default SharedPreferences on the first getInstance call, and written back synchronously
 * by each setter. Cache and storage stay equal as long as all writes go through this class.
 */
public class Settings
{
	//~ License Type Settings ---------------------------------------------------
	public static final int LICENSE_TYPE_UNKNOWN = -1;
	/**
	 * License types are treated as bit flags. getLicenseType keeps only 0 and 2 and resets every
	 * other value.
	 */
	public static final int LICENSE_TYPE_NONE = 0;
	public static final int LICENSE_TYPE_REGISTER = 1;
	public static final int LICENSE_TYPE_SUBSCRIPTION = 2;
	/**
	 * OPTIONS is another name for SUBSCRIPTION (2). It is the default when no license type has
	 * been stored.
	 */
	public static final int LICENSE_TYPE_OPTIONS = LICENSE_TYPE_SUBSCRIPTION;
	/**
	 * REGISTER | SUBSCRIPTION = 1 | 2 = 3.
	 */
	public static final int LICENSE_TYPE_BOTH = (LICENSE_TYPE_REGISTER | LICENSE_TYPE_SUBSCRIPTION);
	
	//~ Register Status Settings ------------------------------------------------
	public static final int REGISTER_STATUS_UNKNOWN = -1;
	public static final int REGISTER_STATUS_NOT_REGISTERED = 0;
	public static final int REGISTER_STATUS_READY = 1;
	public static final int REGISTER_STATUS_ERROR = 2;
	
	//~ Venues Sort By Settings -------------------------------------------------
	public static final int VENUES_SORT_BY_NONE = 0;
	public static final int VENUES_SORT_BY_AREA = 1;
	public static final int VENUES_SORT_BY_DISTANCE = 2;
	
	//~ Preference Settings -----------------------------------------------------
	private static final String KEY_LANGUAGE_CODE = "language_code";
	/**
	 * The key strings are the names under which values sit in storage, so renaming one makes
	 * existing installs fall back to its default. This language default only holds until the first
	 * load. After that, a missing key falls back to the current locale's language instead.
	 */
	private static final String DEFAULT_LANGUAGE_CODE = "en";
	
	private static final String KEY_LICENSE_TYPE = "license_type";
	private static final int DEFAULT_LICENSE_TYPE = LICENSE_TYPE_OPTIONS;
	
	private static final String KEY_REGISTER_STATUS = "register_status";
	private static final int DEFAULT_REGISTER_STATUS = REGISTER_STATUS_NOT_REGISTERED;
	
	private static final String KEY_USER_NAME = "user_name";
	private static final String DEFAULT_USER_NAME = "";
	
	private static final String KEY_USER_TOKEN = "user_token";
	private static final String DEFAULT_USER_TOKEN = "";
	
	private static final String KEY_DEVICE_UUID = "device_uuid";
	private static final String DEFAULT_DEVICE_UUID = "";
	
	private static final String KEY_SUBSCRIPTION_PRODUCT_ID = "subscription_product_id";
	private static final String KEY_SUBSCRIPTION_PRODUCT_TITLE = "subscription_product_title";
	private static final String KEY_SUBSCRIPTION_PRODUCT_DESCRIPTION = "subscription_product_description";
	private static final String KEY_SUBSCRIPTION_PRICE_AMOUNTMICROS = "subscription_price_amountmicros";
	private static final String KEY_SUBSCRIPTION_PRICE_CURRENCYCODE = "subscription_price_currencycode";
	private static final String KEY_SUBSCRIPTION_PURCHASE_ORDERID = "subscription_purchase_orderid";
	private static final String KEY_SUBSCRIPTION_PURCHASE_STATE = "subscription_purchase_state";
	private static final String KEY_SUBSCRIPTION_PURCHASE_TIME = "subscription_purchase_time";
	private static final String KEY_SUBSCRIPTION_PURCHASE_TOKEN = "subscription_purchase_token";
	private static final String KEY_SUBSCRIPTION_PURCHASE_AUTORENEWING = "subscription_purchase_autorenewing";
	/**
	 * This one shared mutable instance is three things at once: the field default, the source of
	 * per-key defaults when loading, and the value returned when loading fails. Changing it
	 * through its setters changes all three.
	 */
	private static final Subscription DEFAULT_SUBSCRIPTION = new Subscription();
	
	private static final String KEY_LAST_APP_VERSION = "last_app_version";
	private static final int DEFAULT_LAST_APP_VERSION = 0;
	
	private static final String KEY_LAST_DB_VERSION = "last_db_version";
	private static final int DEFAULT_LAST_DB_VERSION = 0;
	
	private static final String KEY_LAST_DATAUPDATE_DATE = "last_dataupdate_date";
	private static final long DEFAULT_LAST_DATAUPDATE_DATE = 0;
	
	private static final String KEY_VENUES_SORT_BY = "venues_sort_by";
	private static final int DEFAULT_VENUES_SORT_BY = VENUES_SORT_BY_AREA;
	
	/**
	 * The stored key says "distance" while the constant says "system". Keep the string as it is so
	 * saved choices still load.
	 */
	private static final String KEY_VENUES_METRIC_SYSTEM = "venues_metric_distance";
	private static final boolean DEFAULT_VENUES_METRIC_SYSTEM = true;
	
	/**
	 * The ad keys are public, unlike the others, so code outside this class can refer to the same
	 * preference names.
	 */
	public static final String KEY_SHOW_ADS_BANNER = "show_ads_banner";
	private static final boolean DEFAULT_SHOW_ADS_BANNER = true;
	public static final String KEY_SHOW_ADS_INTERSTITIAL = "show_ads_interstitial";
	private static final boolean DEFAULT_SHOW_ADS_INTERSTITIAL = false;
	public static final String KEY_SHOW_ADS_REWARDED_VIDEO = "show_ads_rewarded_video";
	private static final boolean DEFAULT_SHOW_ADS_REWARDED_VIDEO = false;
	public static final String KEY_SHOW_ADS_NATIVE = "show_ads_native";
	private static final boolean DEFAULT_SHOW_ADS_NATIVE = false;
	
	public static final String KEY_COUNTER_ADS_BANNER = "counter_ads_banner";
	/**
	 * Follows the banner flag: 1 while banners are shown by default, 0 if that default is turned
	 * off.
	 */
	private static final long DEFAULT_COUNTER_ADS_BANNER = (DEFAULT_SHOW_ADS_BANNER?1:0);
	public static final String KEY_COUNTER_ADS_INTERSTITIAL = "counter_ads_interstitial";
	private static final long DEFAULT_COUNTER_ADS_INTERSTITIAL = 3;
	public static final String KEY_COUNTER_ADS_REWARDED_VIDEO = "counter_ads_rewarded_video";
	private static final long DEFAULT_COUNTER_ADS_REWARDED_VIDEO = 1;
	public static final String KEY_COUNTER_ADS_NATIVE = "counter_ads_native";
	private static final long DEFAULT_COUNTER_ADS_NATIVE = 10;
	
	//~ Private Fields ----------------------------------------------------------
	private static Context	_appContext;
	
	/**
	 * This instance is created before the static fields below get their initial values, because
	 * static initializers run in textual order. The constructor must therefore not read or write
	 * them, since they would be overwritten. loadAllSettings fills them later.
	 */
	private static final Settings _instance = new Settings();
	private static String _languageCode = DEFAULT_LANGUAGE_CODE;
	private static int _licenseType = DEFAULT_LICENSE_TYPE;
	private static int _registerStatus = DEFAULT_REGISTER_STATUS;
	private static String _userName = DEFAULT_USER_NAME;
	private static String _userToken = DEFAULT_USER_TOKEN;
	private static String _deviceUUID = DEFAULT_DEVICE_UUID;
	private static Subscription _subscription = DEFAULT_SUBSCRIPTION;
	private static int _lastAppVersion = DEFAULT_LAST_APP_VERSION;
	private static int _lastDbVersion = DEFAULT_LAST_DB_VERSION;
	private static long _lastDataupdateDate = DEFAULT_LAST_DATAUPDATE_DATE;
	private static int _venuesSortBy = DEFAULT_VENUES_SORT_BY;
	private static boolean _venuesMetricSystem = DEFAULT_VENUES_METRIC_SYSTEM;
	private static boolean _showAdsBanner = DEFAULT_SHOW_ADS_BANNER;
	private static boolean _showAdsInterstitial = DEFAULT_SHOW_ADS_INTERSTITIAL;
	private static boolean _showAdsRewardedVideo = DEFAULT_SHOW_ADS_REWARDED_VIDEO;
	private static boolean _showAdsNative = DEFAULT_SHOW_ADS_NATIVE;
	private static long _counterAdsBanner = DEFAULT_COUNTER_ADS_BANNER;
	private static long _counterAdsInterstitial = DEFAULT_COUNTER_ADS_INTERSTITIAL;
	private static long _counterAdsRewardedVideo = DEFAULT_COUNTER_ADS_REWARDED_VIDEO;
	private static long _counterAdsNative = DEFAULT_COUNTER_ADS_NATIVE;
	
	/**
	 * Private constructor Settings.
	 * 
	 */
	private Settings()
	{
		return;
	}
	
	/**
	 * Get the singleton instance of Settings.
	 * 
	 * @return Settings instance.
	 */
	public static Settings getInstance(final Context c)
	{
		// Loading happens only on the first call, and later calls ignore their context. The
		// application context is kept instead of c, so the static field never holds an activity.
		if (_appContext == null)
		{
			// Must be assigned before loadAllSettings, because getLocale and setLocale read
			// _appContext rather than the passed context.
			_appContext = c.getApplicationContext();
			_instance.loadAllSettings(_appContext);
		}
		return _instance;
	}
	
	/**
	 * Gets the language code.
	 * 
	 * @return the language code
	 */
	public String getLanguageCode()
	{
		return _languageCode;
	}

	/**
	 * Sets the language code.
	 * 
	 * @param languageCode the new language code
	 */
	public void setLanguageCode(final String languageCode)
	{
		// The value is cached first and stored second. It is then applied to the resources, so
		// resources looked up afterwards use the new language.
		_languageCode = languageCode;
		saveStringSetting(_appContext, KEY_LANGUAGE_CODE, _languageCode);
		setLocale(_languageCode);
		return;
	}

	/**
	 * Gets the app license type.
	 * 
	 * @return the license type
	 */
	public int getLicenseType()
	{
		// Verification -> LicenseType subscription ONLY
		if ((_licenseType & LICENSE_TYPE_SUBSCRIPTION) != _licenseType)
		{
			// Values kept: 2 (2 & 2 = 2) and 0 (0 & 2 = 0). Values reset: 1 (1 & 2 = 0), 3 (3 & 2
			// = 2) and -1 (-1 & 2 = 2). The reset is persisted, so this getter can write to
			// storage.
			setLicenseType(LICENSE_TYPE_SUBSCRIPTION);
		}
		
		return _licenseType;
	}
	
	/**
	 * Sets the app license type.
	 * 
	 * @param licenseType the new app license type
	 */
	public void setLicenseType(final int licenseType)
	{
		_licenseType = licenseType;
		saveIntSetting(_appContext, KEY_LICENSE_TYPE, _licenseType);
		return;
	}

	/**
	 * Gets the register status.
	 * 
	 * @return the register status
	 */
	public int getRegisterStatus()
	{
		return _registerStatus;
	}
	
	/**
	 * Sets the register status.
	 * 
	 * @param registerStatus the new register status
	 */
	public void setRegisterStatus(final int registerStatus)
	{
		_registerStatus = registerStatus;
		saveIntSetting(_appContext, KEY_REGISTER_STATUS, _registerStatus);
		return;
	}

	/**
	 * Returns true if license is valid.
	 * 
	 * @return true, if license is valid
	 */
	public boolean isValidLicense()
	{
		// This reads the raw field, not getLicenseType, so nothing is normalized here. Only
		// exactly 1 or 2 can yield true; 0, 3 and -1 always return false.
		boolean result = false;
		
		if (_licenseType == LICENSE_TYPE_REGISTER)
		{
			// A REGISTER license is valid only in the READY status; NOT_REGISTERED, ERROR and
			// UNKNOWN all count as invalid.
			result = (_registerStatus == REGISTER_STATUS_READY);
		}
		else if (_licenseType == LICENSE_TYPE_SUBSCRIPTION)
		{
			// A purchase time of 0 is the Subscription default and stands for no recorded
			// purchase. Any other value counts as valid, whatever the purchase state or order ID.
			result = (_subscription.getPurchaseTime() != 0);
		}
		
		return result;
	}

	/**
	 * Gets the subscription.
	 * 
	 * @return the subscription
	 */
	public Subscription getSubscription()
	{
		// Returns the cached object itself. Changes made through its setters show here at once but
		// reach storage only when setSubscription is called.
		return _subscription;
	}

	/**
	 * Sets the subscription.
	 * 
	 * @param subscription the new subscription
	 */
	public void setSubscription(final Subscription subscription)
	{
		// The reference is kept, not a copy. Later changes to the object by the caller alter the
		// cached value but not what was stored.
		_subscription = subscription;
		saveSubscriptionSetting(_appContext, subscription);
		return;
	}
	
	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName()
	{
		return _userName;
	}

	/**
	 * Sets the user name.
	 * 
	 * @param userName the new user name
	 */
	public void setUserName(final String userName)
	{
		_userName = userName;
		saveStringSetting(_appContext, KEY_USER_NAME, _userName);
		return;
	}

	/**
	 * Gets the user token.
	 * 
	 * @return the user token
	 */
	public String getUserToken()
	{
		return _userToken;
	}

	/**
	 * Sets the user token.
	 * 
	 * @param token the new user token
	 */
	public void setUserToken(final String token)
	{
		_userToken = token;
		saveStringSetting(_appContext, KEY_USER_TOKEN, _userToken);
		return;
	}

	/**
	 * Gets the Device UUID.
	 * 
	 * @return the device UUID
	 */
	public String getDeviceUUID()
	{
		return _deviceUUID;
	}
	
	/**
	 * Sets the device UUID.
	 * 
	 * @param uuid the new device UUID
	 */
	public void setDeviceUUID(final String uuid)
	{
		_deviceUUID = uuid;
		saveStringSetting(_appContext, KEY_DEVICE_UUID, _deviceUUID);
		return;
	}
	
	/**
	 * Gets the last app version.
	 * 
	 * @return the last app version
	 */
	public long getLastAppVersion()
	{
		// The int field is widened to long here, while the setter takes an int.
		return _lastAppVersion;
	}

	/**
	 * Sets the last app version.
	 * 
	 * @param appVersion the new last app version
	 */
	public void setLastAppVersion(final int appVersion)
	{
		_lastAppVersion = appVersion;
		saveIntSetting(_appContext, KEY_LAST_APP_VERSION, _lastAppVersion);
		return;
	}
	
	/**
	 * Gets the last database version.
	 * 
	 * @return the last database version
	 */
	public int getLastDbVersion()
	{
		return _lastDbVersion;
	}

	/**
	 * Sets the last db version.
	 * 
	 * @param dbVersion the new last db version
	 */
	public void setLastDbVersion(final int dbVersion)
	{
		_lastDbVersion = dbVersion;
		saveIntSetting(_appContext, KEY_LAST_DB_VERSION, _lastDbVersion);
		return;
	}
	
	/**
	 * Gets the last dataupdate date.
	 * 
	 * @return the dataupdate date
	 */
	public long getDataupdateDate()
	{
		// 0 is the default when nothing has been stored.
		return _lastDataupdateDate;
	}
	
	/**
	 * Sets the last dataupdate date.
	 * 
	 * @param date the new dataupdate date (value in milliseconds)
	 */
	public void setDataupdateDate(final long date)
	{
		_lastDataupdateDate = date;
		saveLongSetting(_appContext, KEY_LAST_DATAUPDATE_DATE, _lastDataupdateDate);
		return;
	}
	
	/**
	 * Gets the venues sort by.
	 * 
	 * @return the venues sort by
	 */
	public int getVenuesSortBy()
	{
		return _venuesSortBy;
	}
	
	/**
	 * Sets the venues sort by.
	 * 
	 * @param venuesSortBy the new venues sort by
	 */
	public void setVenuesSortBy(final int venuesSortBy)
	{
		_venuesSortBy = venuesSortBy;
		saveIntSetting(_appContext, KEY_VENUES_SORT_BY, _venuesSortBy);
		return;
	}
	
	/**
	 * Gets the venues UI unit system is metric or imperial.
	 * 
	 * @return the is "Metric" unit system boolean
	 */
	public boolean isMetricSystem()
	{
		return _venuesMetricSystem;
	}

	/**
	 * Sets the venues unit system is metric or imperial.
	 * 
	 * @param venuesIsMetric value of selected unit system: true = metric system,
	 * false = imperial
	 */
	public void setMetricSystem(final boolean venuesIsMetric)
	{
		_venuesMetricSystem = venuesIsMetric;
		saveBooleanSetting(_appContext, KEY_VENUES_METRIC_SYSTEM, _venuesMetricSystem);
		return;
	}
	
	/**
	 * Gets the show ads banner value.
	 * 
	 * @return the show ads banner
	 */
	public boolean getShowAdsBanner()
	{
		return _showAdsBanner;
	}

	/**
	 * Sets the show ads banner.
	 * 
	 * @param showAdsBanner the new show ads banner
	 */
	public void setShowAdsBanner(final boolean showAdsBanner)
	{
		_showAdsBanner = showAdsBanner;
		saveBooleanSetting(_appContext, KEY_SHOW_ADS_BANNER, _showAdsBanner);	
		return;
	}

	/**
	 * Gets the show ads interstitial value.
	 * 
	 * @return the show ads interstitial
	 */
	public boolean getShowAdsInterstitial()
	{
		return _showAdsInterstitial;
	}

	/**
	 * Sets the show ads interstitial.
	 * 
	 * @param showAdsInterstitial the new show ads interstitial
	 */
	public void setShowAdsInterstitial(final boolean showAdsInterstitial)
	{
		_showAdsInterstitial = showAdsInterstitial;
		saveBooleanSetting(_appContext, KEY_SHOW_ADS_INTERSTITIAL, _showAdsInterstitial);	
		return;
	}

	/**
	 * Gets the show ads rewarded video value.
	 * 
	 * @return the show ads rewarded video
	 */
	public boolean getShowAdsRewardedVideo()
	{
		return _showAdsRewardedVideo;
	}

	/**
	 * Sets the show ads rewarded video.
	 * 
	 * @param showAdsRewardedVideo the new show ads rewarded video
	 */
	public void setShowAdsRewardedVideo(final boolean showAdsRewardedVideo)
	{
		_showAdsRewardedVideo = showAdsRewardedVideo;
		saveBooleanSetting(_appContext, KEY_SHOW_ADS_REWARDED_VIDEO, _showAdsRewardedVideo);	
		return;
	}

	/**
	 * Gets the show native ads value.
	 * 
	 * @return the show native ads
	 */
	public boolean getShowAdsNative()
	{
		return _showAdsNative;
	}

	/**
	 * Sets the show native ads value.
	 * 
	 * @param showAdsNative the new show native ads
	 */
	public void setShowAdsNative(final boolean showAdsNative)
	{
		_showAdsNative = showAdsNative;
		saveBooleanSetting(_appContext, KEY_SHOW_ADS_NATIVE, _showAdsNative);	
		return;
	}

	/**
	 * Gets the counter ads banner value.
	 * 
	 * @return the counter ads banner
	 */
	public long getCounterAdsBanner()
	{
		return _counterAdsBanner;
	}

	/**
	 * Sets the counter ads banner.
	 * 
	 * @param counterAdsBanner the new counter ads banner
	 */
	public void setCounterAdsBanner(final long counterAdsBanner)
	{
		_counterAdsBanner = counterAdsBanner;
		saveLongSetting(_appContext, KEY_COUNTER_ADS_BANNER, _counterAdsBanner);	
		return;
	}

	/**
	 * Gets the counter ads interstitial value.
	 * 
	 * @return the counter ads interstitial
	 */
	public long getCounterAdsInterstitial()
	{
		return _counterAdsInterstitial;
	}

	/**
	 * Sets the counter ads interstitial.
	 * 
	 * @param counterAdsInterstitial the new counter ads interstitial
	 */
	public void setCounterAdsInterstitial(final long counterAdsInterstitial)
	{
		_counterAdsInterstitial = counterAdsInterstitial;
		saveLongSetting(_appContext, KEY_COUNTER_ADS_INTERSTITIAL, _counterAdsInterstitial);
		return;
	}
	
	/**
	 * Gets the counter ads rewarded video value.
	 * 
	 * @return the counter ads rewarded video
	 */
	public long getCounterAdsRewardedVideo()
	{
		return _counterAdsRewardedVideo;
	}

	/**
	 * Sets the counter ads rewarded video.
	 * 
	 * @param counterAdsRewardedVideo the new counter ads rewarded video
	 */
	public void setCounterAdsRewardedVideo(final long counterAdsRewardedVideo)
	{
		_counterAdsRewardedVideo = counterAdsRewardedVideo;
		saveLongSetting(_appContext, KEY_COUNTER_ADS_REWARDED_VIDEO, _counterAdsRewardedVideo);
		return;
	}
	
	/**
	 * Gets the counter ads native value.
	 * 
	 * @return the counter ads native
	 */
	public long getCounterAdsNative()
	{
		return _counterAdsNative;
	}

	/**
	 * Sets the counter ads native.
	 * 
	 * @param counterAdsNative the new counter ads native
	 */
	public void setCounterAdsNative(final long counterAdsNative)
	{
		_counterAdsNative = counterAdsNative;
		saveLongSetting(_appContext, KEY_COUNTER_ADS_NATIVE, _counterAdsNative);
		return;
	}
	
	/**
	 * Gets the system current locale.
	 * 
	 * @return the locale (language code)
	 */
	public String getLocale()
	{
		// Reads the language of the app's current resource configuration. After setLocale this is
		// the chosen language, not necessarily the device's. During loading it runs before
		// setLocale, so there it gives the device language.
		Resources res = _appContext.getResources();
        Configuration conf = res.getConfiguration();
        return conf.locale.getLanguage();
	}
	
	/**
	 * Sets the system default locale.
	 * 
	 * @param languageCode the new locale (language code)
	 */
	public void setLocale(final String languageCode)
	{
		Resources res = _appContext.getResources();
        Configuration conf = res.getConfiguration();
        // Only the language is set, so any country or variant of the previous locale is dropped.
        conf.locale = new Locale(languageCode);
        // The Configuration returned by getConfiguration is changed in place and then pushed back,
        // so the new locale takes effect for these Resources.
        res.updateConfiguration(conf, res.getDisplayMetrics());
	}
	
	/**
	 * Load all Settings from preferences system.
	 * 
	 * @param c The current context of app.
	 */
	private void loadAllSettings(final Context c)
	{
		// When no language has been stored, the current locale's language is used, not
		// DEFAULT_LANGUAGE_CODE.
		_languageCode = loadStringSetting(c, KEY_LANGUAGE_CODE, getLocale());
		// Applied at once, so a stored language overrides the device locale from the first load
		// onward.
		setLocale(_languageCode);
		// Reads the raw value. A stored value other than 0 or 2 is corrected only on the next
		// getLicenseType call.
		_licenseType = loadIntSetting(c, KEY_LICENSE_TYPE, LICENSE_TYPE_OPTIONS);
		_registerStatus = loadIntSetting(c, KEY_REGISTER_STATUS, REGISTER_STATUS_NOT_REGISTERED);
		_userName = loadStringSetting(c, KEY_USER_NAME, DEFAULT_USER_NAME);
		_userToken = loadStringSetting(c, KEY_USER_TOKEN, DEFAULT_USER_TOKEN);
		_deviceUUID = loadStringSetting(c, KEY_DEVICE_UUID, DEFAULT_DEVICE_UUID);
		// Ten keys are read as one unit; see loadSubscriptionSetting.
		_subscription = loadSubscriptionSetting(c, DEFAULT_SUBSCRIPTION);
		_lastAppVersion = loadIntSetting(c, KEY_LAST_APP_VERSION, DEFAULT_LAST_APP_VERSION);
		_lastDbVersion = loadIntSetting(c, KEY_LAST_DB_VERSION, DEFAULT_LAST_DB_VERSION);
		_lastDataupdateDate = loadLongSetting(c, KEY_LAST_DATAUPDATE_DATE, DEFAULT_LAST_DATAUPDATE_DATE);
		_venuesSortBy = loadIntSetting(c, KEY_VENUES_SORT_BY, DEFAULT_VENUES_SORT_BY);
		_venuesMetricSystem = loadBooleanSetting(c, KEY_VENUES_METRIC_SYSTEM, DEFAULT_VENUES_METRIC_SYSTEM);
		_showAdsBanner = loadBooleanSetting(c, KEY_SHOW_ADS_BANNER, DEFAULT_SHOW_ADS_BANNER);
		_showAdsInterstitial = loadBooleanSetting(c, KEY_SHOW_ADS_INTERSTITIAL, DEFAULT_SHOW_ADS_INTERSTITIAL);
		_showAdsRewardedVideo = loadBooleanSetting(c, KEY_SHOW_ADS_REWARDED_VIDEO, DEFAULT_SHOW_ADS_REWARDED_VIDEO);
		_showAdsNative = loadBooleanSetting(c, KEY_SHOW_ADS_NATIVE, DEFAULT_SHOW_ADS_NATIVE);
		_counterAdsBanner = loadLongSetting(c, KEY_COUNTER_ADS_BANNER, DEFAULT_COUNTER_ADS_BANNER);
		_counterAdsInterstitial = loadLongSetting(c, KEY_COUNTER_ADS_INTERSTITIAL, DEFAULT_COUNTER_ADS_INTERSTITIAL);
		_counterAdsRewardedVideo = loadLongSetting(c, KEY_COUNTER_ADS_REWARDED_VIDEO, DEFAULT_COUNTER_ADS_REWARDED_VIDEO);
		_counterAdsNative = loadLongSetting(c, KEY_COUNTER_ADS_NATIVE, DEFAULT_COUNTER_ADS_NATIVE);
		
		return;
	}
	
	/**
	 * Load boolean setting value from preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param defValue Default value.
	 * @return The value of key search.
	 */
	private static boolean loadBooleanSetting(final Context c, final String key, final boolean defValue)
	{
		boolean value;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		
		try
		{
			// SharedPreferences getters throw ClassCastException when the key holds a value of
			// another type. A key reused with a new type therefore falls back to defValue and logs
			// instead of crashing.
			value = preferences.getBoolean(key, defValue);
		}
		catch (Exception e)
		{
			value = defValue;
			Log.e(Settings.class.getName(), e.getMessage());
		}
		
		return(value);
	}

	/**
	 * Load int setting value from preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param defValue Default value.
	 * @return The value of key search.
	 */
	private static int loadIntSetting(final Context c, final String key, final int defValue)
	{
		int value;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		
		try
		{
			// Same fallback as loadBooleanSetting when the stored type differs.
			value = preferences.getInt(key, defValue);
		}
		catch (Exception e)
		{
			value = defValue;
			Log.e(Settings.class.getName(), e.getMessage());
		}
		
		return(value);
	}
	
	/**
	 * Load long setting value from preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param defValue Default value.
	 * @return The value of key search.
	 */
	private static long loadLongSetting(final Context c, final String key, final long defValue)
	{
		long value;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		
		try
		{
			// A value stored as an int under this key also lands in the fallback, since getLong
			// does not widen.
			value = preferences.getLong(key, defValue);
		}
		catch (Exception e)
		{
			value = defValue;
			Log.e(Settings.class.getName(), e.getMessage());
		}
		
		return(value);
	}
	
	/**
	 * Load string setting value from preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param defValue Default value.
	 * @return The value of key search.
	 */
	private static String loadStringSetting(final Context c, final String key, final String defValue)
	{
		String value;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		
		try
		{
			// Same fallback as loadBooleanSetting when the stored type differs.
			value = preferences.getString(key, defValue);
		}
		catch (Exception e)
		{
			value = defValue;
			Log.e(Settings.class.getName(), e.getMessage());
		}
		
		return(value);
	}
	
	/**
	 * Load subscription setting value from preferences system.
	 * 
	 * @param c The current context of app.
	 * @param defaultValue Default value.
	 * @return The value of search.
	 */
	private static Subscription loadSubscriptionSetting(final Context c, final Subscription defaultValue)
	{
		Subscription subscription;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		
		try
		{
			// All ten fields are read inside one try, so a single field of the wrong type discards
			// the whole record and defaultValue is returned. Missing keys take their defaults from
			// DEFAULT_SUBSCRIPTION one by one. The argument order must match the Subscription
			// constructor, and several neighbouring parameters are Strings, so a swap still
			// compiles.
			subscription = new Subscription(preferences.getString(KEY_SUBSCRIPTION_PRODUCT_ID, DEFAULT_SUBSCRIPTION.getProductID()),
													 preferences.getString(KEY_SUBSCRIPTION_PRODUCT_TITLE, DEFAULT_SUBSCRIPTION.getTitle()),
													 preferences.getString(KEY_SUBSCRIPTION_PRODUCT_DESCRIPTION, DEFAULT_SUBSCRIPTION.getDescription()),
													 preferences.getLong(KEY_SUBSCRIPTION_PRICE_AMOUNTMICROS, DEFAULT_SUBSCRIPTION.getPriceAmountMicros()),
													 preferences.getString(KEY_SUBSCRIPTION_PRICE_CURRENCYCODE, DEFAULT_SUBSCRIPTION.getPriceCurrencyCode()),
													 preferences.getString(KEY_SUBSCRIPTION_PURCHASE_ORDERID, DEFAULT_SUBSCRIPTION.getPurchaseOrderID()),
													 preferences.getInt(KEY_SUBSCRIPTION_PURCHASE_STATE, DEFAULT_SUBSCRIPTION.getPurchaseState()),
													 preferences.getLong(KEY_SUBSCRIPTION_PURCHASE_TIME, DEFAULT_SUBSCRIPTION.getPurchaseTime()),
													 preferences.getString(KEY_SUBSCRIPTION_PURCHASE_TOKEN, DEFAULT_SUBSCRIPTION.getPurchaseToken()),
													 preferences.getBoolean(KEY_SUBSCRIPTION_PURCHASE_AUTORENEWING, DEFAULT_SUBSCRIPTION.isAutoRenewing()));
		}
		catch (Exception e)
		{
			// This returns the shared default object itself, not a copy.
			subscription = defaultValue;
			Log.e(Settings.class.getName(), e.getMessage());
		}
		
		return(subscription);
	}
	
	/**
	 * Save a boolean value in preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param value The value of key entry.
	 */
	private static void saveBooleanSetting(final Context c, final String key, final boolean value)
	{
		SharedPreferences prefsPrivate = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putBoolean(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		prefsPrivateEditor.commit();
		
		return;
	}
	
	/**
	 * Save an integer value in preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param value The value of key entry.
	 */
	private static void saveIntSetting(final Context c, final String key, final int value)
	{
		SharedPreferences prefsPrivate = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putInt(key, value);
		prefsPrivateEditor.commit();
		
		return;
	}
	
	/**
	 * Save a long value in preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param value The value of key entry.
	 */
	private static void saveLongSetting(final Context c, final String key, final long value)
	{
		SharedPreferences prefsPrivate = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putLong(key, value);
		prefsPrivateEditor.commit();
		
		return;
	}
	
	/**
	 * Save a string value in preferences system.
	 * 
	 * @param c The current context of app.
	 * @param key The search key.
	 * @param value The value of key entry.
	 */
	private static void saveStringSetting(final Context c, final String key, final String value)
	{
		SharedPreferences prefsPrivate = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putString(key, value);
		prefsPrivateEditor.commit();
		
		return;
	}
	
	/**
	 * Save a subscription value in preferences system.
	 * 
	 * @param c The current context of app.
	 * @param subscription the subscription
	 */
	private static void saveSubscriptionSetting(final Context c, final Subscription subscription)
	{
		// Each field is committed separately, ten writes in all, so the keys are not written as
		// one unit.
		saveStringSetting(c, KEY_SUBSCRIPTION_PRODUCT_ID, subscription.getProductID());
		saveStringSetting(c, KEY_SUBSCRIPTION_PRODUCT_TITLE, subscription.getTitle());
		saveStringSetting(c, KEY_SUBSCRIPTION_PRODUCT_DESCRIPTION, subscription.getDescription());
		saveLongSetting(c, KEY_SUBSCRIPTION_PRICE_AMOUNTMICROS, subscription.getPriceAmountMicros());
		saveStringSetting(c, KEY_SUBSCRIPTION_PRICE_CURRENCYCODE, subscription.getPriceCurrencyCode());
		saveStringSetting(c, KEY_SUBSCRIPTION_PURCHASE_ORDERID, subscription.getPurchaseOrderID());
		saveIntSetting(c, KEY_SUBSCRIPTION_PURCHASE_STATE, subscription.getPurchaseState());
		saveLongSetting(c, KEY_SUBSCRIPTION_PURCHASE_TIME, subscription.getPurchaseTime());
		saveStringSetting(c, KEY_SUBSCRIPTION_PURCHASE_TOKEN, subscription.getPurchaseToken());
		saveBooleanSetting(c, KEY_SUBSCRIPTION_PURCHASE_AUTORENEWING, subscription.isAutoRenewing());
		
		return;
	}
}
