/*
 * Drives the settings screen end to end under Robolectric. The test starts from the splash screen
 * as a paid user with the manifest permissions granted, then taps menu row 4 to open settings and
 * checks the status, info, mail, about and language rows. The helpers find preference rows by key,
 * read the mail body out of the chooser, pick a language from its dialog, and read the menu's Help
 * row after replaying the settings result to the menu. The language is stored in the shared
 * Settings instance, so the @After method sets it back to English for the tests that follow.
 */
package com.garnotia.core.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import java.util.Map;

import com.garnotia.app.AppRun;
import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.app.MenuTest;
import com.garnotia.core.database.Database;
import com.garnotia.core.dataupdate.FormDataUpdate;
import com.garnotia.core.help.FormHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormSettingsTest {

	/**
	 * Gives the adapter position of the preference with this key and skips items that are not
	 * Preferences. A position is needed because MenuTest.tap takes a row index, not a key.
	 */
	private static int row(ListView list, String key) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Preference && key.equals(((Preference) list.getAdapter().getItem(i)).getKey()))
				return i;
		// A missing key fails the test and names the key, instead of returning an index that would
		// tap the wrong row.
		throw new AssertionError(key);
	}

	private static String mailText(FormSettings settings, ListView list) {
		// The mail row starts a chooser. The message text is in EXTRA_TEXT of the inner intent
		// carried as EXTRA_INTENT, not on the chooser itself.
		Intent chooser = MenuTest.tap(settings, list, row(list, "settings_mail"));
		// Fails here with a clear message if the row started something other than a chooser,
		// before the cast below.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Picks choice pos (ca, en, es) in the language row's dialog. */
	private static void chooseLanguage(FormSettings settings, ListView list, int pos) {
		MenuTest.tap(settings, list, row(list, "language_code"));
		// Taps position pos in the list of the latest dialog, the one the language row just
		// opened: 0 is Catalan, 1 English and 2 Spanish.
		MenuTest.tap(settings, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), pos);
	}

	/** The menu's Help row after the settings screen returns to it. */
	private static Object helpRow(FormMenuOption menu, Intent settings) {
		// Replays a cancelled result for the settings intent. This makes the menu run its return
		// path and rebuild its rows in the current language.
		shadowOf(menu).receiveResult(settings, Activity.RESULT_CANCELED, null);
		// Each menu row is a Map, and its "menu_option_title" entry holds the visible title.
		return ((Map<?, ?>) menu.getListView().getAdapter().getItem(5)).get("menu_option_title");
	}

	@After
	public void backToEnglish() {
		// Without this reset, a later test would start in whatever language this one ended in.
		Settings.getInstance(RuntimeEnvironment.getApplication()).setLanguageCode("en");
	}

	@Test
	public void statusLanguageMailAboutAndInfoRows() throws Exception {
		Database.release(); // the connection is static: install afresh for this test
		Intent start = AppRun.startSplash();
		Application app = RuntimeEnvironment.getApplication();
		AppRun.grantManifestPermissions(app);
		AppRun.paid(app);
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, start).setup().get();
		// Menu row 4 is the settings entry. tap returns the intent that row started, and that
		// intent builds FormSettings.
		Intent opened = MenuTest.tap(menu, menu.getListView(), 4);
		FormSettings settings = Robolectric.buildActivity(FormSettings.class, opened).setup().get();
		ListView list = settings.getListView();

		assertEquals("Licence active", settings.findPreference("register_status").getTitle());
		assertEquals("Celiac Reader 1.0 (1)", settings.findPreference("settings_info_app").getSummary());
		assertEquals("Android 15", settings.findPreference("settings_info_platform").getSummary());
		assertEquals(32, settings.findPreference("settings_info_udid").getSummary().length());

		// The status row opens the licence screen and reads the status again on the way back.
		Intent license = MenuTest.tap(settings, list, row(list, "register_status"));
		assertEquals(FormLicense.class.getName(), license.getComponent().getClassName());
		// The subscription is cleared while the licence screen is open. The title can then change
		// to "Not registered" only if the settings screen reads the status again when the result
		// comes back.
		Settings.getInstance(settings).setSubscription(new Subscription());
		shadowOf(settings).receiveResult(license, Activity.RESULT_CANCELED, null);
		assertEquals("Not registered", settings.findPreference("register_status").getTitle());

		String mail = mailText(settings, list);
		// Each mail line ends in \n, so these checks match whole "Label: value" lines.
		assertTrue(mail, mail.contains("App: Celiac Reader 1.0 (1)\n"));
		assertTrue(mail, mail.contains("Country: Spain (es)\n"));
		assertTrue(mail, mail.contains("Version: España (2026.12/261217)\n"));

		// Choosing a language applies at once: title, country names, the about page, and the menu
		// rebuilt on the way back.
		chooseLanguage(settings, list, 0);
		// Catalan applies at once: the title is rebuilt without restarting the activity.
		assertEquals("Idioma: Català", settings.findPreference("language_code").getTitle());
		// The menu was built in English. Its Help row shows "Ajuda" only because the replayed
		// result rebuilt it.
		assertEquals("Ajuda", helpRow(menu, opened));
		Intent update = MenuTest.tap(menu, menu.getListView(), 3);
		// Menu row 3 opens the data update screen, and its button label follows the new language
		// as well.
		assertEquals("Baixa", AppRun.text(Robolectric.buildActivity(FormDataUpdate.class, update).setup().get(), R.id.data_update_download_button));
		chooseLanguage(settings, list, 2);
		assertEquals("Idioma: Español", settings.findPreference("language_code").getTitle());
		// The mail labels follow the language too, so "Country" becomes "País".
		assertTrue(mailText(settings, list).contains("País: España (es)\n"));
		Intent about = MenuTest.tap(settings, list, row(list, "settings_about"));
		assertEquals(FormHelp.class.getName(), about.getComponent().getClassName());
		// The about page is chosen per language through a suffix on the HTML file name.
		assertEquals("FormAbout_es.html", about.getStringExtra("html_name"));
		assertEquals("Ayuda", helpRow(menu, opened));
		chooseLanguage(settings, list, 1);
		// Position 1 brings back English, and the menu follows it.
		assertEquals("Help", helpRow(menu, opened));
	}
}
