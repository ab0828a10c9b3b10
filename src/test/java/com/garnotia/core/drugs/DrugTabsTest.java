/*
 * Tests the drug lists as the section's tabs start them. tab builds a FormDrugList from a search
 * type and mode, and each tapped row's intent builds the next list or a FormDrugItem. The first
 * test goes from an active ingredient to its drugs, from a laboratory to its drugs, and from a
 * barcode search to a single drug. The second test checks when a tab searches again on resume. It
 * does not while its own search is current, and it does after another list's search or drill-down
 * replaced what it showed.
 */
package com.garnotia.core.drugs;

import static com.garnotia.app.AppRun.row;
import static com.garnotia.app.AppRun.search;
import static com.garnotia.app.AppRun.tap;
import static com.garnotia.app.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

/** The drugs section (menu option 50, FormTabs 520): its tabs are started with the extras FormTabs puts. */
@RunWith(RobolectricTestRunner.class)
public class DrugTabsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void paidUserPastTheMenu() throws Exception {
		AppRun.paid(app);
		AppRun.grantManifestPermissions(app);
		// The menu is built for option 50 only for its side effects, before any tab; its
		// controller is not kept.
		Robolectric.buildActivity(FormMenuOption.class, new Intent(app, FormMenuOption.class).putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 50 })).setup();
	}

	private ActivityController<FormDrugList> tab(int type, int mode) {
		// The tests pass 500 and 510 with mode 1, and 520 with mode 2, for the tab that takes
		// search text.
		return Robolectric.buildActivity(FormDrugList.class, new Intent(app, FormDrugList.class).putExtra("drug_search_type", type).putExtra("drug_search_mode", mode)).setup();
	}

	/**
	 * Returns the visibility constant of the view with that id. It throws if the activity has no
	 * such view, which fails the test.
	 */
	static int shown(Activity a, int id) { return a.findViewById(id).getVisibility(); }

	@Test
	public void activeIngredientLaboratoryAndSearchTabsOpenDrugs() {
		FormDrugList ais = tab(500, 1).get();
		assertEquals(3, ais.getListView().getAdapter().getCount());
		assertEquals("Paracetamol", row(ais, 2));
		// An active-ingredient row opens another FormDrugList, titled with that ingredient and
		// listing its drugs grouped by laboratory.
		FormDrugList byAI = Robolectric.buildActivity(FormDrugList.class, tap(ais, 2)).setup().get();
		assertEquals("Paracetamol", text(byAI, R.id.supersection_title));
		assertEquals(4, byAI.getListView().getAdapter().getCount());
		assertEquals("Iberfarma", row(byAI, 0));
		assertEquals("Laboratorios Farmasur", row(byAI, 2));
		ListView lv = byAI.getListView();
		// The row view is inflated straight from the adapter, with no convert view, to reach its
		// header icon.
		assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.list_header_icon).getVisibility());

		FormDrugItem item = Robolectric.buildActivity(FormDrugItem.class, tap(byAI, 3)).setup().get();
		assertEquals("Paracetamol Farmasur 1 g comprimidos EFG", text(item, R.id.drug_item_product));
		// The brand view can hold several lines; only the first is compared.
		assertEquals("Laboratorios Farmasur", text(item, R.id.drug_item_brand).split("\n")[0]);
		assertEquals("Paracetamol", text(item, R.id.drug_item_subcategory));
		assertEquals("8  470006  500019", text(item, R.id.drug_item_barcode));
		for (int id : new int[] { R.id.drug_item_laboratory_logo_image, R.id.drug_item_barcodeimage, R.id.drug_item_image, R.id.drug_item_ingredients })
			assertEquals(View.VISIBLE, shown(item, id));

		FormDrugList labs = tab(510, 1).get();
		assertEquals("Quimifar Genéricos", row(labs, 2));
		FormDrugList byLab = Robolectric.buildActivity(FormDrugList.class, tap(labs, 1)).setup().get();
		assertEquals("Laboratorios Farmasur", text(byLab, R.id.supersection_title));
		assertEquals(2, byLab.getListView().getAdapter().getCount());
		assertEquals("Omeprazol Farmasur 20 mg cápsulas", row(byLab, 0));

		FormDrugList found = tab(520, 2).get();
		// A 13-digit barcode as search text is expected to leave exactly one row.
		search(found, "8470007123453");
		assertEquals(1, found.getListView().getAdapter().getCount());
		item = Robolectric.buildActivity(FormDrugItem.class, tap(found, 0)).setup().get();
		assertEquals("Ibuprofeno Quimifar 600 mg comprimidos", text(item, R.id.drug_item_product));
		assertEquals("Espiga Barrada", text(item, R.id.drug_item_qa_label_name));
	}

	@Test
	public void backOnATabOnlyStaleResultsAreSearchedAgain() {
		ActivityController<FormDrugList> labs = tab(510, 1);
		search(labs.get(), "Iber");
		((EditText) labs.get().findViewById(R.id.search_src_text)).setText("");
		// The search box was cleared but not sent, so "Iber" stays the tab's search. A laboratory
		// row is opened before the pause and resume.
		Robolectric.buildActivity(FormDrugList.class, tap(labs.get(), 0)).setup();
		labs.pause().resume();
		// its own search is still current: not run again with the unsent text
		assertEquals(1, labs.get().getListView().getAdapter().getCount());
		labs.pause();
		ActivityController<FormDrugList> found = tab(520, 2);
		// several words: drugs that match more of them first
		search(found.get(), "quimifar comprimidos");
		// For "quimifar comprimidos", the Farmasur paracetamol matches only "comprimidos", so it
		// comes after the drug matching both words.
		assertEquals(3, found.get().getListAdapter().getCount());
		assertEquals("Paracetamol Farmasur 1 g comprimidos EFG", row(found.get(), 1));
		labs.resume();
		// the search tab's search made it stale
		assertEquals(3, labs.get().getListView().getAdapter().getCount());

		// a drill-down from the active-ingredient tab refills the drug list; back on the search tab
		found.pause();
		// A drill-down list is built from row 2 of a new active-ingredient tab and not kept.
		// Building it is what refills the drug list.
		Robolectric.buildActivity(FormDrugList.class, tap(tab(500, 1).get(), 2)).setup();
		found.resume();
		// On resume the search tab is expected to search its words again and show the same three
		// drugs.
		assertEquals(3, found.get().getListAdapter().getCount());
		assertEquals("Ibuprofeno Quimifar 600 mg comprimidos", row(found.get(), 0));
		// The item intent carries the Drug serialized under "serialized". Its name shows the tap
		// maps to the searched result, not to a drill-down drug.
		assertEquals("Ibuprofeno Quimifar 600 mg comprimidos", ((Drug) tap(found.get(), 0).getSerializableExtra("serialized")).getName());
	}
}
