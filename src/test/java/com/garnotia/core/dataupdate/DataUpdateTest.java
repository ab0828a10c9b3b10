package com.garnotia.core.dataupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

	static final int[] MENU = { 10, 35, 90, 210, 200, 290 };

	/** The manifest's permissions granted; app statics left by an earlier test in this sandbox dropped. */
	public static void granted() {
		Database.release();
		Settings.getInstance(RuntimeEnvironment.getApplication()).setSubscription(new Subscription());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Test-only paid subscription and a fresh data-update date. */
	public static void paid() {
		granted();
		Application app = RuntimeEnvironment.getApplication();
		Settings s = Settings.getInstance(app);
		s.setLicenseType(2);
		Subscription sub = s.getSubscription();
		sub.setPurchaseTime(System.currentTimeMillis());
		s.setSubscription(sub);
		s.setDataupdateDate(System.currentTimeMillis());
	}

	/** Taps the menu's Data update row and opens the screen it starts. */
	public static FormDataUpdate open() {
		Intent menuIntent = new Intent(RuntimeEnvironment.getApplication(), FormMenuOption.class)
				.putExtra(FormMenuOption.EXTRAS_MENU_OPTION, MENU);
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, menuIntent).setup().get();
		menu.getListView().performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(FormDataUpdate.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FormDataUpdate.class, next).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps download and drives the main looper until the screen shows a final step. */
	static String download(FormDataUpdate form) throws InterruptedException {
		form.findViewById(R.id.data_update_download_button).performClick();
		String ok = form.getString(R.string.data_update_step_end_ok);
		String error = form.getString(R.string.data_update_step_end_error);
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String msg = text(form, R.id.data_update_progress_info);
			if (msg.equals(ok) || msg.equals(error))
				return msg;
			Thread.sleep(50);
		}
		return text(form, R.id.data_update_progress_info);
	}

	public static UpdateServer server(String appName, Path db) throws Exception {
		String trust = System.getProperty("javax.net.ssl.trustStore");
		return UpdateServer.start(appName, db, 443, new File(new File(trust).getParent(), "update-server.p12").getPath(), "changeit");
	}

	@Test
	public void paidUpdateDownloadsInstallsAndShowsTheNewData() throws Exception {
		paid();
		FormDataUpdate form = open();
		assertEquals("Spain (es)", text(form, R.id.data_update_db_country));
		assertEquals("España (2026.12/261217)", text(form, R.id.data_update_db_version));
		assertTrue(text(form, R.id.data_update_db_content_ingredients).contains("7 ingredients"));

		// The published database: the app's own deciphered copy, a year newer and one ingredient fewer.
		File stored = new File(form.getExternalFilesDir(null), "garnotia.es.scanner.sqlite");
		Path published = Files.createTempFile("published", ".sqlite");
		Files.copy(new File(form.getExternalCacheDir(), "garnotia.es.scanner.sqlite").toPath(), published, StandardCopyOption.REPLACE_EXISTING);
		long newDate = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(published.toString(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE settings SET value = ? WHERE key = 'db_publish_date'", new Object[] { newDate });
		db.execSQL("DELETE FROM ingredients WHERE ingredient_ID = ?", new Object[] { 7 });
		db.close();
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
		assertTrue(java.util.Arrays.equals(old, Files.readAllBytes(new File(stored.getPath() + ".bak").toPath())));
	}

	@Test
	public void unlicensedRefusedAndOfflineUpdatesStopWithTheirStep() throws Exception {
		granted();
		Settings.getInstance(RuntimeEnvironment.getApplication()).setRegisterStatus(0);
		FormDataUpdate form = open();
		form.findViewById(R.id.data_update_download_button).performClick();
		assertEquals(form.getString(R.string.error_license_status_not_valid),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FormLicense.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// A server that signs with another app name refuses the request (403): error step, retry offered.
		paid();
		form = open();
		UpdateServer server = server("Another Reader", Files.createTempFile("published", ".sqlite"));
		try {
			assertEquals(form.getString(R.string.data_update_step_end_error), download(form));
		} finally {
			server.stop();
		}
		assertEquals(View.VISIBLE, form.findViewById(R.id.data_update_download_button).getVisibility());
		assertEquals("Spain (es)", text(form, R.id.data_update_db_country));

		ConnectivityManager cm = (ConnectivityManager) form.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		form = open();
		assertEquals(View.GONE, form.findViewById(R.id.data_update_download_button).getVisibility());
		assertEquals(form.getString(R.string.error_no_network_connection_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
