/*
 * Shows the installed database's country, version, publish date, last download date and content
 * counts, and runs a data update on a background thread when the download button is pressed. A
 * click first checks the license settings and, without a valid license, sends the user to the
 * license screen. Otherwise the button is hidden and a worker thread posts step 0 to the handler,
 * then calls Security.dataUpdate with the database file path while _syncInProgress blocks the back
 * key. The handler maps each numeric step to progress bar, button and message changes, and redraws
 * the information panel on step 6.
 */
package com.garnotia.core.dataupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.FormGeneric;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;
import com.garnotia.core.database.DatabaseSettings;
import com.garnotia.core.security.Security;
import com.garnotia.core.settings.FormLicense;
import com.garnotia.core.settings.Settings;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * {@link android.app.Activity} to update the database.
 */
public class FormDataUpdate extends ActionBarActivity {

    /**
     * Tag for the debug log written while resolving the country flag.
     */
    private static final String TAG_CLASS_NAME = FormDataUpdate.class.getSimpleName();

    /**
     * Also reassigned by findViewById in the handler and setProgressLevel, and replaceable through
     * setProgressBar.
     */
    ProgressBar _progressBar;
    TextView _progressInfo;
    /**
     * Assigned in onCreate; the handler and the click listener both rely on it being set before
     * any click.
     */
    Button _downloadButton;
    /**
     * Written by the worker thread around Security.dataUpdate and read by onKeyDown on the UI
     * thread.
     */
    private boolean _syncInProgress = false;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * that thread's Looper and handleMessage runs there, which lets it touch views for messages
     * sent from the worker thread.
     */
    private Handler _handler = new Handler() {
        /**
         * Intermediate messages that indicate current status of data-update activities.
         *
         * @param msg the message with the desired message to show
         */
        public void handleMessage(Message msg) {
            // Looked up again on every message rather than trusting the field.
            _progressBar = (ProgressBar)findViewById(R.id.data_update_progress_bar);
            // A message without a "step" key reads as 0, because Bundle.getInt returns 0 for a
            // missing key, and is handled as a start.
            switch (msg.getData().getInt("step")) {

                // Start of an update: switches the bar to determinate at 0, shows it and hides the
                // button; it shares step 1's message.
                case 0:
                    _progressBar.setIndeterminate(false);
                    _progressBar.setProgress(0);
                    _progressBar.setVisibility(View.VISIBLE);
                    _downloadButton.setVisibility(View.GONE);
                    setMsg(R.string.data_update_step_1);
                    break;

                case 1:
                    setMsg(R.string.data_update_step_1);
                    break;

                case 2:
                    setMsg(R.string.data_update_step_2);
                    break;

                case 3:
                    setMsg(R.string.data_update_step_3);
                    break;

                case 4:
                    setMsg(R.string.data_update_step_4);
                    break;

                case 5:
                    setMsg(R.string.data_update_step_5);
                    break;

                // Success: the panel is refreshed first so the newly stored DatabaseSettings
                // values show, and the button stays hidden so no second update starts from this
                // screen.
                case 6:
                    refreshFormInfo();

                    _progressBar.setVisibility(View.INVISIBLE);
                    _downloadButton.setVisibility(View.GONE);
                    setMsg(R.string.data_update_step_end_ok);
                    break;

                case 7:
                    // an error occurred during the update
                    _progressBar.setVisibility(View.INVISIBLE);
                    // Shown again so the user can retry.
                    _downloadButton.setVisibility(View.VISIBLE);
                    setMsg(R.string.data_update_step_end_error);
                    break;

                // Ends like an error, with the button back for another attempt, but with its own
                // message.
                case 8:
                    _progressBar.setVisibility(View.INVISIBLE);
                    _downloadButton.setVisibility(View.VISIBLE);
                    setMsg(R.string.data_update_step_8);
                    break;

                // Any other step value is treated as an error.
                default:
                    _progressBar.setVisibility(View.INVISIBLE);
                    _downloadButton.setVisibility(View.VISIBLE);
                    setMsg(R.string.data_update_step_end_error);
                    break;
            }
        }
    };

    /**
     * Opens an analytics session using the key from resources; onStop ends it, so the two calls
     * stay paired across the visible lifetime.
     */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call below, including those inside refreshFormInfo.
        setContentView(R.layout.form_data_update);
        
        setTitle(R.string.option_data_update_title);

        // ADS - Banner
        Ads.inflateAdBanner(this, R.id.ad_banner_view);

        // Fill the form with necessary variables.
        refreshFormInfo();

        // Set the form components.
        _progressInfo = (TextView)findViewById(R.id.data_update_progress_info);
        _progressBar = (ProgressBar)findViewById(R.id.data_update_progress_bar);
        _downloadButton = (Button)findViewById(R.id.data_update_download_button);

