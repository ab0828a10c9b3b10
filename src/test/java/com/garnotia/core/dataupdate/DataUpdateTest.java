/*
 * Tests the data-update screen and holds helpers that other test classes import. granted and paid
 * reset the app to an unpaid or a paid user, and open reaches the update form through menu row 3.
 * server starts a local HTTPS update server, and download clicks the button and polls until the
 * progress text shows an end step. Tests call them in that order: state first, then open, then a
 * server around download. The server is stopped in finally so a failed assertion does not leave
 * port 443 bound.
 */
package com.garnotia.core.dataupdate;

import static com.garnotia.app.AppRun.menu;
import static com.garnotia.app.AppRun.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.garnotia.app.AppRun;
import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.database.Database;
import com.garnotia.core.settings.FormLicense;
import com.garnotia.core.settings.Settings;
import com.garnotia.core.settings.Subscription;
import com.garnotia.updateserver.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;

@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {

	/** The manifest's permissions granted, unpaid; app statics left by an earlier test in the sandbox dropped. */
	public static void granted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Database.release();
		// A new Subscription and register status 0 put the settings back to unpaid, whatever an
		// earlier test stored.
		Settings.getInstance(app).setSubscription(new Subscription());
		Settings.getInstance(app).setRegisterStatus(0);
		AppRun.grantManifestPermissions(app);
	}

	/** Test-only paid subscription and a fresh data-update date. */
	public static void paid() throws Exception {
		// granted runs first, so the paid state is added on top of a released database and a
		// cleared licence.
		granted();
		AppRun.paid(RuntimeEnvironment.getApplication());
	}

	/** Taps a row of the menu and returns what it starts. */
	public static Intent tap(FormMenuOption menu, int row) {
		// The row serves as both position and id, with no view. Idling the main looper then runs
		// the click's posted work before the started intent is read.
		menu.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(menu).getNextStartedActivity();
	}

	public static FormDataUpdate open() {
		// Menu row 3 is expected to start FormDataUpdate. The component is checked before the form
		// is built.
		Intent next = tap(menu(), 3);
		assertEquals(FormDataUpdate.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FormDataUpdate.class, next).setup().get();
	}

	public static String dialog() {
		// Reads the message of the most recent alert dialog; it throws if no dialog was shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	public static UpdateServer server(String appName, Path db) throws Exception {
		// The PKCS#12 keystore is looked up in the directory of the javax.net.ssl.trustStore file,
		// so that property must be set for the run. "changeit" is the keystore password.
		String keys = new File(System.getProperty("javax.net.ssl.trustStore")).getParent();
		return UpdateServer.start(appName, db, 443, keys + "/update-server.p12", "changeit");
	}

	static String download(FormDataUpdate form) throws InterruptedException {
		form.findViewById(R.id.data_update_download_button).performClick();
		String ok = form.getString(R.string.data_update_step_end_ok), error = form.getString(R.string.data_update_step_end_error);
		// Polls at most 200 times, with 50 ms sleeps, for about 10 seconds. Each turn idles the
		// main looper so updates posted by the download reach the views. The ok and error strings
		// are joined as a regular expression, and the loop stops once the text equals either one.
		for (int i = 0; i < 200 && !text(form, R.id.data_update_progress_info).matches(ok + "|" + error); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// On timeout this returns whatever progress text is shown, so the caller's equality check
		// fails and shows that text.
		return text(form, R.id.data_update_progress_info);
	}

	@Test
	public void paidUpdateDownloadsInstallsAndShowsTheNewData() throws Exception {
		paid();
		FormDataUpdate form = open();
		assertEquals("Spain (es)", text(form, R.id.data_update_db_country));
		assertEquals("España (2026.12/261217)", text(form, R.id.data_update_db_version));
		assertTrue(text(form, R.id.data_update_db_content_ingredients).contains("7 ingredients"));

		// Published: the app's own deciphered copy, a year newer and one ingredient fewer.
		File stored = new File(form.getExternalFilesDir(null), "garnotia.es.scanner.sqlite");
		// The served file is a temporary copy of the deciphered database in the external cache
		// dir, edited below.
		Path published = Files.createTempFile("published", ".sqlite");
		Files.copy(new File(form.getExternalCacheDir(), stored.getName()).toPath(), published, StandardCopyOption.REPLACE_EXISTING);
		// The new date is in epoch seconds, 365 days from now; the date check later multiplies it
		// by 1000 for the formatter.
		long newDate = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(published.toString(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE settings SET value = ? WHERE key = 'db_publish_date'", new Object[] { newDate });
		// Deleting ingredient 7 takes the count from 7 to 6, which tells the installed data from
		// the old.
		db.execSQL("DELETE FROM ingredients WHERE ingredient_ID = ?", new Object[] { 7 });
		db.close();
		// The stored file's bytes are kept so they can be compared with the backup after the
		// install.
		byte[] old = Files.readAllBytes(stored.toPath());

		UpdateServer server = server("Celiac Reader", published);
		try {
			assertEquals(form.getString(R.string.data_update_step_end_ok), download(form));
		} finally {
			server.stop();
		}
		assertEquals(DateFormat.getDateInstance().format(newDate * 1000), text(form, R.id.data_update_db_date));
		assertTrue(text(form, R.id.data_update_db_content_ingredients).contains("6 ingredients"));
		assertEquals(View.GONE, form.findViewById(R.id.data_update_download_button).getVisibility());
		// The previous stored bytes must reappear unchanged in a ".bak" file beside the new
		// database.
		assertArrayEquals(old, Files.readAllBytes(new File(stored.getPath() + ".bak").toPath()));
	}

	@Test
	public void unlicensedRefusedAndOfflineUpdatesStopWithTheirStep() throws Exception {
		granted();
		FormDataUpdate form = open();
		// When unpaid, the download click raises the licence dialog instead of downloading. Its
		// negative button is expected to start FormLicense.
		form.findViewById(R.id.data_update_download_button).performClick();
		assertEquals(form.getString(R.string.error_license_status_not_valid), dialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FormLicense.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// A server signing with another app name refuses the request (403): error step, retry offered.
		paid();
		form = open();
		// An empty temporary file is enough here, because the server refuses the request.
		UpdateServer server = server("Another Reader", Files.createTempFile("published", ".sqlite"));
		try {
			assertEquals(form.getString(R.string.data_update_step_end_error), download(form));
		} finally {
			server.stop();
		}
		// After the error step the download button stays visible, so the user can retry.
		assertEquals(View.VISIBLE, form.findViewById(R.id.data_update_download_button).getVisibility());

		// With no active network on the ConnectivityManager shadow, a newly opened form hides the
		// button and shows the no-network dialog.
		shadowOf((ConnectivityManager) form.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		form = open();
		assertEquals(View.GONE, form.findViewById(R.id.data_update_download_button).getVisibility());
		assertEquals(form.getString(R.string.error_no_network_connection_msg), dialog());
	}
}
