// Stand-in for the OneSignal push SDK: startInit(context).init() only logs the set-up; no device
// is registered and no notification arrives.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {

	private OneSignal() {
	}

	/** Starts the set-up; init() on the returned builder finishes it. */
	public static Builder startInit(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context _context;

		Builder(Context context) {
			_context = context;
		}

		public void init() {
			Log.d(OneSignal.class.getSimpleName(), "--init(): push set up for " + _context.getPackageName());
		}
	}
}
