package com.garnotia.core;

import static org.junit.Assert.*;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.garnotia.core.database.Database;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.foods.FormFoodList;
import com.garnotia.core.venues.FormVenueList;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class FormTabsPreActionBarTest {

	/** Opens the tabs; as host (Robolectric's TabHost starts no child) starts the tab's list. */
	private static ListAdapter firstTab(int type, String title, String tag, Class<? extends ListActivity> list, String lastTag) {
		FormTabsPreActionBar host = Robolectric.buildActivity(FormTabsPreActionBar.class,
				new Intent().putExtra("type", type)).setup().get();
		assertEquals(title, host.getTitle().toString());
		ShadowTabHost tabHost = Shadow.extract(host.findViewById(R.id.form_tab_host_container));
		assertNotNull(tabHost.getSpecByTag(lastTag));
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabHost.getSpecByTag(tag))).getContentAsIntent();
		// Each list runs its first query in the mode it reads: foods "mode", venues "search_mode".
		assertEquals(1, intent.getIntExtra(list == FormVenueList.class ? "search_mode" : "mode", 0));
		return Robolectric.buildActivity(list, intent).setup().get().getListAdapter();
	}

	@Test
	public void foodTabsForType220AndVenueTabsOtherwise() {
		Database.release(); // the connection is static: install afresh for this test
		// Nothing in the app starts these tabs; they open, like every list, behind the menu.
		Robolectric.buildActivity(FormMenuOption.class,
				new Intent().putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 290 })).setup();

		ListAdapter categories = firstTab(220, "Foods", "categories", FormFoodList.class, "search");
		assertEquals(11, categories.getCount());
		assertEquals("Cárnicos", categories.getItem(0));
		assertEquals("Jamón cocido", ((Map<?, ?>) categories.getItem(1)).get("title_text_view"));

		ListAdapter shops = firstTab(1000, "Places", "shops", FormVenueList.class, "settings");
		assertEquals(4, shops.getCount());
		assertEquals("La Tienda Sin Gluten", ((Map<?, ?>) shops.getItem(1)).get("title_text_view"));
		assertEquals("VALENCIA", shops.getItem(2));
	}
}
