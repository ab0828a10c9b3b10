package com.garnotia.core.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.client.android.CaptureActivity;
import com.garnotia.core.ActionBarListActivity;
import com.garnotia.core.FormGeneric;
import com.garnotia.core.FormTabs;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;
import com.garnotia.core.dataupdate.FormDataUpdate;
import com.garnotia.core.foods.FormFoodCategoryList;
import com.garnotia.core.foods.FormFoodList;
import com.garnotia.core.help.FormHelp;
import com.garnotia.core.ingredients.FormIngredientList;
import com.garnotia.core.security.Security;
import com.garnotia.core.settings.FormLicense;
import com.garnotia.core.settings.FormSettings;
import com.garnotia.core.settings.Settings;
import com.garnotia.core.utils.GPSLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main menu screen whose rows come from the int array passed in EXTRAS_MENU_OPTION. Each option id
 * picks the row's look, the action taken on click, and the request code of the activity it starts.
 */
public class FormMenuOption extends ActionBarListActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	// Identifiers for menu options
	public static final int OPTION_SCANNER = 10;
	public static final int OPTION_FOODS = 30;
	public static final int OPTION_FOOD_CATEGORIES = 35;
	public static final int OPTION_SHARE_INFO = 15;
	public static final int OPTION_DRUGS = 50;
	public static final int OPTION_COSMETICS = 70;
	public static final int OPTION_INGREDIENTS = 90;
	public static final int OPTION_VENUES = 100;
	public static final int OPTION_CARDS = 110;
	public static final int OPTION_SITES = 130;
	public static final int OPTION_SETTINGS = 200;
	public static final int OPTION_DATA_UPDATE = 210;
	public static final int OPTION_HELP = 290;
	public static final int OPTION_VOICE_SEARCH = 777;
	
	// Permission identifier
	private static final int PERMISSIONS_REQUEST_FULL_SET = 0;
	
	public static final String EXTRAS_MENU_OPTION = "extras_menu_option";
	
	/**
	 * Kept static and replaced in every onCreate. List position i always maps to _menuOption[i],
	 * because createMenuMain adds exactly one row per element, in array order.
	 */
	private static int[] _menuOption;
	
	private static final String MENU_OPTION_ICON 	= "menu_option_icon";
	private static final String MENU_OPTION_TITLE 	= "menu_option_title";
	private static final String MENU_OPTION_DETAIL 	= "menu_option_detail";

	// Debug purposes
	private static final String TAG_CLASS_NAME = FormMenuOption.class.getSimpleName();
	
	// AdMob Interstitial Ad
	private static InterstitialAd _adInterstitial;
	/**
	 * Static, so the count of resumes survives activity recreation. It goes back to 0 only when an
	 * interstitial is actually shown.
	 */
	private static int _nPasses = 0;
	
	/////////////////////////////////////////////////////////////////////
	// Activity (or Form) Life Cycle Methods
	/////////////////////////////////////////////////////////////////////	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.form_menu_option);

		// Starts GPS
		GPSLocator.startLocationService(this);
		
		// Open and connect database
		Database.connect(this);
		
		Ads.inflateAdBanner(this, R.id.ad_banner_view);
		
		createAndLoadInterstitialAd();
		
		// Must be read before createMenuMain, which loops over this array.
		_menuOption = getIntent().getExtras().getIntArray(EXTRAS_MENU_OPTION);
			
		createMenuMain();

		// The result is ignored here. The call only raises the permission request or the status
		// dialogs at startup; each click checks again.
		isValidApp();
	} // END [void onCreate(Bundle savedInstanceState)] 
	
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
	} // END [public void onStart()]
	
	public void onResume() {
		super.onResume();
		showInterstitialAd();
	} // END [public void onResume()]
	
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	} // END [public void onStop()]    
	
	/////////////////////////////////////////////////////////////////////
	// Menu Options Methods
	/////////////////////////////////////////////////////////////////////
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean superReturnValue = super.onCreateOptionsMenu(menu);
		// Call to FormGeneric method
		FormGeneric.onCreateOptionsMenu(menu);
		return superReturnValue;
	} // END [public boolean onCreateOptionsMenu(Menu menu)]

	/////////////////////////////////////////////////////////////////////
	// View Methods
	/////////////////////////////////////////////////////////////////////
	/** 
	 * This method is automatically invoked when the user touches an option of the ListView. It
	 * sets current intent using parameters and starts the corresponding activity.
	 **/
	protected void onListItemClick(final ListView l, View v, final int position, long id) {
		// Calls Ad-Hoc method after finishing all the processing 
		final Handler handler = new Handler();
        // The Handler is created on the UI thread, so run() executes there, after the current
        // click dispatch has finished.
        handler.post(new Runnable() {
        	@Override
        	public void run() {
        		Intent intent = null;
        		
        		// Selects new intent
        		switch (_menuOption[position]) {
        			case OPTION_SCANNER:
        				// Without autofocus only a dialog is shown. The intent stays null, so
        				// nothing is started.
        				if (cameraHasAutofocus()) {
        					if (!isValidApp())
        						return;
        					
        					// Shows message
        					String message = getResources().getString(R.string.app_scanner_message);
        					// An empty string resource turns the message off. When it is
        					// non-empty, the dialog and the scanner launch happen together.
        					if (message != null && !message.isEmpty()) {
			        			// Inflate AlertDialog structure
			        			new AlertDialog.Builder(FormMenuOption.this)
			        						.setMessage(message)
			        						.setCancelable(true)
			        						.setNegativeButton(android.R.string.ok, null)
			        						.show();
        					} // END [if (message != null && !message.isEmpty())]
        						
							// Sets new intent
							intent = new Intent(FormMenuOption.this, CaptureActivity.class);
							// Sets locale
							intent.putExtra("lang", Settings.getInstance(FormMenuOption.this).getLocale());
        				} else {
        					// Inflate AlertDialog structure
		        			new AlertDialog.Builder(FormMenuOption.this)
		        						.setMessage(R.string.app_status_camera_no_autofocus)
		        						.setCancelable(true)
		        						.setNegativeButton(android.R.string.ok, null)
		        						.show();
		        			
        				} // END [if (cameraHasAutofocus)]
        				break;
        			case OPTION_FOODS:
        				if (!isValidApp())
        					return;
        				
        				intent = new Intent(FormMenuOption.this, FormTabs.class);
        				intent.putExtra("section_type", 220);
        				break;
        			case OPTION_FOOD_CATEGORIES:
        				if (!isValidApp())
        					return;
        				
        				intent = new Intent(FormMenuOption.this, FormFoodCategoryList.class);
        				break;
        			case OPTION_DRUGS:
        				if (!isValidApp())
        					return;

						intent = new Intent(FormMenuOption.this, FormTabs.class);
        				intent.putExtra("section_type", 520);
        				break;
        			case OPTION_COSMETICS:
        				if (!isValidApp())
        					return;

        				intent = new Intent(FormMenuOption.this, FormTabs.class);
        				intent.putExtra("section_type", 720);
        				break;
        			case OPTION_VENUES:
        				if (!isValidApp())
        					return;

        				intent = new Intent(FormMenuOption.this, FormTabs.class);
        				intent.putExtra("section_type", 1000);
        				break;
        			// Only permissions are checked here. Data update therefore stays reachable
        			// when the license, database or date checks would block the other options.
        			case OPTION_DATA_UPDATE:
        				// Checks app permissions
        				if (!checkAppPermissions(FormMenuOption.this))
        					return;

        				intent = new Intent(FormMenuOption.this, FormDataUpdate.class);
        				break;
        			case OPTION_INGREDIENTS:
        				if (!isValidApp())
        					return;
        				
        				intent = new Intent(FormMenuOption.this, FormIngredientList.class);
        				break;
        			case OPTION_SITES:
        				intent = new Intent(FormMenuOption.this, FormHelp.class);
        				intent.putExtra("title", getResources().getString(R.string.option_sites_title));
        				// The page name depends on the locale, e.g. locale "es" gives
        				// "FormSites_es.html".
        				intent.putExtra("html_name", "FormSites_" + Settings.getInstance(FormMenuOption.this).getLocale() + ".html");
        				break;
        			case OPTION_SETTINGS:
        				intent = new Intent(FormMenuOption.this, FormSettings.class);
        				break;
        			case OPTION_VOICE_SEARCH:
        				if (!isValidApp())
        					return;
        				
        				doVoiceRecognition();
        				break;
        			case OPTION_HELP:
        			// Unknown ids open help. This matches createMenuMain, which draws unknown ids
        			// as the help row.
        			default:
        				intent = new Intent(FormMenuOption.this, FormHelp.class);
        				intent.putExtra("title", getResources().getString(R.string.option_help_title));
        				intent.putExtra("html_name", "FormHelp_" + Settings.getInstance(FormMenuOption.this).getLocale() + ".html");
        				break;
        		} // END [switch (_menuOption[position])]
        		
				// The intent is null for voice search, which starts its own activity, and for a
				// scanner without autofocus.
				if (intent != null) {
					// Launch new intent
					startActivityForResult(intent, _menuOption[position]);
				} // END [if (intent != null)]
        	} // END [public void run()]
        }); // END [handler.post(new Runnable()]
	} // END [protected void onListItemClick(final ListView l, View v, final int position, long id)]
		
	public boolean onOptionsItemSelected(MenuItem item) {
		// Call to FormGeneric method
		FormGeneric.onOptionsItemSelected(item, this);
		// Always returns false, whatever FormGeneric did with the item.
		return false;
	} // END [public boolean onOptionsItemSelected(MenuItem item)] 
	
	/**
	 * The database and GPS opened in onCreate are released here rather than in onDestroy. They are
	 * released only on paths that go through finish().
	 */
	public void finish() {
		// Close database
		Database.release();
		// Stops GPS
		GPSLocator.stopLocationService(this);
		
		super.finish();
	} // END [public void finish()]

	/////////////////////////////////////////////////////////////////////
	// Private Methods
	/////////////////////////////////////////////////////////////////////
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled recognition, skips straight to the menu rebuild.
		if (requestCode == OPTION_VOICE_SEARCH && resultCode == RESULT_OK) {
			List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			
			// Gets first match (and the more accurate)
			String spokenText = matches.get(0);
			Log.d(TAG_CLASS_NAME, "--Spoken text='" + spokenText + "'");
			
			// Shows Toast text message
			Toast.makeText(this, getResources().getString(R.string.voice_search_user_speech, spokenText), Toast.LENGTH_LONG).show();
			
			// Searches matches
			Intent intent = new Intent(this, FormFoodList.class);
			intent.putExtra("type", Database.SEARCH_FOODS_VOICE);
			intent.putExtra("mode", Database.SEARCH_MODE_LOAD_DATA);
			intent.putExtra("food_spoken_text", spokenText);
			// FormFoodList's result comes back with request code 0. No branch here matches it, so
			// it only triggers the rebuild below.
			startActivityForResult(intent, PERMISSIONS_REQUEST_FULL_SET);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Rebuilds the menu
		createMenuMain();
	} // END [protected void onActivityResult(int requestCode, int resultCode, Intent data)]

	private void createMenuMain() {
		int icon, title, detail;
		List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
		
		// Inflate AlertDialog structure
		String message = getResources().getString(R.string.app_welcome_message);
		// Shown only when the menu is first built. An empty welcome string suppresses the dialog.
		if (getListView().getAdapter() == null && message != null && !message.isEmpty()) {
			new AlertDialog.Builder(this)
						.setMessage(message)
						.setCancelable(true)
						.setNegativeButton(android.R.string.ok, null)
						.show();
		} // END [if (message != null && !message.isEmpty())]
		
		for (int i = 0; i < _menuOption.length; i++) {
			// Selects option given current element
			switch (_menuOption[i]) {
				case OPTION_SCANNER:
					icon = R.drawable.option_scanner;
					title = R.string.option_scanner_title;
					detail = R.string.option_scanner_detail;
					break;
				case OPTION_FOODS:
					icon = R.drawable.option_foods;
					title = R.string.option_foods_title;
					detail = R.string.option_foods_detail;
					break;
				case OPTION_FOOD_CATEGORIES:
					icon = R.drawable.option_food_categories;
					title = R.string.option_food_categories_title;
					detail = R.string.option_food_categories_detail;
					break;
				case OPTION_DRUGS:
					icon = R.drawable.option_drugs;
					title = R.string.option_drugs_title;
					detail = R.string.option_drugs_detail;
					break;
				case OPTION_COSMETICS:
					icon = R.drawable.option_cosmetics;
					title = R.string.option_cosmetics_title;
					detail = R.string.option_cosmetics_detail;
					break;
				case OPTION_VENUES:
					icon = R.drawable.option_venues;
					title = R.string.option_venues_title;
					detail = R.string.option_venues_detail;
					break;
				case OPTION_INGREDIENTS:
					icon = R.drawable.option_ingredients;
					title = R.string.option_ingredients_title;
					detail = R.string.option_ingredients_detail;
					break;
				case OPTION_SITES:
					icon = R.drawable.option_sites;
					title = R.string.option_sites_title;
					detail = R.string.option_sites_detail;
					break;
				case OPTION_SETTINGS:
					icon = R.drawable.option_settings;
					title = R.string.option_settings_title;
					detail = R.string.option_settings_detail;
					break;
				case OPTION_DATA_UPDATE:
					icon = R.drawable.option_data_update;
					title = R.string.option_data_update_title;
					detail = R.string.option_data_update_detail;
					break;
				case OPTION_VOICE_SEARCH:
					icon = R.drawable.option_voice_search;
					title = R.string.option_voice_search_title;
					detail = R.string.option_voice_search_detail;
					break;
				case OPTION_HELP:
				default: 
					icon = R.drawable.option_help;
					title = R.string.option_help_title;
					detail = R.string.option_help_detail;
					break;
			} // END [switch (_menuOption[i])]

			// Prepare elements for new option
			Map<String, Object> newOption = new HashMap<String, Object>();
			// The icon is stored as an Integer resource id, which SimpleAdapter sets as the
			// ImageView's image.
			newOption.put(MENU_OPTION_ICON, icon);
			newOption.put(MENU_OPTION_TITLE, getResources().getString(title));
			newOption.put(MENU_OPTION_DETAIL, getResources().getString(detail));
			
			// Adds new option
			options.add(newOption);
		} // END [for (int i = 0; i < _menuOption.length; i++)]
		
		// Prepares short arrays (helper data)
		String[] from = {
						MENU_OPTION_ICON,
						MENU_OPTION_TITLE,
						MENU_OPTION_DETAIL
						};
		// Paired with from by index: key i fills view id i in R.layout.menu_option.
		int[] to = {
					R.id.menu_option_icon,
					R.id.menu_option_title,
					R.id.menu_option_detail
					};
		
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), options, R.layout.menu_option, from, to);
		
		// Sets list adapter
		this.setListAdapter(adapter);
	} // END [private void createMenuMain()]

	private void doVoiceRecognition() { 
		Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH); 
		voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM); 
		startActivityForResult(voiceIntent, OPTION_VOICE_SEARCH);
	} // END [private void doVoiceRecognition()] 
	
	/**
	 * SDK 1–3 is reported as having autofocus and 4–6 as not, without asking the device. From 7
	 * on, both the camera and the autofocus features must be declared by the system.
	 */
	private boolean cameraHasAutofocus() {
		boolean autofocus;

		// Depending on the SDK version...
		switch (Build.VERSION.SDK_INT) {
			case Build.VERSION_CODES.BASE: // Base (1)
			case Build.VERSION_CODES.BASE_1_1: // Base 1.1 (2)
			case Build.VERSION_CODES.CUPCAKE: // Cupcake (3)
				autofocus = true;
				break;
			case Build.VERSION_CODES.DONUT: // Donut (4)
			case Build.VERSION_CODES.ECLAIR: // Éclair (5)
			case Build.VERSION_CODES.ECLAIR_0_1: // Éclair (6)
				autofocus = false;
				break;
			default: // 7 (AKA Build.VERSION_CODES.ECLAIR_MR1) or newer...
				PackageManager pm = getPackageManager();
				
				autofocus = (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) && 
							 pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS));
				break;
		} // END [switch (android.os.Build.VERSION.SDK_INT)]
		
		return autofocus;
	} // END [private boolean cameraHasAutofocus()]
	
	/**
	 * Checks run in this order, and the first failure shows its dialog and returns false. The
	 * order is: permissions, license, database status (1 gets the SD card message, any other
	 * non-zero the database message), then date status 2 or -1. A date status of 1 only warns and
	 * still returns true.
	 */
	private boolean isValidApp() {
		Settings settings = Settings.getInstance(this);
		
		// Performs validation in order
		if (!checkAppPermissions(FormMenuOption.this)) {
			return false;
			
		} else if (!settings.isValidLicense()) {
			new AlertDialog.Builder(FormMenuOption.this)
				.setMessage(R.string.error_license_status_not_valid)
				.setCancelable(true)
			 	.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                Intent intent = new Intent(FormMenuOption.this, FormLicense.class);
			               	// The license screen returns with request code OPTION_SETTINGS, so on
			               	// return the menu is only rebuilt.
			               	FormMenuOption.this.startActivityForResult(intent, OPTION_SETTINGS);
			           }
			       })
			 	.show();
			return false;

		} else if (Security.getDBStatus(this) == 1) {
			// Inflate AlertDialog structure
			new AlertDialog.Builder(FormMenuOption.this)
				.setMessage(R.string.app_status_sdcard_not_found)
				.setCancelable(true)
				.setNegativeButton(android.R.string.ok, null)
			 	.show();
			
			return false;
		} else if (Security.getDBStatus(this) != 0) {
			// Insert message alert
			new AlertDialog.Builder(FormMenuOption.this)
				.setMessage(R.string.app_status_database_not_found)
				.setCancelable(true)
			 	.setNegativeButton(android.R.string.ok, null)
			 	.show();
			
			return false;
		} else if (Security.getDateStatus(FormMenuOption.this) == 2 || Security.getDateStatus(FormMenuOption.this) == -1) {
			// Inflate AlertDialog structure
			new AlertDialog.Builder(FormMenuOption.this)
				.setMessage(R.string.app_status_data_obsolete)
				.setCancelable(true)
				.setNegativeButton(android.R.string.ok, null)
			 	.show();
			
						
			return false;
		} else if (Security.getDateStatus(FormMenuOption.this) == 1) {
			// Inflate AlertDialog structure
			new AlertDialog.Builder(FormMenuOption.this)
				.setMessage(R.string.app_status_data_almost_obsolete)
				.setCancelable(true)
				.setNegativeButton(android.R.string.ok, null)
			 	.show();			
		}
		
		return true;
	}
	
	/**
	 * Creates a new AdMob interstitial Ad and loads it when interstitial Ads are enabled in the
	 * settings.
	 */
	private void createAndLoadInterstitialAd() {
		// The ad object is created even when interstitials are off, so the isLoaded() call in
		// showInterstitialAd always has an instance to query.
		_adInterstitial = new InterstitialAd(this);

		// Defines interstitial Ads
		Settings settings = Settings.getInstance(this);
		if (settings.getShowAdsInterstitial()) {
			// Sets Ad Unit Id
			_adInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_ad_unit_id));
			
			// Set an AdListener for the Interstitial so we can be notified when an ad is ready to be 
			// shown programmatically
			_adInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {}
					
					@Override
					public void onAdFailedToLoad(int errorCode) {}
					
					@Override
					public void onAdOpened() {}
					
					@Override
					public void onAdLeftApplication() {}
					
					@Override
					public void onAdClosed() {
						Settings settings = Settings.getInstance(FormMenuOption.this);
						// The setting is read again on close, so turning interstitials off stops
						// any further loads.
						if (settings.getShowAdsInterstitial()) {
							// Load the next interstitial.
							_adInterstitial.loadAd(new AdRequest.Builder().build());
						}
					}
			});
			
			// With interstitials off nothing is loaded, so isLoaded() stays false.
			_adInterstitial.loadAd(new AdRequest.Builder().build());
		} // [if (settings.getShowAdsInterstitial())]
	} // [private void createAndLoadInterstitialAd()]
	
	private void showInterstitialAd() {
		_nPasses++;
		
		// Shows an interstitial Ad only if enabled and the pass counter exceeds the configured value
		Settings settings = Settings.getInstance(this);
		// Example: with a counter of 3, the ad is first tried on the 4th resume. If it is not
		// loaded yet, every later resume tries again until one is shown.
		if (settings.getShowAdsInterstitial() && _nPasses > settings.getCounterAdsInterstitial()) {
			if (_adInterstitial.isLoaded()) {
				Log.i(TAG_CLASS_NAME, "Showing Interstitial Ad (" + _nPasses + ")...");
				_adInterstitial.show();
				_nPasses = 0;
			} else {
				Log.i(TAG_CLASS_NAME, "Interstitial Ad wasn't ready (" + _nPasses + ")");
			}
		} // END [if (settings.getShowAdsInterstitial() && _nPasses > settings.getCounterAdsInterstitial())]
	} // END [private void showInterstitialAd()]	
	    
    /**
     * Returns true only if every permission the manifest requests is already granted. On false, a
     * request is started and its answer arrives later in onRequestPermissionsResult, so callers
     * return and the user must tap the option again.
     */
    public static boolean checkAppPermissions(final Activity activity) {
    	boolean isAllPermissionGranted = true;
    	
    	// Gets required permissions from manifest file
    	String[] permissionsInManifest = new String[0];
    	try {
    		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
    		if (info.requestedPermissions != null)
    			permissionsInManifest = info.requestedPermissions;
    	} catch (Exception e) {
    		// If package info cannot be read, the list stays empty and the check reports all
    		// permissions granted.
    		e.printStackTrace();
    	}

    	final List<String> listPermissions = new ArrayList<String>();
    	// Collects every permission that is not granted yet
    	for (int i = 0; i < permissionsInManifest.length; i++) {
    		Log.i(TAG_CLASS_NAME, "--checkAppPermissions(): permissionsInManifest[" + i + "]=" + permissionsInManifest[i]);
    		
    	    if (ContextCompat.checkSelfPermission(activity, permissionsInManifest[i]) != PackageManager.PERMISSION_GRANTED) {
    	    	Log.w(TAG_CLASS_NAME, "--checkAppPermissions(): permission " + permissionsInManifest[i] + " is NOT granted!");
    	    	listPermissions.add(permissionsInManifest[i]);
    	    }
    	} // END [for (int i = 0; i < permissionsInManifest.length; i++)]
    	
    	if (listPermissions.size() != 0) {
    		isAllPermissionGranted = false;
    		
    		// Permission is NOT granted. Checks if rationale pop-up should be displayed
    		final String[] permissions = listPermissions.toArray(new String[listPermissions.size()]);
    		// If any permission needs a rationale, the request waits for OK. Cancelling the dialog
    		// with back sends no request at all.
    		if (shouldShowPermissionsRationale(activity, permissions)) {
    			// Inflate AlertDialog structure
    			new AlertDialog.Builder(activity)
    				.setMessage(R.string.permissions_rationale_text)
    				.setCancelable(true)
    			 	.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
 						public void onClick(DialogInterface dialog, int id) {
 							dialog.cancel();
 		    				// Requests the missing permission(s) once the explanation was shown
 		    				ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_FULL_SET);
 						}
 					})
    			 	.show();
    		} else {
   				// Request the required permission(s)
   				ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_FULL_SET);
    		}
    	} // END [if (listPermissions.size() != 0)]
    	
    	return isAllPermissionGranted;
    } // END [public static boolean checkAppPermissions(final Activity activity)]
    
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i(TAG_CLASS_NAME, "Received response for permissions request.");

	    // requestCode is not checked, so any denied permission in any request shows this dialog.
	    if (!verifyPermissions(grantResults)) {
			Log.w(TAG_CLASS_NAME, "Some permissions were NOT granted.");
			
			// Inflate AlertDialog structure
			new AlertDialog.Builder(this)
				.setMessage(R.string.permissions_not_granted_text)
				.setCancelable(true)
				.setNegativeButton(android.R.string.ok, null)
			 	.show();
		} // END [if (!verifyPermissions(grantResults))]
	} // END [public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)]

	/**
	 * Checks whether a rationale should be shown for any of the given permissions.
	 * 
	 * @param perms
	 *            The permission list passed to ActivityCompat.requestPermissions().
	 * @return boolean True if a rationale should be shown for one or more of the permissions and
	 *         false otherwise.
	 */
	private static boolean shouldShowPermissionsRationale(Activity activity, String[] perms) {
	    for (String perm : perms) {
	        // One permission needing a rationale is enough to show the explanation for the whole
	        // set.
	        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
	            return true;
	        }
	    }
	    return false;
	} // END [private static boolean shouldShowPermissionsRationale(Activity activity, String[] perms)]

    /**
     * This method determines whether ALL required permissions were granted by the user.
     * @param grantResults All responses are stored in this array
     * @return boolean True if all permissions were granted and false otherwise
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // No results means nothing was denied.
        if (grantResults.length < 1) {
            // Android delivers an empty array when the request is interrupted. That case counts as
            // granted here.
            return true;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // The first non-granted entry decides the result, and the remaining entries are not
            // examined.
            if (result != PackageManager.PERMISSION_GRANTED) {
    			Log.w(TAG_CLASS_NAME, "Result " + result + " is not granted!");
                return false;
            }
        }
        
        return true;
    } // END [public static boolean verifyPermissions(int[] grantResults)]

} // END [public class FormMenuOption extends ActionBarListActivity]
