/*
 * Checks that rows needing no paid licence open their screens once the manifest's permissions are
 * granted. Websites and help both open through FormHelp; settings and data update open their own
 * forms. The tap helper drains the main looper around each click, so posted work has run and the
 * started intent is recorded.
 */
package com.garnotia.core.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garnotia.app.AppRun;
import com.garnotia.core.dataupdate.FormDataUpdate;
import com.garnotia.core.help.FormHelp;
import com.garnotia.core.settings.FormSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Taps row pos of the list as a person does and returns the activity it starts, if any. */
	public static Intent tap(Activity activity, ListView list, int pos) {
		// Idling first lets pending setup work finish before the click.
		shadowOf(Looper.getMainLooper()).idle();
		// The adapter's own item id is passed, as a real click passes it, not the position.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		// Idling again runs anything the click posted, so the started intent is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void ungatedRowsOpenTheirScreens() throws Exception {
		AppRun.grantManifestPermissions(RuntimeEnvironment.getApplication());
		// These four codes give rows 0 to 3, which the taps below check in that order.
		Intent start = new Intent().putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 130, 200, 210, 290 });
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, start).setup().get();
		ListView list = menu.getListView();

		Intent sites = tap(menu, list, 0);
		assertEquals(FormHelp.class.getName(), sites.getComponent().getClassName());
		assertEquals("Websites", sites.getStringExtra("title"));
		// The websites row uses FormHelp with its two extras; the page name already carries the
		// locale suffix, here _en.
		assertEquals("FormSites_en.html", sites.getStringExtra("html_name"));
		assertEquals(FormSettings.class.getName(), tap(menu, list, 1).getComponent().getClassName());
		assertEquals(FormDataUpdate.class.getName(), tap(menu, list, 2).getComponent().getClassName());
		// Row 3 opens FormHelp too, told apart from the websites row only by its page name.
		assertEquals("FormHelp_en.html", tap(menu, list, 3).getStringExtra("html_name"));
	}
}
