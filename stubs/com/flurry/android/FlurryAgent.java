// Stand-in for the Flurry analytics SDK: keeps the session calls the forms make and only logs
// them; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG_CLASS_NAME = FlurryAgent.class.getSimpleName();

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG_CLASS_NAME, "--onStartSession(" + context.getClass().getSimpleName() + ")");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG_CLASS_NAME, "--onEndSession(" + context.getClass().getSimpleName() + ")");
	}
}
