/*
 * Checks the help screen. Menu row 5 opens FormHelp with the English page from the assets. Every
 * named help page must exist in Catalan, English and Spanish. The Help item of a screen's options
 * menu must start help with a page named after that screen, or one it names.
 */
package com.garnotia.core.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garnotia.app.AppRun;
import com.garnotia.core.FormTabsPreActionBar;
import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.app.MenuTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FormHelpTest {

	@Test
	public void helpRowAndHelpItemsShowTheirPages() throws Exception {
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, AppRun.startSplash()).setup().get();
		// Row 5 of the menu built from the splash intent is expected to start the help activity.
		Intent help = MenuTest.tap(menu, menu.getListView(), 5);
		FormHelp page = Robolectric.buildActivity(FormHelp.class, help).setup().get();
		assertEquals("Help", page.getTitle().toString());
		WebView web = (WebView) page.findViewById(R.id.help_webview);
		// The "_en" page is loaded because the test runs in an English locale.
		assertEquals("file:///android_asset/FormHelp_en.html", shadowOf(web).getLastLoadedUrl());
		// open throws if an asset is missing, which fails the test; each stream is closed right
		// after.
		for (String name : new String[] { "FormHelp", "FormSites", "FormAbout", "FormSubscriptionAdvices", "FormSearch",
				"FormMenuOption", "FormDataUpdate", "FormSettings", "FormIngredientList", "FormIngredientItem" })
			for (String lang : new String[] { "ca", "en", "es" })
				page.getAssets().open(name + "_" + lang + ".html").close();

		// The Help item of the options menu opens the page named after the screen, or the one it names.
		menu.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
		// Menu.FIRST is the id handled as Help; the menu screen names its own page.
		assertEquals("FormMenuOption_en.html", shadowOf(menu).getNextStartedActivity().getStringExtra("html_name"));
		// With type 220, FormTabsPreActionBar names the search help page instead of its own class
		// name.
		FormTabsPreActionBar tabs = Robolectric.buildActivity(FormTabsPreActionBar.class,
				new Intent().putExtra("type", 220)).setup().get();
		tabs.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
		assertEquals("FormSearch_en.html", shadowOf(tabs).getNextStartedActivity().getStringExtra("html_name"));
	}
}
