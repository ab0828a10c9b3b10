/*
 * Runs the splash through AppRun.startSplash and checks what it hands on: an intent for
 * FormMenuOption carrying six menu-option codes. It then builds the menu from that same intent and
 * checks two things: the licence stays invalid, and the menu shows six rows with these titles,
 * each with a detail line.
 */
package com.garnotia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashChecksBillingAndHandsTheMenuItsRows() throws Exception {
		Intent next = AppRun.startSplash();
		assertEquals(FormMenuOption.class.getName(), next.getComponent().getClassName());
		// Six codes, and the menu built from them below must show exactly six rows.
		assertArrayEquals(new int[] { 10, 35, 90, 210, 200, 290 }, next.getIntArrayExtra(FormMenuOption.EXTRAS_MENU_OPTION));

		// The menu is built from the splash's own intent, so it sees exactly what the splash
		// handed over.
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, next).setup().get();
		// The billing stand-in owns nothing: the inventory check leaves the licence unpaid.
		assertFalse(Settings.getInstance(menu).isValidLicense());

		ListView list = menu.getListView();
		ListAdapter rows = list.getAdapter();
		String[] titles = { "Scanner", "Food categories", "Ingredients", "Data update", "Settings", "Help" };
		assertEquals(titles.length, rows.getCount());
		for (int i = 0; i < titles.length; i++) {
			// A null convertView makes the adapter inflate a fresh row for each position, so no
			// row shows another's text.
			View row = rows.getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.menu_option_title)).getText().toString());
			assertFalse(((TextView) row.findViewById(R.id.menu_option_detail)).getText().toString().isEmpty());
		}
	}
}
