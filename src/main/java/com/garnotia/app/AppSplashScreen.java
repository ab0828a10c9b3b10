package com.garnotia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.iab.IabHelper;
import com.garnotia.core.iab.IabResult;
import com.garnotia.core.iab.Inventory;
import com.garnotia.core.iab.Purchase;
import com.garnotia.core.iab.SkuDetails;
import com.garnotia.core.settings.Settings;
import com.garnotia.core.settings.Subscription;

import pelbedex.mobiceliacreader.R;

public class AppSplashScreen extends Activity {

	private static final int TIMEOUT_SPLASH_SCREEN = 1000;

	private static final String TAG_CLASS_NAME = AppSplashScreen.class.getSimpleName();

	private int[] menuOptions = { FormMenuOption.OPTION_SCANNER, FormMenuOption.OPTION_FOOD_CATEGORIES,
			FormMenuOption.OPTION_INGREDIENTS, FormMenuOption.OPTION_DATA_UPDATE, FormMenuOption.OPTION_SETTINGS,
			FormMenuOption.OPTION_HELP };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG_CLASS_NAME, "Architecture : " + System.getProperty("os.arch"));
		Log.d(TAG_CLASS_NAME, "OS name      : " + System.getProperty("os.name"));
		Log.d(TAG_CLASS_NAME, "OS version   : " + System.getProperty("os.version"));
		Log.d(TAG_CLASS_NAME, "Java version : " + System.getProperty("java.runtime.version"));
		Log.d(TAG_CLASS_NAME, "Language     : " + System.getProperty("user.language"));
		Log.d(TAG_CLASS_NAME, "Android Level: " + android.os.Build.VERSION.SDK_INT);
		Log.d(TAG_CLASS_NAME, "Total Memory : " + Runtime.getRuntime().totalMemory()); // bytes
		Log.d(TAG_CLASS_NAME, "Free Memory  : " + Runtime.getRuntime().freeMemory()); // bytes

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.garnotia.core.R.layout.splash_screen);

		Thread initThread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis();

				onAppCreate();

				// Keep the splash screen visible for at least TIMEOUT_SPLASH_SCREEN ms.
				try {
					long timeout = TIMEOUT_SPLASH_SCREEN - (System.currentTimeMillis() - timestamp);
					if (timeout > 0) {
						sleep(timeout);
					}
				} catch (Exception e) {
				}

				Intent mainIntent = new Intent(AppSplashScreen.this, FormMenuOption.class);
				mainIntent.putExtra("extras_menu_option", menuOptions);
				startActivity(mainIntent);
				finish();
			}
		};
		initThread.start();
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onAppDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// In-app Billing @{

	private IabHelper _iabHelper;

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG_CLASS_NAME, "--Query inventory finished...");

			// Have we been disposed of in the meantime? If so, quit.
			if (_iabHelper == null) {
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				complain("--Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG_CLASS_NAME, "--Query inventory was successful.");

			String skuSubscription = getActiveSkuSubscription(inventory);

			_subscribedToDataUpdates = isActiveSkuSubscription(inventory, skuSubscription);
			Log.d(TAG_CLASS_NAME, "--User " + (_subscribedToDataUpdates ? "HAS" : "DOES NOT HAVE")
					+ " any active data-update subscription.");

			Settings settings = Settings.getInstance(AppSplashScreen.this);

			if (_subscribedToDataUpdates) {
				settings.setLicenseType(2);

				SkuDetails details = inventory.getSkuDetails(skuSubscription);
				Purchase purchase = inventory.getPurchase(skuSubscription);

				Subscription subscription = settings.getSubscription();
				subscription.setProductID(details.getSku());
				subscription.setTitle(details.getTitle());
				subscription.setDescription(details.getDescription());
				subscription.setPriceCurrencyCode(details.getPrice());
				subscription.setPurchaseOrderID(purchase.getOrderId());
				Log.d(TAG_CLASS_NAME, "--Inventory: OrderID='" + purchase.getOrderId() + "'");
				subscription.setPurchaseOrderID(purchase.getOrderId());
				subscription.setPurchaseState(purchase.getPurchaseState());
				subscription.setPurchaseTime(purchase.getPurchaseTime());
				subscription.setPurchaseToken(purchase.getToken());
				subscription.setAutoRenewing(true);

				settings.setSubscription(subscription);
			} else {
				Subscription subscription = new Subscription();
				settings.setSubscription(subscription);
			}

			updateUi();
			setWaitScreen(false);

			Log.d(TAG_CLASS_NAME, "--Initial inventory query finished; enabling main UI.");
		}
	};

	private boolean _subscribedToDataUpdates = false;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG_CLASS_NAME, "Purchase finished: " + result + ", purchase: " + purchase);

			// If we were disposed of in the meantime, quit.
			if (_iabHelper == null) {
				return;
			}

			if (result.isFailure()) {
				complain("--Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				complain("--Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			Log.d(TAG_CLASS_NAME, "--Purchase successful.");
			if (isActiveSkuSubscription(purchase, purchase.getSku())) {
				Log.d(TAG_CLASS_NAME, "--Subscription purchased.");
				alert(R.string.license_subscription_purchase_thanks);

				_subscribedToDataUpdates = true;

				Settings settings = Settings.getInstance(AppSplashScreen.this);
				settings.setLicenseType(2);

				Subscription subscription = settings.getSubscription();
				subscription.setPurchaseOrderID(purchase.getOrderId());
				subscription.setPurchaseState(purchase.getPurchaseState());
				subscription.setPurchaseTime(purchase.getPurchaseTime());
				subscription.setPurchaseToken(purchase.getToken());
				subscription.setAutoRenewing(true);

				settings.setSubscription(subscription);

				updateUi();
				setWaitScreen(false);
			} else {
				Log.d(TAG_CLASS_NAME, "--Unknown purchase!!!");
			}
		}
	};

	/** Verifies the developer payload of a purchase; currently accepts every purchase. */
	boolean verifyDeveloperPayload(Purchase purchase) {
		purchase.getDeveloperPayload();
		Log.d(TAG_CLASS_NAME, "--purchase.getOriginalJson()=" + purchase.getOriginalJson());
		/*
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 */

		return true;
	}

	void onAppCreate() {
		// Create the helper, passing it our context and the public key to verify
		// signatures with.
		Log.d(TAG_CLASS_NAME, "--Creating IAB helper...");
		{
			// The public key is stored in shuffled parts.
			String base64AppPublicKey = "";
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_0);
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_2);
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_4);
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_6);
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_1);
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_3);
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_5);
			base64AppPublicKey += getResources().getString(R.string.base64_app_public_key_7);
			_iabHelper = new IabHelper(this, base64AppPublicKey);
		}

		// enable debug logging (for a production application, you should set this to false).
		_iabHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG_CLASS_NAME, "--Starting setup...");
		_iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG_CLASS_NAME, "--Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
				} else if (_iabHelper != null) {
					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d(TAG_CLASS_NAME, "--Setup successfully finished. Querying inventory...");
					_iabHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	void onAppDestroy() {
		// very important:
		Log.d(TAG_CLASS_NAME, "--Destroying helper...");
		if (_iabHelper != null) {
			_iabHelper.dispose();
			_iabHelper = null;
		}
		Log.d(TAG_CLASS_NAME, "--Destroying helper done.");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG_CLASS_NAME, "onActivityResult( " + requestCode + ", " + resultCode + ", " + data + " )");
		if (_iabHelper == null) {
			return;
		}

		// Pass on the activity result to the helper for handling
		if (!_iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG_CLASS_NAME, "onActivityResult handled by IABUtil.");
		}
	}

	private String getActiveSkuSubscription(Inventory inventory) {
		String activeSkuSubscription = null;

		String[] skuSubscriptionArray = getResources().getStringArray(R.array.sku_subscription_list);
		for (String skuSubscription : skuSubscriptionArray) {
			if (isActiveSkuSubscription(inventory, skuSubscription)) {
				activeSkuSubscription = skuSubscription;
				break;
			}
		}

		Log.d(TAG_CLASS_NAME, "--User " + (activeSkuSubscription != null ? "HAS" : "DOES NOT HAVE")
				+ " any active data-update subscription.");
		return activeSkuSubscription;
	}

	private boolean isActiveSkuSubscription(Inventory inventory, String skuSubscription) {
		boolean isActiveSubscription = false;

		if (skuSubscription != null && !skuSubscription.isEmpty()) {
			Purchase purchase = inventory.getPurchase(skuSubscription);
			isActiveSubscription = purchase != null// <- there is a purchase
					// associated to the SKU
					&& verifyDeveloperPayload(purchase)// <- the purchase has a
														// valid developer
														// payload
					&& (purchase.getPurchaseState() == 0// <- the purchase (a
														// subscription) is not
														// dead or pending
					|| purchase.getPurchaseState() == 1);
		}

		Log.d(TAG_CLASS_NAME, "--User " + (isActiveSubscription ? "HAS" : "DOES NOT HAVE") + " the subscription "
				+ skuSubscription + " active.");
		return isActiveSubscription;
	}

	private boolean isActiveSkuSubscription(Purchase purchase, String skuSubscription) {
		boolean isActiveSubscription = false;

		if (skuSubscription != null && !skuSubscription.isEmpty()) {
			isActiveSubscription = purchase != null// <- points to a valid
					// purchase
					&& verifyDeveloperPayload(purchase)// <- the purchase has a
														// valid developer
														// payload
					&& (purchase.getPurchaseState() == 0// <- the purchase (a
														// subscription) is not
														// dead or pending
					|| purchase.getPurchaseState() == 1);
		}

		Log.d(TAG_CLASS_NAME, "--User " + (isActiveSubscription ? "HAS" : "DOES NOT HAVE") + " the subscription "
				+ skuSubscription + " active.");
		return isActiveSubscription;
	}

	void complain(String message) {
		Log.e(TAG_CLASS_NAME, "--****  Error: " + message + "  ****");
	}

	public void updateUi() {
	}

	void setWaitScreen(boolean set) {
	}

	void alert(int titleId, int messageId) {
		String title = getResources().getString(titleId);
		String message = getResources().getString(messageId);
		alert(title, message);
	}

	void alert(String title, String message) {
		Log.d(TAG_CLASS_NAME, "--Showing alert dialog: // " + title + " // " + message);
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle(title);
		bld.setMessage(message);
		bld.setNeutralButton(android.R.string.ok, null);
		bld.create().show();
	}

	void alert(int messageId) {
		String message = getResources().getString(messageId);
		alert(message);
	}

	void alert(String message) {
		Log.d(TAG_CLASS_NAME, "--Showing alert dialog: " + message);
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton(android.R.string.ok, null);
		bld.create().show();
	}
}
