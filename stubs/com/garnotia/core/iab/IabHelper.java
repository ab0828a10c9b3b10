// Stand-in for the in-app billing helper (Google Play billing). There is no store here, so it
// answers as for a user who has bought nothing: set-up succeeds, the inventory comes back empty,
// and a purchase flow ends at once with "billing unavailable". Listeners are called on the
// caller's thread before the call returns.
package com.garnotia.core.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {

	// Store response codes used here.
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;


	private static final String TAG_CLASS_NAME = IabHelper.class.getSimpleName();

	private final Context _context;
	private boolean _debugLog = false;
	private boolean _setupDone = false;
	private boolean _disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/** The store's public key is not needed here: nothing is signed. */
	public IabHelper(Context context, String base64PublicKey) {
		_context = context.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		_debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		_setupDone = true;
		logDebug("startSetup(): billing set up for " + _context.getPackageName());
		if (listener != null) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
		}
	}

	public boolean subscriptionsSupported() {
		return _setupDone && !_disposed;
	}

	/** Answers with an empty inventory: nothing owned, no listings. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		checkNotDisposed();
		IabResult result;
		Inventory inventory = null;
		if (_setupDone) {
			inventory = new Inventory();
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		} else {
			result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
		}
		logDebug("queryInventoryAsync(): " + result);
		if (listener != null) {
			listener.onQueryInventoryFinished(result, inventory);
		}
	}

	/** Ends at once with "billing unavailable"; no store screen is opened. */
	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkNotDisposed();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing service unavailable on device (sku " + sku + ", " + itemType + ").");
		logDebug("launchPurchaseFlow(): " + result);
		if (listener != null) {
			listener.onIabPurchaseFinished(result, null);
		}
	}

	/** No purchase screen is ever started, so no activity result belongs to the helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		logDebug("dispose()");
		_setupDone = false;
		_disposed = true;
	}

	private void checkNotDisposed() {
		if (_disposed) {
			throw new IllegalStateException("IabHelper was disposed of.");
		}
	}

	private void logDebug(String message) {
		if (_debugLog) {
			Log.d(TAG_CLASS_NAME, "--" + message);
		}
	}
}
