package com.garnotia.core.foods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
		Settings s = Settings.getInstance(app);
		s.setLicenseType(2);
		Subscription sub = s.getSubscription();
		sub.setPurchaseTime(System.currentTimeMillis());
		s.setSubscription(sub);
		s.setDataupdateDate(System.currentTimeMillis());
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent menu = new Intent(app, FormMenuOption.class)
				.putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 10, 35, 90, 210, 200, 290 });
		return Robolectric.buildActivity(FormMenuOption.class, menu).setup().get();
	}

	/** Taps row position of the activity's list and returns the intent it started. */
	public static Intent tap(Activity a, int position) {
		ListView list = a.findViewById(android.R.id.list);
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The list's rows as shown: section headers as "# title", items by their title. */
	public static List<String> rows(Activity a) {
		ListView list = a.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView header = v.findViewById(R.id.list_header_title);
			rows.add(header != null ? "# " + header.getText() : ((TextView) v.findViewById(R.id.title_text_view)).getText().toString());
		}
		return rows;
	}

	public static void search(Activity a, String words) {
		((TextView) a.findViewById(R.id.search_src_text)).setText(words);
		a.findViewById(R.id.search_go_btn).performClick();
	}

	@Test
	public void categoriesGroupedByTypeFilterAndOpenTheirRisk() throws Exception {
		FormMenuOption menu = paidMenu();
		Intent open = tap(menu, 1);
		assertEquals(FormFoodCategoryList.class.getName(), open.getComponent().getClassName());
		FormFoodCategoryList list = Robolectric.buildActivity(FormFoodCategoryList.class, open).setup().get();
		List<String> all = rows(list);
		assertEquals(List.of("# Cárnicos", "Jamón cocido", "# Cereales y derivados", "Arroz", "Harinas", "Pan de molde",
				"# Dulces y galletas", "Caramelos", "Chocolates", "Galletas", "# Lácteos", "Leche", "Yogures"), all);

		search(list, "yogur");
		assertEquals(List.of("# Lácteos", "Yogures"), rows(list));
		search(list, "zzz");
		assertEquals(List.of(), rows(list));
		search(list, "");
		assertEquals(all, rows(list));

		int row = all.indexOf("Yogures");
		FormFoodCategoryItem item = Robolectric.buildActivity(FormFoodCategoryItem.class, tap(list, row)).setup().get();
		assertEquals("Yogures", ((TextView) item.findViewById(R.id.food_category_item_subtype_name)).getText().toString());
		assertEquals("Lácteos", ((TextView) item.findViewById(R.id.food_category_item_type_name)).getText().toString());
		assertEquals(View.VISIBLE, item.findViewById(R.id.product_risk_gluten_maybe_container).getVisibility());
		assertEquals("Yogures naturales y de sabores", ((TextView) item.findViewById(R.id.food_category_item_description_title)).getText().toString());
		assertEquals("Los de cereales o galleta pueden contener gluten.", ((TextView) item.findViewById(R.id.food_category_item_info_title)).getText().toString());
	}
}
