package com.garnotia.core.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.DatabaseSettings;
import com.garnotia.core.dataupdate.FormDataUpdate;
import com.garnotia.core.help.FormHelp;
import com.garnotia.core.iab.IabHelper;
import com.garnotia.core.iab.IabResult;
import com.garnotia.core.iab.Inventory;
import com.garnotia.core.iab.Purchase;
import com.garnotia.core.iab.SkuDetails;
import com.garnotia.core.security.Security;

import java.text.DateFormat;
import java.util.Locale;

/** Form for license settings. */
public class FormLicense extends AppCompatActivity {
    private EditText editUser;
    private EditText editToken;
    private Spinner spinnerLicenseType;

    // Does the user have an active subscription to the app
    private boolean mSubscribedToDataUpdates = false;

    private static final String HTML_FILE_SUBSCRIPTION_ADVICES = "FormSubscriptionAdvices_";

    // Debug tag, for logging
    private static final String TAG_CLASS_NAME = FormLicense.class.getSimpleName();

    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;

    /**
     * In-app billing helper object.
     */
    private IabHelper _iabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable network tasks on UI thread - quick and dirty solution
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        setContentView(R.layout.form_license);
        setTitle(R.string.license_type_title);

        Ads.inflateAdBanner(this, R.id.ad_banner_view);

        final Settings settings = Settings.getInstance(this);

        onAppCreate();

        // License options offered by the form:
        // 1 --> License registration only
        // 2 --> Subscription only
        // 3 --> License type selector
        int licenseOptions = 2;
        int type = settings.getLicenseType();

        // Convert format of License type used by settings to license type selector position.
        final int position = licenseTypeToIndex(type);
        Log.d(TAG_CLASS_NAME, "--License type: " + type + "; position: " + position);
        switch (licenseOptions) {
            case 1: // License registration
                // Hide license type selector
                findViewById(R.id.license_type_selector_frame).setVisibility(View.GONE);
                // Show license form
                findViewById(R.id.license_register_frame).setVisibility(View.VISIBLE);
                // Hide subscription form
                findViewById(R.id.license_subscription_frame).setVisibility(View.GONE);
                break;
            case 2: // Subscription
                // Hide license type selector
                findViewById(R.id.license_type_selector_frame).setVisibility(View.GONE);
                // Hide license form
                findViewById(R.id.license_register_frame).setVisibility(View.GONE);
                // Show subscription form
                findViewById(R.id.license_subscription_frame).setVisibility(View.VISIBLE);
                break;
            case 3: // Selector
                // Show license type selector
                findViewById(R.id.license_type_selector_frame).setVisibility(View.VISIBLE);
                break;
            default:
                // Hide license type selector
                findViewById(R.id.license_type_selector_frame).setVisibility(View.GONE);
                // Hide license form
                findViewById(R.id.license_register_frame).setVisibility(View.GONE);
                // Hide subscription form
                findViewById(R.id.license_subscription_frame).setVisibility(View.GONE);
        }

