/*
 * Builds a settings screen that shows the license status, lets the user switch the interface
 * language, opens a support email filled in with app, device and database details, and opens an
 * about page. onCreate fills the four info fields first, because the info summaries at the end of
 * onCreate and the email click listener both read them. The license entry is set during creation
 * and set again whenever the license screen it launches returns. Choosing a language stores the
 * code, updates the resource configuration and calls reload to rebuild the screen. Analytics
 * sessions start in onStart and end in onStop.
 */
package com.garnotia.core.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.FormGeneric;
import com.garnotia.core.R;
import com.garnotia.core.database.DatabaseSettings;
import com.garnotia.core.help.FormHelp;
import com.garnotia.core.security.Security;

import java.text.DateFormat;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class FormSettings extends PreferenceActivity {
    /**
     * Holds the app title, version name and version code, for example "Title 2.1 (21)", and stays
     * empty if the package lookup fails; the three fields below hold platform, device and
     * identifier text in the same way.
     */
    private String infoApp = "";
    private String infoPlatform = "";
    private String infoDevice = "";
    private String infoUDID = "";
    
    @Override
    public void onStart() { 
        super.onStart(); 
        // The session is keyed by the API key string resource and is closed by onEndSession in
        // onStop.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
    } 

    @Override
    public void onStop() { 
        super.onStop(); 
        FlurryAgent.onEndSession(this);
    } 
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every key looked up below must exist in this resource, because each findPreference
		// result is used without a null check.
		addPreferencesFromResource(R.layout.form_settings);
		this.setTitle(R.string.option_settings_title);
		
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            infoApp = getResources().getText(R.string.app_title).toString() + " " +  info.versionName + " (" + info.versionCode + ")" ;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string leaves the app summary and the app line of the email blank instead
            // of stopping the screen.
            infoApp = "";
        }
        infoPlatform = "Android " + Build.VERSION.RELEASE;
        infoDevice = Build.MODEL + " (" + Build.DEVICE + ")";
        infoUDID= Security.getUDID(this);

		////////////////////////////////////////////////
		// Section Register Status
		////////////////////////////////////////////////	
		IconPreferenceScreen register = (IconPreferenceScreen)findPreference("register_status");
		// Sets the title, summary and icon before the screen is first shown, so the entry does not
		// wait for the license screen to return.
		updateRegisterPreference(register);       
		//Listener
		register.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Lanzar activity para registro
                Intent i = new Intent(FormSettings.this, FormLicense.class);
                // The request code is not checked, so onActivityResult refreshes the entry for any
                // outcome.
                FormSettings.this.startActivityForResult(i, 0);
                // Returning false does not consume the click, so the framework can still run its
                // default handling.
                return false;
            }
        });
		
		////////////////////////////////////////////////
		// Section Language.
		////////////////////////////////////////////////	
		ListPreference ln_preference = (ListPreference)findPreference("language_code");
		
		// The list value and the title both come from the stored locale, so they match when the
		// screen opens.
		ln_preference.setValue(Settings.getInstance(this).getLocale());
		fillLangSection(Settings.getInstance(this).getLocale(), ln_preference);
		//Listener
    	ln_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
            	fillLangSection((String)newValue, preference);
            	// The title changes before the code is stored, so the stored code and the title
            	// can differ if storing fails.
            	Settings.getInstance(FormSettings.this).setLanguageCode((String)newValue);
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				android.content.res.Configuration conf = res.getConfiguration();
				// The locale is built from the language code alone, for example "es", with no
				// country.
				conf.locale = new Locale((String)newValue);
				res.updateConfiguration(conf, dm);
            	// Runs onCreate again so that every title and summary is read from resources in
            	// the new locale.
            	FormSettings.this.reload();
            	// Returning true lets the ListPreference keep the new value.
            	return true;
            }
        });
    	
    	////////////////////////////////////////////////
		// Section Sugerencias y correcciones
		////////////////////////////////////////////////
		Preference mail_preference = findPreference("settings_mail");
        mail_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
            	Settings settings = Settings.getInstance(FormSettings.this);
            	String dbPublishCountryName = "-";
            	String dbPublishCountryCode = "-";
            	String country = DatabaseSettings.getDbPublishCountryCode();
            	// The country name appears in the user's language: for language "ca" and country
            	// "ES", getDisplayCountry gives the Catalan name. With no country the text stays
            	// "- (-)".
            	if (country != null && !country.equals("")) {
            		dbPublishCountryName =  (new Locale(
                			settings.getLanguageCode(),
                			country)).getDisplayCountry(new Locale(settings.getLanguageCode()));
            		dbPublishCountryCode = country;
            	}
            	dbPublishCountryName += " (" + dbPublishCountryCode + ")";
            	String dbPublishNameVersion = DatabaseSettings.getDbPublishEditionName()
                		+ " (" + DatabaseSettings.getDbPublishVersionName() + "/" +DatabaseSettings.getDbPublishVersionCode() + ")";
            	String dbPublishDate = "-";
            	// Zero means no publish date is known, and "-" is shown. Otherwise the number goes
            	// through DateFormat.format, which reads it as milliseconds since the epoch.
            	if (DatabaseSettings.getDbPublishDate() != 0)
            		dbPublishDate = (DateFormat.getDateInstance()).format(DatabaseSettings.getDbPublishDate());
            	String dataupdateDate = "-";
            	if (settings.getDataupdateDate() != 0)
            		dataupdateDate = DateFormat.getDateInstance().format(settings.getDataupdateDate());
            	
            	String emailMessage = FormSettings.this.getResources().getString(R.string.settings_mail_body) + "\n";
            	
    			// A send intent with a MIME type taken from resources. Wrapping it in
    			// createChooser below lets the user choose the mail app every time.
    			Intent send = new Intent(Intent.ACTION_SEND);
				send.setType(FormSettings.this.getResources().getString(R.string.settings_mail_type));
				send.putExtra(Intent.EXTRA_EMAIL  , new String[]{FormSettings.this.getResources().getString(R.string.settings_mail_email)});
				send.putExtra(Intent.EXTRA_SUBJECT, FormSettings.this.getResources().getString(R.string.settings_mail_subject) + ": " + FormSettings.this.getResources().getText(R.string.app_title));
				// The body holds the intro text, then blank lines for the user to write in, then
				// one labelled line for each detail about the user, app, device and database.
				send.putExtra(Intent.EXTRA_TEXT   , emailMessage 
						+ "\n\n\n\n\n" 
						+ FormSettings.this.getResources().getString(R.string.settings_info_user) + ": " + settings.getUserName() + "\n"
		                + FormSettings.this.getResources().getString(R.string.settings_info_app) + ": " + infoApp + "\n"
		                + FormSettings.this.getResources().getString(R.string.settings_info_platform) + ": " + infoPlatform + "\n"
		                + FormSettings.this.getResources().getString(R.string.settings_info_device) + ": " + infoDevice + "\n"
		                + FormSettings.this.getResources().getString(R.string.settings_info_udid) + ": " + infoUDID + "\n"		                
        		        + FormSettings.this.getResources().getString(R.string.data_update_db_country) + ": " + dbPublishCountryName + "\n"
        		        + FormSettings.this.getResources().getString(R.string.data_update_db_version) + ": " + dbPublishNameVersion + "\n"
        		        + FormSettings.this.getResources().getString(R.string.data_update_db_date) + ": " + dbPublishDate + "\n"
        		        + FormSettings.this.getResources().getString(R.string.data_update_last_download) + ": " + dataupdateDate + "\n"
		        );
				FormSettings.this.startActivity(Intent.createChooser(send, FormSettings.this.getResources().getString(R.string.settings_mail_title)));
                return false;
            }
        });
        
	    ////////////////////////////////////////////////
		// Section Status.
		////////////////////////////////////////////////
        Preference about_preference = findPreference("settings_about");
        about_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(FormSettings.this, FormHelp.class);
                i.putExtra("title", FormSettings.this.getResources().getString(R.string.settings_about_title));
                // The page name depends on the locale, for example "FormAbout_es.html", so each
                // supported language needs its own file.
                i.putExtra("html_name", "FormAbout_" + Settings.getInstance(FormSettings.this).getLocale() + ".html");
                FormSettings.this.startActivity(i);
                return false;
            }
        });

	    // These summaries are set only after the info fields are filled above, so they show the
	    // values gathered in this run of onCreate.
	    findPreference("settings_info_app").setSummary(infoApp);
	    findPreference("settings_info_platform").setSummary(infoPlatform);
	    findPreference("settings_info_device").setSummary(infoDevice);
	    findPreference("settings_info_udid").setSummary(infoUDID);
	}
	

	@Override
	// Actualizar datos del registro en caso de actualizar
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Ignores the request code, result code and data and reads the license state again from
	    // Settings.
	    updateRegisterPreference((IconPreferenceScreen)findPreference("register_status"));	    
	}
	
	/**
	 * License type 1 uses the register status: 0 shows not registered, 1 shows ready with the user
	 * name as summary, and any other value shows unknown. Type 2 counts as ready only when the
	 * subscription purchase time is not zero. Every other case shows not registered.
	 */
	private void updateRegisterPreference(IconPreferenceScreen licenseStatus)
	{
		Settings settings = Settings.getInstance(this);
		
		if (settings.getLicenseType() == 1) {
    		int status = settings.getRegisterStatus();
    		switch(status){
    			case 0:{
    		        licenseStatus.setTitle(R.string.license_status_not_registered);
    		        licenseStatus.setSummary(R.string.license_status_not_registered_detail);
    		        licenseStatus.setIcon(getResources().getDrawable(R.drawable.ic_license_status_not_registered));
    		        break;
    			}
    			case 1:{
    		        licenseStatus.setTitle(R.string.license_status_ready);
    		        licenseStatus.setSummary(settings.getUserName());
    		        licenseStatus.setIcon(getResources().getDrawable(R.drawable.ic_license_status_ok));
    		        break;
    			}
    			default:{
    		        licenseStatus.setTitle(R.string.license_status_unknown);
    		        licenseStatus.setSummary(R.string.license_status_unknown_detail);
    		        licenseStatus.setIcon(getResources().getDrawable(R.drawable.ic_license_status_unknown));
    		        break;
    			}    			
    		}
		}
		else if (settings.getLicenseType() == 2 && settings.getSubscription().getPurchaseTime() != 0) {
	        licenseStatus.setTitle(R.string.license_status_ready);
	        licenseStatus.setSummary(R.string.license_subscription_label);
	        licenseStatus.setIcon(getResources().getDrawable(R.drawable.ic_license_status_ok));
		}
		else {
	        licenseStatus.setTitle(R.string.license_status_not_registered);
	        licenseStatus.setSummary(R.string.license_status_not_registered_detail);
	        licenseStatus.setIcon(getResources().getDrawable(R.drawable.ic_license_status_not_registered));			
		}
	}
		  
	/**
	 * Sets the title for the codes "ca", "en" and "es"; any other code gets the English title.
	 * newValue must not be null, because compareTo is called on it.
	 */
	private void fillLangSection(String newValue, Preference lang_preference)
	{
		if (newValue.compareTo("ca")==0) {
			lang_preference.setTitle(R.string.settings_lang_ca);
		} else {			
			if (newValue.compareTo("en")==0) {
				lang_preference.setTitle(R.string.settings_lang_en);
			} else {
				if (newValue.compareTo("es")==0) {
					lang_preference.setTitle(R.string.settings_lang_es);
				} else {
					lang_preference.setTitle(R.string.settings_lang_en);			
				}				
			}
		}	
	}
	
	/**
	 * Calls onStop, which ends the analytics session, then runs onCreate again with the intent
	 * extras in place of the saved state.
	 */
	public void reload(){
		onStop();
		onCreate(getIntent().getExtras());
	}
	
    @Override 
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Calling parent to register menu 
        boolean result = super.onCreateOptionsMenu(menu);
        
        // Adds the shared menu items after the superclass has set up the menu.
        FormGeneric.onCreateOptionsMenu(menu);
        return result;
    }    	
	
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    	FormGeneric.onOptionsItemSelected(item, this);       
    	// Always returns false, whatever FormGeneric does with the item.
    	return false;
    } 
}
