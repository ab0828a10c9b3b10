/*
 * Tests the food section's tab screen. foodTabs opens FormTabs for section type 220 after a paid
 * menu, and tab builds a FormFoodList from the intent FormTabs gave that tab. The first test walks
 * the categories, brands and search tabs down to one food's item screen. The second test moves
 * between tabs with a category drill-down in between. It then checks that the search tab still
 * shows and opens its own results. Tab controllers are paused and resumed by hand, in the order a
 * user switching tabs would cause.
 */
package com.garnotia.core.foods;

import static com.garnotia.app.AppRun.search;
import static com.garnotia.app.AppRun.text;
import static com.garnotia.core.foods.FoodCategoriesTest.paidMenu;
import static com.garnotia.core.foods.FoodCategoriesTest.rows;
import static com.garnotia.core.foods.FoodCategoriesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.garnotia.core.FormTabs;
import com.garnotia.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodTabsTest {

	/**
	 * Robolectric's TabHost shadow only records each tab's spec and starts no child activity, so
	 * the test, as host, starts the tab's activity from the intent FormTabs gave it.
	 */
	static ActivityController<FormFoodList> tab(FormTabs tabs, String tag) {
		TabHost host = tabs.findViewById(R.id.form_tab_host_container);
		// Shadow.extract returns the Robolectric shadow of the TabHost, where the spec is found by
		// the tag FormTabs gave it.
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host)).getSpecByTag(tag);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		return Robolectric.buildActivity(FormFoodList.class, intent).setup();
	}

	static FormTabs foodTabs() throws Exception {
		paidMenu();
		// paidMenu runs only to set up the paid user; the menu it returns is not used.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormTabs.class).putExtra(FormTabs.EXTRAS_SECTION_TYPE, 220);
		return Robolectric.buildActivity(FormTabs.class, intent).setup().get();
	}

	@Test
	public void categoriesBrandsAndSearchOpenFoods() throws Exception {
		FormTabs tabs = foodTabs();
		FormFoodList categories = tab(tabs, "categories").get();
		// Unlike the category screen, categories with no foods, such as Arroz and Caramelos, are
		// absent here.
		List<String> cats = rows(categories);
		// Only categories that hold foods.
		assertEquals(List.of("# Cárnicos", "Jamón cocido", "# Cereales y derivados", "Harinas", "Pan de molde",
				"# Dulces y galletas", "Chocolates", "Galletas", "# Lácteos", "Leche", "Yogures"), cats);
		FormFoodList byCategory = Robolectric.buildActivity(FormFoodList.class, tap(categories, cats.indexOf("Pan de molde"))).setup().get();
		assertEquals("Pan de molde", text(byCategory, R.id.supersection_title));
		// A category drill-down groups its foods under a header per brand.
		assertEquals(List.of("# La Espiga", "Pan de molde integral", "# Sin Trigo", "Pan de molde sin gluten"), rows(byCategory));

		FormFoodList brands = tab(tabs, "brands").get();
		List<String> brandRows = rows(brands);
		// The brands tab lists plain rows with no headers.
		assertEquals(List.of("La Espiga", "Ribera", "Sierra de Béjar", "Sin Trigo", "Valle del Esla"), brandRows);
		FormFoodList byBrand = Robolectric.buildActivity(FormFoodList.class, tap(brands, brandRows.indexOf("Ribera"))).setup().get();
		assertEquals("Ribera", text(byBrand, R.id.supersection_title));
		assertEquals(List.of("Chocolate con leche", "Galletas María", "Galletas María sin gluten"), rows(byBrand));

		FormFoodList found = tab(tabs, "search").get();
		search(found, "");
		// An empty search on this tab lists all 9 foods rather than none.
		assertEquals(9, rows(found).size());
		search(found, "zzz");
		assertEquals(List.of(), rows(found));
		search(found, "pan sin gluten");
		// For "pan sin gluten", the gluten-free bread matches three words, the gluten-free
		// biscuits two ("sin", "gluten") and the wholemeal bread one ("pan").
		assertEquals(List.of("Pan de molde sin gluten", "Galletas María sin gluten", "Pan de molde integral"), rows(found));
		FormFoodItem item = Robolectric.buildActivity(FormFoodItem.class, tap(found, 0)).setup().get();
		assertEquals("Pan de molde sin gluten", text(item, R.id.food_item_product));
		// The brand view joins three lines: the brand, its owner in parentheses and the maker.
		assertEquals("Sin Trigo\n(Harinera La Espiga S.A.)\nFabricado por Harinera La Espiga S.A.", text(item, R.id.food_item_brand));
		assertEquals("Pan de molde", text(item, R.id.food_item_subcategory));
		assertEquals("8  410000  000016", text(item, R.id.food_item_barcode));
		// The barcode image is expected to be a BitmapDrawable holding a bitmap; the cast fails
		// otherwise.
		assertNotNull(((BitmapDrawable) ((ImageView) item.findViewById(R.id.food_item_barcodeimage)).getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, item.findViewById(R.id.food_item_section_image).getVisibility());
		assertEquals("Espiga Barrada", text(item, R.id.food_item_qa_label_name));
		assertEquals(View.VISIBLE, item.findViewById(R.id.ff_gluten_free).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.food_item_section_info).getVisibility());
		assertEquals("Conservar en lugar fresco y seco.", text(item, R.id.food_item_usage_info));
	}

	@Test
	public void searchTabAfterADrillDownOpensTheFoodItShows() throws Exception {
		FormTabs tabs = foodTabs();
		ActivityController<FormFoodList> categories = tab(tabs, "categories");
		// The categories tab is paused before the search tab is built, so only one tab is active
		// at a time.
		categories.pause();
		ActivityController<FormFoodList> found = tab(tabs, "search");
		search(found.get(), "galletas gluten");
		List<String> shown = rows(found.get());
		// For "galletas gluten", the gluten-free biscuits match both words and come first,
		// followed by two foods matching one word each.
		assertEquals(List.of("Galletas María sin gluten", "Galletas María", "Pan de molde sin gluten"), shown);
		// To the categories tab, into a category and back, then to the search tab again.
		found.pause();
		categories.resume();
		Intent drill = tap(categories.get(), rows(categories.get()).indexOf("Pan de molde"));
		categories.pause();
		// The drill-down goes through its whole lifecycle and is destroyed, as on going back,
		// before the tabs resume.
		Robolectric.buildActivity(FormFoodList.class, drill).setup().pause().stop().destroy();
		categories.resume().pause();
		found.resume();
		// The rows must be the same, and the first must open the food it shows, after the
		// drill-down loaded another list.
		assertEquals(shown, rows(found.get()));
		FormFoodItem item = Robolectric.buildActivity(FormFoodItem.class, tap(found.get(), 0)).setup().get();
		assertEquals("Galletas María sin gluten", text(item, R.id.food_item_product));
	}
}
