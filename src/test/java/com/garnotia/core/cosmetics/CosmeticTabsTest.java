/*
 * Checks the cosmetics lists as the section's tabs open them. Each tab is a FormCosmeticList built
 * directly with a search mode and a type id, after setup has taken a paid user through the menu.
 * The first test reads rows from three type tabs, opens an item from the first and checks its
 * fields and images, then filters by a word. The second test checks that a list whose own search
 * is current is not searched again on return, and that a list started with no extras is empty.
 */
package com.garnotia.core.cosmetics;

import static com.garnotia.app.AppRun.row;
import static com.garnotia.app.AppRun.search;
import static com.garnotia.app.AppRun.tap;
import static com.garnotia.app.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garnotia.app.AppRun;
import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The cosmetics section (menu option 70, FormTabs 720): its tabs are started with the extras FormTabs puts. */
@RunWith(RobolectricTestRunner.class)
public class CosmeticTabsTest {
	/**
	 * Used to set the paid state and as the context of every intent built here.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void paidUserPastTheMenu() throws Exception {
		AppRun.paid(app);
		AppRun.grantManifestPermissions(app);
		// The menu is built and set up only for its side effects; its controller is not kept.
		Robolectric.buildActivity(FormMenuOption.class, new Intent(app, FormMenuOption.class).putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 70 })).setup();
	}

	private ActivityController<FormCosmeticList> tab(int type) {
		// Each call builds a fresh list through create, start and resume, with search_mode 1 and
		// the given type_id as extras.
		return Robolectric.buildActivity(FormCosmeticList.class, new Intent(app, FormCosmeticList.class).putExtra("search_mode", 1).putExtra("type_id", type)).setup();
	}

	@Test
	public void careTabsListByCategorySearchAndOpenACosmetic() {
		FormCosmeticList body = tab(1).get();
		assertEquals(4, body.getListView().getAdapter().getCount());
		assertEquals("Cremas hidratantes", row(body, 2));
		assertEquals("Pasta dentífrica con flúor", row(tab(2).get(), 3));
		assertEquals("Cepillo de dientes medio", row(tab(3).get(), 1));

		// The item screen is built from the intent that tapping row 3 of the first tab started.
		// The barcode is expected with two spaces between its digit groups.
		FormCosmeticItem item = Robolectric.buildActivity(FormCosmeticItem.class, tap(body, 3)).setup().get();
		assertEquals("Crema corporal de aloe vera", text(item, R.id.product_item_product));
		assertEquals("Cremas hidratantes", text(item, R.id.product_item_subcategory));
		assertEquals("Cuidado corporal", text(item, R.id.product_item_category));
		assertEquals("8  413000  000017", text(item, R.id.product_item_barcode));
		// the cosmetic's own picture (cosmetic_pictures), its brand logo, barcode image and gluten-free flag
		for (int id : new int[] { R.id.product_item_image, R.id.product_item_brandlogo, R.id.product_item_barcodeimage, R.id.ff_gluten_free })
			assertEquals(View.VISIBLE, item.findViewById(id).getVisibility());

		// After "avena" is searched, the adapter holds two rows, with the matching shampoo at
		// position 1.
		search(body, "avena");
		assertEquals(2, body.getListView().getAdapter().getCount());
		assertEquals("Champú suave de avena", row(body, 1));
	}

	@Test
	public void backOnATabWhoseSearchIsCurrentTheListStays() {
		ActivityController<FormCosmeticList> body = tab(1);
		search(body.get(), "avena");
		((EditText) body.get().findViewById(R.id.search_src_text)).setText("aloe");
		// The box now holds "aloe" but it was never sent, so "avena" stays the current search. The
		// item is then built from a tapped row, and the list goes through pause and resume as on
		// returning from it.
		Robolectric.buildActivity(FormCosmeticItem.class, tap(body.get(), 1)).setup();
		body.pause().resume();
		assertEquals("Champú suave de avena", row(body.get(), 1));
		// started with no extras: no type, an empty list
		assertEquals(0, Robolectric.buildActivity(FormCosmeticList.class).setup().get().getListView().getCount());
	}
}