        // Check if network is available.
        if (!Security.isOnline(this)) {
            // Offline, the button is hidden so no update can be started; the listener below is
            // still installed.
            _downloadButton.setVisibility(View.GONE);
            new AlertDialog.Builder(FormDataUpdate.this)
                    .setMessage(R.string.error_no_network_connection_msg)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.ok, null)
                    .show();
        }

        // Define click event on button
        _downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The register status read here only chooses the alert text; the license decision
                // itself is made in isValidLicense.
                final Settings settings = Settings.getInstance(FormDataUpdate.this);

                if (!isValidLicense()) {
                    // data update can't be started without a valid license:
                    // open an alert dialog to inform the user and start the FormLicense activity to register/activate the app
                    final int messageID = (settings.getRegisterStatus() == 0 ?
                            R.string.error_license_status_not_valid :
                            R.string.license_register_status_unknown);
                    // messageID is error_license_status_not_valid when the register status is 0
                    // and license_register_status_unknown for any other status.
                    new AlertDialog.Builder(FormDataUpdate.this)
                            .setMessage(messageID)
                            .setCancelable(true)
                            .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Finishing this form before starting the license screen
                                    // removes it from the back stack, so going back from the
                                    // license screen does not return here.
                                    FormDataUpdate.this.finish();
                                    startActivity(new Intent(FormDataUpdate.this, FormLicense.class));
                                }
                            })
                            .show();
                    // The button stays visible, so the user can try again after registering.
                    return;
                }

                // Hidden at once, so a second tap cannot start another update; an error step
                // shows it again.
                _downloadButton.setVisibility(View.GONE);
                // Create sync database thread and start.
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The handler is fetched through getHandler() when the thread runs, so a
                        // handler set with setHandler before then receives step 0.
                        Message m = new Message();
                        Bundle b = new Bundle();
                        b.putInt("step", 0);
                        m.setData(b);
                        getHandler().sendMessage(m);

                        // Set only after step 0 is posted; the back key is blocked from here until
                        // dataUpdate returns on this worker thread.
                        _syncInProgress = true;

                        // Runs synchronously on the worker thread, so the flag below is cleared
                        // only once it returns.
                        Security.dataUpdate(FormDataUpdate.this, Database.getDbFilePath());

                        _syncInProgress = false;
                    }
                })).start();
            }
        });
    }

    /**
     * Sets the message to show.
     */
    public void setMsg(int idMessage) {
        // Re-fetches the view so it works even before onCreate has filled the field; like any view
        // change it has to run on the UI thread.
        _progressInfo = (TextView)findViewById(R.id.data_update_progress_info);
        _progressInfo.setText(idMessage);
    }

    /**
     * Sets the progress level of the ProgressBar.
     */
    public void setProgressLevel(int progress) {
        // Changes the view directly, so callers on the worker thread must go through the handler
        // instead.
        _progressBar = (ProgressBar)findViewById(R.id.data_update_progress_bar);
        _progressBar.setProgress(progress);
    }

    //---Prepare the options menu---
    public boolean onCreateOptionsMenu(Menu menu){
        // Inherit parent option menu.
        boolean parentResult = super.onCreateOptionsMenu(menu);

        // Initialize option menu.
        FormGeneric.onCreateOptionsMenu(menu);

        // Returns the parent's result after the shared menu items are added.
        return (parentResult);
    }

    //---Response to a click on an option menu---
    public boolean onOptionsItemSelected(MenuItem item){
        FormGeneric.onOptionsItemSelected(item, this);

        // Returns false even after FormGeneric has handled the item, so normal menu processing
        // continues.
        return (false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the form cannot be left while an update runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (_syncInProgress)) {
            // ignore the back key while the data update is running
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sets the value of each form component.
     */
    private void refreshFormInfo() {
        // Called from onCreate and from handler step 6; it reads only DatabaseSettings and
        // Settings and looks every view up again.
        Settings settings = Settings.getInstance(this);
        ImageView dbCountryFlag = (ImageView)findViewById(R.id.data_update_db_country_flag);
        TextView dbCountryName = (TextView)findViewById(R.id.data_update_db_country);
        String dbCountryCode = DatabaseSettings.getDbPublishCountryCode();
        // A null or empty code takes the "no country" branch.
        if (dbCountryCode != null && !dbCountryCode.equals("")) {
            // For a code "ES" the drawable name is "database_country_es".
            String flagFilename = "database_country_" + dbCountryCode.toLowerCase();
            // getIdentifier returns 0 when no drawable has that name; this value is only logged
            // and the lookup is repeated below.
            int resourceID = getResources().getIdentifier(flagFilename, "drawable", getPackageName());
            Log.d(TAG_CLASS_NAME, "--packageName=" + getPackageName()
                    + "; resourceID=" + resourceID
                    + "; flagFileName=" + flagFilename
                    + "; dbCountryFlag is "
                    + (dbCountryFlag == null ? "NULL!!!" : "NOT NULL"));
            dbCountryFlag.setImageResource(getResources().getIdentifier(flagFilename, "drawable", getPackageName()));
            dbCountryFlag.setVisibility(View.VISIBLE);
            // Uses the user's language for the country name, so language "en" with code "ES" shows
            // "Spain (ES)".
            dbCountryName.setText((new Locale(settings.getLanguageCode(), dbCountryCode)).getDisplayCountry(new Locale(settings.getLanguageCode())) + " (" + dbCountryCode + ")");
        } else {
            dbCountryFlag.setVisibility(View.GONE);
            dbCountryName.setText("- (-)");
        }
        TextView dbVersion = (TextView)findViewById(R.id.data_update_db_version);
        // With defaults this shows "? (-/-)".
        dbVersion.setText(DatabaseSettings.getDbPublishEditionName() + " (" + DatabaseSettings.getDbPublishVersionName()
                + "/" + DatabaseSettings.getDbPublishVersionCode() + ")");
        TextView dbDate = (TextView)findViewById(R.id.data_update_db_date);
        // Zero means no publish date; otherwise the long is formatted as epoch milliseconds in the
        // default locale's medium date style.
        if (DatabaseSettings.getDbPublishDate() != 0) {
            dbDate.setText(DateFormat.getDateInstance().format(DatabaseSettings.getDbPublishDate()));
        } else {
            dbDate.setText("-");
        }
        TextView lastDownload = (TextView)findViewById(R.id.data_update_last_download);
        // The last download date comes from Settings and follows the same rule, with 0 shown as
        // "-".
        if (settings.getDataupdateDate() != 0) {
            lastDownload.setText(DateFormat.getDateInstance().format(settings.getDataupdateDate()));
        } else {
            lastDownload.setText("-");
        }

        boolean hasVenues = false,
            hasDrugs = false,
            hasCosmetics = false;
        // Builds a section title followed by one indented line per count, each number grouped by
        // NumberFormat, for example "12,345" in an English locale.
        String dbFoods = getString(R.string.data_update_db_content_section_foods) + ":" +
                "\n  " +
                getString(R.string.data_update_db_content_food_barcodes, NumberFormat.getInstance().format(DatabaseSettings.getDbCountFoodBarcodes())) +
                "\n  " +
                getString(R.string.data_update_db_content_food_categories, NumberFormat.getInstance().format(DatabaseSettings.getDbCountFoodCategories()));
        String dbIngredients = getString(R.string.data_update_db_content_section_ingredients) + ":" +
                "\n  " +
                getString(R.string.data_update_db_content_ingredients, NumberFormat.getInstance().format(DatabaseSettings.getDbCountIngredients()));
        String dbDrugs = null;
        String dbCosmetics = null;
        String dbVenues = null;

        if (dbFoods != null) {
            TextView dbContentFoods = (TextView)findViewById(R.id.data_update_db_content_foods);
            dbContentFoods.setText(dbFoods);
            dbContentFoods.setVisibility(View.VISIBLE);
        }
        if (dbIngredients != null) {
            TextView dbContentIngredients = (TextView)findViewById(R.id.data_update_db_content_ingredients);
            dbContentIngredients.setText(dbIngredients);
            dbContentIngredients.setVisibility(View.VISIBLE);
        }
        if (hasDrugs) {
            TextView dbContentDrugs = (TextView)findViewById(R.id.data_update_db_content_drugs);
            dbContentDrugs.setText(dbDrugs);
            dbContentDrugs.setVisibility(View.VISIBLE);
        }
        if (hasCosmetics) {
            TextView dbContentCosmetics = (TextView)findViewById(R.id.data_update_db_content_cosmetics);
            dbContentCosmetics.setText(dbCosmetics);
            dbContentCosmetics.setVisibility(View.VISIBLE);
        }
        if (hasVenues) {
            TextView dbContentVenues = (TextView)findViewById(R.id.data_update_db_content_venues);
            dbContentVenues.setText(dbVenues);
            dbContentVenues.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gets the progress bar component.
     *
     * @return the progress bar component
     */
    public ProgressBar getProgressBar() {
        // Returns the reference most recently assigned, which the handler and setProgressLevel
        // refresh from the layout.
        return _progressBar;
    }

    /**
     * Sets the progress bar component.
     *
     * @param progressBar the progress bar component to set
     */
    public void setProgressBar(ProgressBar progressBar) {
        _progressBar = progressBar;
    }

    /**
     * Gets the handler object.
     *
     * @return the handler object
     */
    public Handler getHandler() {
        return _handler;
    }

    /**
     * Sets the handler object.
     *
     * @param handler the handler to set
     */
    public void setHandler(Handler handler) {
        // The worker thread reads the handler through getHandler() when it starts, so a
        // replacement set before a click takes over all step messages.
        _handler = handler;
    }

    /**
     * True only for license type 1 with register status 1, or license type 2 with a subscription
     * purchase time other than 0; any other combination blocks the update.
     */
    private boolean isValidLicense() {
        final Settings settings = Settings.getInstance(this);
        return (settings.getLicenseType() == 1 &&
                settings.getRegisterStatus() == 1) ||
                (settings.getLicenseType() == 2 &&
                        settings.getSubscription().getPurchaseTime() != 0L);
    }
}
