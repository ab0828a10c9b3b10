/*
 * Checks the ingredient list reached from menu row 2: the full list of seven ingredients, and
 * filtering with a match, with no match, and with empty text, which must restore the list. It also
 * checks the risk text that two ingredients show on their item screens.
 */
package com.garnotia.core.ingredients;

import static com.garnotia.app.AppRun.search;
import static com.garnotia.app.AppRun.text;
import static com.garnotia.core.foods.FoodCategoriesTest.paidMenu;
import static com.garnotia.core.foods.FoodCategoriesTest.rows;
import static com.garnotia.core.foods.FoodCategoriesTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garnotia.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IngredientsTest {

	@Test
	public void ingredientsListFilterAndOpenTheirRisk() throws Exception {
		Intent open = tap(paidMenu(), 2);
		assertEquals(FormIngredientList.class.getName(), open.getComponent().getClassName());
		FormIngredientList list = Robolectric.buildActivity(FormIngredientList.class, open).setup().get();
		// The ingredients in the order the list shows them, with no headers. The row indexes
		// tapped below are taken from this order.
		List<String> all = List.of("Almidón de trigo", "Almidón modificado", "Dextrosa", "Malta de cebada",
				"Proteína vegetal hidrolizada", "Goma xantana", "Colorante caramelo");
		assertEquals(all, rows(list));
		search(list, "cebada");
		assertEquals(List.of("Malta de cebada"), rows(list));
		search(list, "zzz");
		assertEquals(List.of(), rows(list));
		search(list, "");
		assertEquals(all, rows(list));

		// Each pair gives a name and its expected English risk text: one ingredient contains
		// gluten, and the other's gluten content is unknown.
		for (String[] c : new String[][] { { "Malta de cebada", "Contains gluten" }, { "Colorante caramelo", "Gluten content unknown" } }) {
			FormIngredientItem item = Robolectric.buildActivity(FormIngredientItem.class, tap(list, all.indexOf(c[0]))).setup().get();
			assertEquals(c[0], text(item, R.id.ingredient_name_text));
			assertEquals(c[1], text(item, R.id.ingredient_risk_text));
		}
	}
}
