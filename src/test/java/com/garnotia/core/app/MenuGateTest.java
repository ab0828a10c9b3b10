/*
 * Walks through the checks a database row of the menu makes before opening anything, in their
 * order: permissions, then the licence, then the age of the data. Each stage changes the state
 * with DataUpdateTest helpers and builds a fresh menu through AppRun.menu. Row 1 is the option
 * that finally opens FormFoodCategoryList.
 */
package com.garnotia.core.app;

import static com.garnotia.app.AppRun.menu;
import static com.garnotia.core.dataupdate.DataUpdateTest.dialog;
import static com.garnotia.core.dataupdate.DataUpdateTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;
import com.garnotia.core.dataupdate.DataUpdateTest;
import com.garnotia.core.foods.FormFoodCategoryList;
import com.garnotia.core.settings.FormLicense;
import com.garnotia.core.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuGateTest {

	@Test
	public void dbOptionAsksPermissionsThenLicenceThenDataDate() throws Exception {
		// The database connection is static, so it is released to let this menu set it up afresh.
		Database.release();
		FormMenuOption menu = menu();
		// The menu asks for the manifest's permissions at once; dismissed, a DB row asks again and opens nothing.
		Intent ask = shadowOf(menu).getNextStartedActivity();
		// The permission request intent lists the names it asks for; the camera must be among
		// them.
		assertTrue(Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")).contains(Manifest.permission.CAMERA));
		shadowOf(menu).receiveResult(ask, Activity.RESULT_CANCELED, null);
		// While permissions stay refused, tapping the row only starts the same request action
		// again.
		assertEquals(ask.getAction(), tap(menu, 1).getAction());
		assertNull(shadowOf(menu).getNextStartedActivity());

		DataUpdateTest.granted();
		menu = menu();
		// With permissions granted but no paid licence, the tap starts nothing and shows the
		// not-valid message instead.
		assertNull(tap(menu, 1));
		assertEquals(menu.getString(R.string.error_license_status_not_valid), dialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs work posted by the button click, so FormLicense has been started before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FormLicense.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		DataUpdateTest.paid();
		Settings settings = Settings.getInstance(menu);
		// 50 days in milliseconds is 50 × 24 × 3600 × 1000 = 4 320 000 000, above the int range;
		// the L suffix keeps the product a long.
		settings.setDataupdateDate(System.currentTimeMillis() - 50L * 24 * 3600 * 1000);
		menu = menu();
		assertNull(tap(menu, 1));
		// At 50 days old the data is obsolete: the row opens nothing and only warns.
		assertEquals(menu.getString(R.string.app_status_data_obsolete), dialog());

		settings.setDataupdateDate(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
		// The same menu is not rebuilt, so the date is read at tap time. At 40 days the row opens
		// the list but warns, which puts the obsolete limit between 40 and 50 days.
		assertEquals(FormFoodCategoryList.class.getName(), tap(menu, 1).getComponent().getClassName());
		assertEquals(menu.getString(R.string.app_status_data_almost_obsolete), dialog());
	}
}
