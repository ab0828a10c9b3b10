package com.garnotia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.settings.Settings;
import com.garnotia.core.settings.Subscription;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part of a start: the splash runs as Android runs it and hands over to the menu. */
public class AppRun {

	/** Starts AppSplashScreen (AppDelegate comes from the manifest) and returns the intent it hands on. */
	public static Intent startSplash() throws InterruptedException {
		ActivityController<AppSplashScreen> splash = Robolectric.buildActivity(AppSplashScreen.class).setup();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(splash.get()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the splash screen handed over to nothing");
	}

	/** Test-only paid subscription and a data update now. */
	public static void paid(Context c) {
		Settings s = Settings.getInstance(c);
		s.setLicenseType(2);
		Subscription sub = s.getSubscription();
		sub.setPurchaseTime(System.currentTimeMillis());
		s.setSubscription(sub);
		s.setDataupdateDate(System.currentTimeMillis());
	}

	/** Grants every permission the manifest requests. */
	public static void grantManifestPermissions(Application app) throws PackageManager.NameNotFoundException {
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** The main menu as the splash hands it over. */
	public static FormMenuOption menu() {
		return Robolectric.buildActivity(FormMenuOption.class, new Intent(RuntimeEnvironment.getApplication(),
				FormMenuOption.class).putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 10, 35, 90, 210, 200, 290 })).setup().get();
	}

	/** The shown title of row pos: an item's, or a section header's. */
	public static String row(ListActivity a, int pos) {
		ListView lv = a.getListView();
		View v = lv.getAdapter().getView(pos, null, lv);
		return ((TextView) v.findViewById(lv.getAdapter().isEnabled(pos) ? R.id.title_text_view : R.id.list_header_title)).getText().toString();
	}

	/** Clicks row pos of the list and returns the intent it started. */
	public static Intent tap(ListActivity a, int pos) {
		ListView lv = a.getListView();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Types words in the search box and sends them. */
	public static void search(Activity a, String words) {
		((TextView) a.findViewById(R.id.search_src_text)).setText(words);
		a.findViewById(R.id.search_go_btn).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