        // Initialization of the license type selector.
        spinnerLicenseType = (Spinner) findViewById(R.id.license_type_selector_spinner);
        spinnerLicenseType.setSelection(position);
        spinnerLicenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {
                formRefresh(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // Nothing to do
            }
        });

        // Initialization of the License Form.
        editUser = (EditText) findViewById(R.id.license_register_user_edit);
        editUser.setText(settings.getUserName());
        editToken = (EditText) findViewById(R.id.license_register_token_edit);
        editToken.setText(settings.getUserToken());
        // Instructions.
        final TextView text_register_instructions =
                (TextView) findViewById(R.id.license_register_instructions_label);
        text_register_instructions.setText(
                getResources().getString(R.string.license_register_instructions_label,
                        getResources().getString(R.string.license_register_check_button)));

        // Initialization of the Subscription Form.
        final Subscription subscription = settings.getSubscription();
        if (subscription.getPurchaseTime() != 0) {
            mSubscribedToDataUpdates = true;
            Log.d(TAG_CLASS_NAME, "--Subscription time: " + subscription.getPurchaseTime());
            final String title = DateFormat.getDateInstance().format(subscription.getPurchaseTime()) +
                    "\n" + subscription.getTitle();
            final String description = subscription.getDescription();
            final TextView text_active = (TextView) findViewById(R.id.license_subscription_active);
            text_active.setText(title);
            final TextView text_instructions =
                    (TextView) findViewById(R.id.license_subscription_instructions_label);
            text_instructions.setText(description);
        } else {
            mSubscribedToDataUpdates = false;
            Log.d(TAG_CLASS_NAME, "--Subscription not found!!!");
            // Active subscription.
            final TextView text_active = (TextView) findViewById(R.id.license_subscription_active);
            text_active.setText(R.string.license_subscription_no_subscription);
            // Instructions.
            final TextView text_instructions =
                    (TextView) findViewById(R.id.license_subscription_instructions_label);
            text_instructions.setText(
                    getResources().getString(R.string.license_subscription_instructions_label,
                            getResources().getString(R.string.license_subscription_check_button)));
        }

        formRefresh(position);
    }

    /** Actions to execute on application destroy. */
    @Override
    public void onDestroy() {
        super.onDestroy();

        onAppDestroy();
    }

    /** Handle the result of in-app billing purchase process. */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        Log.d(TAG_CLASS_NAME, "--onActivityResult( " + requestCode +
                ", " + resultCode + ", " + data + " )");
        if (_iabHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!_iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Not handled by the In-app billing helper, so forward the result
            // to the super class
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG_CLASS_NAME, "--onActivityResult handled by IABUtil.");
        }
    }

    /** Actions to execute on application create. */
    void onAppCreate() {
        // Compose the public key (encoded in base64) for the Android Market application.
        String base64_app_public_key = "";
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_0);
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_2);
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_4);
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_6);
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_1);
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_3);
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_5);
        base64_app_public_key += getResources().getString(R.string.base64_app_public_key_7);

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG_CLASS_NAME, "--Creating IAB helper...");
        _iabHelper = new IabHelper(this, base64_app_public_key);

        // Enable debug logging (for a production application, you should set this to false).
        _iabHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG_CLASS_NAME, "--Starting setup...");
        _iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(final IabResult result) {
                Log.d(TAG_CLASS_NAME, "--Setup finished.");

                if (!result.isSuccess()) {
                    // There was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (_iabHelper == null) {
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG_CLASS_NAME, "--Setup successfully finished. Querying inventory...");
                _iabHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    /** Actions to execute on application destroy. */
    void onAppDestroy() {
        // Dispose of the helper.
        Log.d(TAG_CLASS_NAME, "--Destroying helper...");
        if (_iabHelper != null) {
            _iabHelper.dispose();
            _iabHelper = null;
        }
        Log.d(TAG_CLASS_NAME, "--Destroying helper done.");
    }
    /** The callback to be called when the 'Check' button is pressed. */
    public void onClickButtonRegisterCheck(View v) {
        // Message settings.
        String title;
        String message;

        final Settings settings = Settings.getInstance(this);

        // Validation of the form.
        if (formValidator()) {
            // Get the form data and store it in settings.
            settings.setUserName(editUser.getText().toString());
            settings.setUserToken(editToken.getText().toString());

            // Check internet connection.
            if (Security.isOnline(this)) {
                // Check whether access is enabled.
                if (Security.licenseRegister(this)) {
                    settings.setLicenseType(1);
                    settings.setRegisterStatus(1);

                    title = getResources().getString(R.string.license_register_ok_title);
                    message = getResources().getString(R.string.license_register_ok_msg);
                } else {
                    // Only update register status if previous license exist.
                    if (settings.isValidLicense()) {
                        settings.setRegisterStatus(-1);
                    }
                    title = getResources().getString(R.string.license_register_error_title);
                    // Some debug data for register error.
                    message = getResources().getString(R.string.license_register_error_msg) +
                            "\n" + Security.getRegisterErrorMsg();
                }
            } else {
                // No network connection.
                title = getResources().getString(R.string.license_register_error_title);
                message = getResources().getString(R.string.error_no_network_connection_msg);
            }
        } else {
            // Message for invalid form.
            title = getResources().getString(R.string.license_register_error_title);
            message = getResources().getString(
                    R.string.license_register_instructions_label,
                    getResources().getString(R.string.license_register_check_button));
        }

        // Show a dialog to notify user about the result of the Check.
        final AlertDialog.Builder alert = new AlertDialog.Builder(FormLicense.this);
        alert
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                                if (settings.getRegisterStatus() == 1) {
                                    finish();
                                    startActivity(new Intent(FormLicense.this, FormDataUpdate.class));
                                }
                            }
                        }
                ).show();
    }

    /** The callback to be called when the subscription 'Check' button is pressed. */
    public void onClickButtonSubscriptionCheck(View v) {
        if (!_iabHelper.subscriptionsSupported()) {
            complain("Subscriptions not supported on your device yet. Sorry!");
            return;
        }

        if (mSubscribedToDataUpdates) {
            alert(R.string.license_subscription_check_button,
                    R.string.license_subscription_already_subscribed);
            return;
        }

        String payload = "";

        // Raise screen for waiting for purchase.
        setWaitScreen(true);

        Log.d(TAG_CLASS_NAME, "--Launching purchase flow for default subscription...");

        // Subscriptions
        _iabHelper.launchPurchaseFlow(this, getResources().
                getString(R.string.sku_subscription_default),
                "subs", RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }

    /** The callback to be called when the subscription advices button is pressed. */
    public void onClickButtonSubscriptionAdvices(View v) {
        // Show subscription matters.
        final Intent form_help = new Intent(this,
                FormHelp.class);
        form_help.putExtra("title",
                getResources().getString(R.string.license_subscription_advices_title));
        form_help.putExtra("html_name",
                HTML_FILE_SUBSCRIPTION_ADVICES + Settings.getInstance(this).getLocale() + ".html");
        startActivity(form_help);
    }

    /** The callback to be called when the 'Support' button is pressed. */
	public void onClickButtonLicenseSupport(final View v) {
        final Resources res = getResources();

        String infoApp = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            infoApp = res.getText(R.string.app_title) + " " + pi.versionName + " (" + pi.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // Do Nothing
        }
        final String infoPlatform = "Android " + android.os.Build.VERSION.RELEASE;
        final String infoDevice = android.os.Build.MODEL + " (" + Build.DEVICE + ")";
        final String infoUDID = Security.getUDID(this);

        final Settings settings = Settings.getInstance(this);

        final String dbCountryCode = DatabaseSettings.getDbPublishCountryCode();
        String dbCountry;
        if (dbCountryCode != null && !dbCountryCode.equals("")) {
            dbCountry = new Locale(settings.getLanguageCode(), dbCountryCode).
                    getDisplayCountry(new Locale(settings.getLanguageCode()));
            dbCountry += " (" + dbCountryCode + ")";
        } else {
            dbCountry = "- (-)";
        }

        String dbVersion = DatabaseSettings.getDbPublishEditionName() + " (" +
                DatabaseSettings.getDbPublishVersionName() + "/" +
                DatabaseSettings.getDbPublishVersionCode() + ")";

        String dbDate = "-";
        if (DatabaseSettings.getDbPublishDate() != 0) {
            dbDate = DateFormat.getDateInstance().
                    format(DatabaseSettings.getDbPublishDate());
        }

        String dateLastDownload = "-";
        if (settings.getDataupdateDate() != 0) {
            dateLastDownload = DateFormat.getDateInstance().
                    format(settings.getDataupdateDate());
        }

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType(res.getString(R.string.settings_mail_type));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{res.getString(R.string.settings_mail_email)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                res.getString(R.string.settings_mail_subject) + ": " +
                        res.getText(R.string.app_title));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                res.getString(R.string.settings_info_user) + ": " +
                        settings.getUserName() + "\n" +
                        res.getString(R.string.settings_info_app) + ": " + infoApp + "\n" +
                        res.getString(R.string.settings_info_platform) + ": " + infoPlatform + "\n" +
                        res.getString(R.string.settings_info_device) + ": " + infoDevice + "\n" +
                        res.getString(R.string.settings_info_udid) + ": " + infoUDID + "\n" +
                        res.getString(R.string.data_update_db_country) + ": " + dbCountry + "\n" +
                        res.getString(R.string.data_update_db_version) + ": " + dbVersion + "\n" +
                        res.getString(R.string.data_update_db_date) + ": " + dbDate + "\n" +
                        res.getString(R.string.data_update_last_download) + ": " + dateLastDownload + "\n" +
                        "\n\n" + res.getString(R.string.settings_mail_body) + "\n\n");

        startActivity(Intent.createChooser(emailIntent, res.getString(R.string.settings_mail_title)));
    }

	/**
	 * Verifies the developer payload of a purchase.
	 * Currently every purchase is accepted.
	 */
	boolean verifyDeveloperPayload(Purchase purchase) {
		purchase.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 *
		 * A good developer payload has these characteristics:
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

        Log.d(TAG_CLASS_NAME, "--purchase.getOriginalJson()=" + purchase.getOriginalJson());

		return true;
	}

    /**
     * Verifies whether the user has any active data-update subscription.
     * It looks for any SKU in the sku_subscription_list resource array.
     * Use {@code isActiveSkuSubscription} method to know if the user has a specific subscription.
     */
    private String getActiveSkuSubscription(Inventory inventory) {
        String activeSubscription = null;
        String[] skuSubscriptionList = getResources().getStringArray(R.array.sku_subscription_list);
        for (String skuSubscription : skuSubscriptionList) {
            if (isActiveSkuSubscription(inventory, skuSubscription)) {
                activeSubscription = skuSubscription;
                break;
            }
        }

        Log.d(TAG_CLASS_NAME, "--User " +
                (activeSubscription != null ? "HAS" : "DOES NOT HAVE")
                + " any active data-update subscription.");
        return activeSubscription;
    }

    /** Verifies whether the user has an active subscription. */
    private boolean isActiveSkuSubscription(final Inventory inventory,
                                            final String skuSubscription) {
        boolean isActiveSubscription = false;

        if (skuSubscription != null && !skuSubscription.isEmpty()) {
            Purchase substPurchase = inventory.getPurchase(skuSubscription);
            isActiveSubscription = (substPurchase != null &&
                    verifyDeveloperPayload(substPurchase) &&
                    (substPurchase.getPurchaseState() == 0 ||
                            substPurchase.getPurchaseState() == 1));
        }
        Log.d(TAG_CLASS_NAME, "--User " +
                (isActiveSubscription ? "HAS" : "DOES NOT HAVE")
                + " the subscription " + skuSubscription + " active.");

        return isActiveSubscription;
    }

    /** Verifies whether the user has an active subscription. */
    private boolean isActiveSkuSubscription(final Purchase substPurchase,
                                            final String skuSubscription) {
        boolean isActiveSubscription = false;

        if (skuSubscription != null && !skuSubscription.isEmpty()) {
            isActiveSubscription = (substPurchase != null &&
                    verifyDeveloperPayload(substPurchase) &&
                    (substPurchase.getPurchaseState() == 0 ||
                            substPurchase.getPurchaseState() == 1));
        }
        Log.d(TAG_CLASS_NAME, "--User " +
                (isActiveSubscription ? "HAS" : "DOES NOT HAVE")
                + " the subscription " + skuSubscription + " active.");

        return isActiveSubscription;
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG_CLASS_NAME, "--Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (_iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("--Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG_CLASS_NAME, "--Query inventory was successful.");

            // Do we have the subscription?
            final String activeSkuSubscription = getActiveSkuSubscription(inventory);
            mSubscribedToDataUpdates = isActiveSkuSubscription(inventory, activeSkuSubscription);
            Log.d(TAG_CLASS_NAME, "--User " + ( mSubscribedToDataUpdates ?
                    "HAS" : "DOES NOT HAVE")  + " any active data-update subscription.");
            // If this subscription is valid, we set app to subscription mode.
            final Settings settings = Settings.getInstance(FormLicense.this);
            if (mSubscribedToDataUpdates) {
                settings.setLicenseType(2);

                // Update user data with current subscription.
                SkuDetails sku_details = inventory.getSkuDetails(activeSkuSubscription);
                Purchase purchase = inventory.getPurchase(activeSkuSubscription);
                Subscription subscription = settings.getSubscription();
                subscription.setProductID(sku_details.getSku());
                subscription.setTitle(sku_details.getTitle());
                subscription.setDescription(sku_details.getDescription());
                subscription.setPriceCurrencyCode(sku_details.getPrice());
                subscription.setPurchaseOrderID(purchase.getOrderId());
                Log.d(TAG_CLASS_NAME, "--Inventory: OrderID='" + purchase.getOrderId() + "'");
                subscription.setPurchaseOrderID(purchase.getOrderId());
                subscription.setPurchaseState(purchase.getPurchaseState());
                subscription.setPurchaseTime(purchase.getPurchaseTime());
                subscription.setPurchaseToken(purchase.getToken());
                subscription.setAutoRenewing(true);
                settings.setSubscription(subscription);
            } else {
                // Remove subscription.
                settings.setSubscription(new Subscription());
            }
            // Update the UI
            updateUi();
            setWaitScreen(false);
            Log.d(TAG_CLASS_NAME, "--Initial inventory query finished; enabling main UI.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG_CLASS_NAME, "Purchase finished: " + result + ", purchase: " + purchase);

            // If we were disposed of in the meantime, quit.
            if (_iabHelper == null) return;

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
                // Subscription bought.
                Log.d(TAG_CLASS_NAME, "--Subscription purchased.");
                alert(R.string.license_subscription_purchase_thanks);
                mSubscribedToDataUpdates = true;

                // Update user data with current subscription.
                final Settings settings = Settings.getInstance(FormLicense.this);
                settings.setLicenseType(2);
                Subscription subscription = settings.getSubscription();
                subscription.setPurchaseOrderID(purchase.getOrderId());
                subscription.setPurchaseState(purchase.getPurchaseState());
                subscription.setPurchaseTime(purchase.getPurchaseTime());
                subscription.setPurchaseToken(purchase.getToken());
                subscription.setAutoRenewing(true);
                settings.setSubscription(subscription);

                // Update the UI
                updateUi();
                // Remove wait screen.
                setWaitScreen(false);
            } else {
                Log.d(TAG_CLASS_NAME, "--Unknown purchase!!!");
            }
        }
    };
    // Shows the correct form.
    private void formRefresh(final int position)
    {
        if (position == 0) {
            // Show
            findViewById(R.id.license_register_frame).setVisibility(View.VISIBLE);
            // Hide
            findViewById(R.id.license_subscription_frame).setVisibility(View.GONE);
        } else {
            // Hide
            findViewById(R.id.license_register_frame).setVisibility(View.GONE);
            // Show
            findViewById(R.id.license_subscription_frame).setVisibility(View.VISIBLE);

            updateUi();
        }
    }

    /** Validates the full contents of License Check Form. */
    private boolean formValidator() {
        return (editUser.getText().length() > 0) &&
                (editToken.getText().length() > 0);
    }

    // Logs an error message
    void complain(String message) {
        Log.e(TAG_CLASS_NAME, "--****  Error: " + message + "  ****");
    }

    /**
     * Shows an alert dialog box.
     * @param titleResourceId Alert title resource id.
     * @param messageResourceId Alert text resource id.
     */
    void alert(int titleResourceId, int messageResourceId) {
        String title = getResources().getString(titleResourceId);
        String message = getResources().getString(messageResourceId);
        alert(title, message);
    }

    /**
     * Shows an alert dialog box.
     * @param title Alert title.
     * @param message Alert text.
     */
    void alert(final String title, final String message) {
        Log.d(TAG_CLASS_NAME, "--Showing alert dialog: // " + title +
                " // " + message);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title).setMessage(message).
                setNeutralButton(android.R.string.ok, null).create().show();
    }

    /**
     * Shows an alert dialog box.
     * @param messageResourceId Alert text resource id.
     */
    void alert(final int messageResourceId) {
        final String message = getResources().getString(messageResourceId);
        alert(message);
    }

    /**
     * Shows an alert dialog box.
     * @param message Alert text.
     */
    void alert(final String message) {
        Log.d(TAG_CLASS_NAME, "--Showing alert dialog: " + message);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(message).
                setNeutralButton(android.R.string.ok, null).create().show();
    }

    void setWaitScreen(boolean set) {
    }

    public void updateUi() {
        if (mSubscribedToDataUpdates) {
            // Load our data into the UI.
            final Subscription subscription = Settings.getInstance(this).getSubscription();
            final String title = DateFormat.getDateInstance().
                    format(subscription.getPurchaseTime()) + "\n" + subscription.getTitle();
            final String description = subscription.getDescription();
            final TextView text_active = (TextView)findViewById(R.id.license_subscription_active);
            text_active.setText(title);
            final TextView text_instructions =
                    (TextView)findViewById(R.id.license_subscription_instructions_label);
            text_instructions.setText(description);
            // Update subscription button.
            findViewById(R.id.license_subscription_check_button).setVisibility(View.GONE);
        } else {
            // Active subscription.
            final TextView text_active = (TextView)findViewById(R.id.license_subscription_active);
            text_active.setText(R.string.license_subscription_no_subscription);
            // Instructions.
            final TextView text_instructions =
                    (TextView)findViewById(R.id.license_subscription_instructions_label);
            text_instructions.setText(
                    getResources().getString(R.string.license_subscription_instructions_label,
                    getResources().getString(R.string.license_subscription_check_button)));
            // Update subscription button.
            findViewById(R.id.license_subscription_check_button).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the position of the input license type at license type selector.
     * @param value license type in Settings database format.
     * @return position of the license type.
     */
    int licenseTypeToIndex(int value) {
        return value == 1 ? 0 : 1;
    }

}
