/*
 * Application subclass that, when the app process starts, logs whether it is signed with a debug
 * or a distribution key, then initializes OneSignal and Google Mobile Ads.
 */
package com.garnotia.app;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.garnotia.core.R;
import com.garnotia.core.security.Security;
import com.onesignal.OneSignal;

public class AppDelegate extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		if (Security.appIsDebugKeySigned(getApplicationContext())) {
			Log.i(getClass().getSimpleName(), "--onCreate(): signed with debug key.");
		} else {
			Log.i(getClass().getSimpleName(), "--onCreate(): signed with distribution key.");
		}

		OneSignal.startInit(this).init();
		
		// The ads app id is read from the core module's string resources.
		MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
	}
}
