/*
 * Tests the food category list reached from menu row 1. It also holds three helpers other test
 * classes import: paidMenu opens a paid user's menu, tap clicks a list row and returns the started
 * intent, and rows reads a list as the user sees it. The test checks grouping under type headers,
 * then filtering with a match, with no match, and with empty text. Empty text must restore the
 * full list. Last, it checks the risk screen one category opens.
 */
package com.garnotia.core.foods;

import static com.garnotia.app.AppRun.search;
import static com.garnotia.app.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotia.app.AppRun;
import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodCategoriesTest {

	/** A paid user with the manifest's permissions opens the menu the splash hands over. */
	public static FormMenuOption paidMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Paid state and permissions are set before the menu opens, so its start-up finds them.
		AppRun.paid(app);
		AppRun.grantManifestPermissions(app);
		return AppRun.menu();
	}

	/** Taps row position of the activity's list and returns the intent it started. */
	public static Intent tap(Activity a, int position) {
		ListView list = a.findViewById(android.R.id.list);
		// The position serves as the row, with id 0 and no view. Idling runs the click's posted
		// work, so the started intent is ready to read.
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The list's rows as shown: section headers as "# title", items by their title. */
	public static List<String> rows(Activity a) {
		ListView list = a.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated with no convert view. A row with list_header_title is a header;
			// otherwise its title_text_view is read, which throws if the row has neither.
			View v = list.getAdapter().getView(i, null, list);
			TextView header = v.findViewById(R.id.list_header_title);
			rows.add(header != null ? "# " + header.getText() : ((TextView) v.findViewById(R.id.title_text_view)).getText().toString());
		}
		return rows;
	}

	@Test
	public void categoriesGroupedByTypeFilterAndOpenTheirRisk() throws Exception {
		FormMenuOption menu = paidMenu();
		Intent open = tap(menu, 1);
		assertEquals(FormFoodCategoryList.class.getName(), open.getComponent().getClassName());
		FormFoodCategoryList list = Robolectric.buildActivity(FormFoodCategoryList.class, open).setup().get();
		List<String> all = rows(list);
		// Thirteen rows: four type headers, each followed by its categories.
		assertEquals(List.of("# Cárnicos", "Jamón cocido", "# Cereales y derivados", "Arroz", "Harinas", "Pan de molde",
				"# Dulces y galletas", "Caramelos", "Chocolates", "Galletas", "# Lácteos", "Leche", "Yogures"), all);

		search(list, "yogur");
		// A match keeps its type header; a search with no match drops every header too.
		assertEquals(List.of("# Lácteos", "Yogures"), rows(list));
		search(list, "zzz");
		assertEquals(List.of(), rows(list));
		search(list, "");
		// Searching empty text must give back exactly the first listing.
		assertEquals(all, rows(list));

		// The index comes from the full list, so header rows count toward it.
		int row = all.indexOf("Yogures");
		FormFoodCategoryItem item = Robolectric.buildActivity(FormFoodCategoryItem.class, tap(list, row)).setup().get();
		assertEquals("Yogures", text(item, R.id.food_category_item_subtype_name));
		assertEquals("Lácteos", text(item, R.id.food_category_item_type_name));
		// Yogurts are expected to show the "may contain gluten" risk container.
		assertEquals(View.VISIBLE, item.findViewById(R.id.product_risk_gluten_maybe_container).getVisibility());
		assertEquals("Yogures naturales y de sabores", text(item, R.id.food_category_item_description_title));
		assertEquals("Los de cereales o galleta pueden contener gluten.", text(item, R.id.food_category_item_info_title));
	}
}
