/*
 * Shows a form where the user types the brand and product for a barcode passed in as an extra, and
 * on Send builds an e-mail that is handed to a chooser. onCreate gathers the app, platform, device
 * and identifier text once into fields, and the click listener reads them. Database details and
 * the last download date are read fresh on each click. onStart and onStop open and close an
 * analytics session around the screen's visible lifetime.
 */
package com.garnotia.core.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.DatabaseSettings;
import com.garnotia.core.security.Security;
import com.garnotia.core.settings.Settings;

import java.text.DateFormat;
import java.util.Locale;

public class FormShareInfo extends ActionBarActivity {

	/** Extras */
	public static final String EXTRAS_BARCODE = "barcode";

	/**
	 * Set once in onCreate and only read by the Send listener; the empty default remains only when
	 * the package lookup fails.
	 */
	private String infoApp = "";
	private String infoPlatform = "";
	private String infoDevice = "";
	private String infoUDID = "";

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so each visible period is one session.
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
		setContentView(R.layout.form_share_info);
		setTitle(R.string.scanner_share_info_title);

		Ads.inflateAdBanner(this, R.id.ad_banner_view);

		// Final so the anonymous listener can capture it; it is used only as the Barcode line of
		// the mail body.
		final String barcode = getIntent().getExtras().getString(EXTRAS_BARCODE);

		Button sendButton = (Button) findViewById(R.id.scanner_share_info_send_button);
		final EditText brand = (EditText) findViewById(R.id.scanner_share_info_brand_edit);
		final EditText product = (EditText) findViewById(R.id.scanner_share_info_product_edit);

		// Get info
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// For versionName "2.1" and versionCode 21 this yields the app title followed by " 2.1
			// (21)".
			infoApp = getResources().getText(R.string.app_title) + " " + pi.versionName + " (" + pi.versionCode + ")";
		}
		catch (PackageManager.NameNotFoundException ex) {
			// The mail then shows the app label followed by nothing.
			infoApp = "";
		}
		infoPlatform = "Android " + Build.VERSION.RELEASE;
		infoDevice = Build.MODEL + " (" + Build.DEVICE + ")";
		infoUDID = Security.getUDID(this);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Everything below is rebuilt on every click, so the mail reflects the settings at
				// the moment of sending.
				Settings settings = Settings.getInstance(FormShareInfo.this);

				// DATABASE INFO
				String dbInfoCountry = "";
				String dbInfoEdition = "";
				String dbInfoDate = null;
				String dbInfoDownload = null;

				// A null or empty publish country skips building a Locale and shows the
				// placeholder "- (-)".
				if( DatabaseSettings.getDbPublishCountryCode() == null ||
					DatabaseSettings.getDbPublishCountryCode().equals("") ) {
					dbInfoCountry = "- (-)";
				}
				else {
					String localeCode = settings.getLanguageCode();
					String countryCode = DatabaseSettings.getDbPublishCountryCode();
					Locale countryLocale = new Locale(localeCode, countryCode);
					// The country is named in the user's language: language "es" and country "FR"
					// give "Francia (FR)".
					dbInfoCountry = countryLocale.getDisplayCountry(new Locale(localeCode)) + " (" + countryCode + ")";
				}
				// Formatted as "edition (versionName/versionCode)".
				dbInfoEdition = DatabaseSettings.getDbPublishEditionName() + " (" + DatabaseSettings.getDbPublishVersionName() + "/" + DatabaseSettings.getDbPublishVersionCode() + ")";
				// Zero means no publish date and is shown as "-"; any other value goes to
				// DateFormat.format, which treats a number as milliseconds since the epoch.
				if( DatabaseSettings.getDbPublishDate() != 0 ) {
					dbInfoDate = DateFormat.getDateInstance().format(DatabaseSettings.getDbPublishDate());
				} else {
					dbInfoDate = "-";
				}
				// Same zero rule for the last data download date kept in the settings.
				if( settings.getDataupdateDate() != 0 ) {
					dbInfoDownload = DateFormat.getDateInstance().format(settings.getDataupdateDate());
				} else {
					dbInfoDownload = "-";
				}

				// Check parameters
				if( checkBrandAndProduct(brand.getText().toString(), product.getText().toString()) ) {
					// Compose e-mail
					String mailBody = "Brand: " + brand.getText() + "\n"
									+ "Product: " + product.getText() + "\n"
									+ "Barcode: " +barcode + "\n";

					// Send to selected applications
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType(getResources().getString(R.string.settings_mail_type));
					// EXTRA_EMAIL takes an array of addresses, here holding the single configured
					// address.
					shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.settings_mail_email)});
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.scanner_share_info_mail_subject) + ": " + getResources().getText(R.string.app_title));
					// The body is the user's three lines, a blank gap, then one "label: value"
					// line each for user, app, platform, device, identifier and the four database
					// values.
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
										 mailBody
										 + "\n\n\n\n\n"
										 + getResources().getString(R.string.settings_info_user) + ": " + settings.getUserName() + "\n"
										 + getResources().getString(R.string.settings_info_app) + ": " + infoApp + "\n"
										 + getResources().getString(R.string.settings_info_platform) + ": " + infoPlatform + "\n"
										 + getResources().getString(R.string.settings_info_device) + ": " + infoDevice + "\n"
										 + getResources().getString(R.string.settings_info_udid) + ": " + infoUDID + "\n"
										 + getResources().getString(R.string.data_update_db_country) + ": " + dbInfoCountry + "\n"
							 			 + getResources().getString(R.string.data_update_db_version) + ": " + dbInfoEdition + "\n"
							 			 + getResources().getString(R.string.data_update_db_date) + ": " + dbInfoDate + "\n"
							 			 + getResources().getString(R.string.data_update_last_download) + ": " + dbInfoDownload + "\n");
					try {
						// The chooser lets the user pick any app that handles the mail type; if
						// none exists, ActivityNotFoundException is caught and shown as a toast.
						startActivity(Intent.createChooser(shareIntent, "Send mail..."));
					}
					catch (ActivityNotFoundException ex) {
						Toast.makeText(FormShareInfo.this, "There are no email programs installed or configured to send messages.", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					// Empty fields
					Toast.makeText(FormShareInfo.this, R.string.scanner_share_info_error_fields, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns true only when both values are non-null and not just whitespace: "Acme" with "  "
	 * returns false.
	 */
	public boolean checkBrandAndProduct(String brand, String product) {
		if( brand != null && !brand.trim().equals("") &&
			product != null && !product.trim().equals("") ) {
			return(true);
		}
		return(false);
	}
}
