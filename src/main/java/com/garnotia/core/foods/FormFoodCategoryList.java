/*
 * Builds a searchable, sectioned list of food categories and opens the detail screen for the one
 * tapped. createList runs the category search with the text in the search box, adds each record to
 * Database.foodCategories, and groups consecutive records with the same type name into sections
 * through addListItem. Section titles and item lists go to FoodCategoryListAdapter, whose rows
 * include one header row per section. The search button rebuilds the list and hides the keyboard.
 * On a tap, realPos removes the header rows from the position so it can index
 * Database.foodCategories.
 */
package com.garnotia.core.foods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.ActionBarListActivity;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FormFoodCategoryList extends ActionBarListActivity {

	private static final String TAG_CLASS_NAME = FormFoodCategoryList.class.getSimpleName();
	private static final String TAG_IMAGE_VIEW = "image_view";
	private static final String TAG_TITLE_TEXT_VIEW = "title_text_view";
	private static final String TAG_DETAIL_TEXT_VIEW = "detail_text_view";
	private static final String TAG_ITEM_ID = "image_id";

	/**
	 * Title of the section currently being filled; null means no section has been started for this
	 * query.
	 */
	private String currentSectionTitle;
	/**
	 * One item list per finished section, in the same order as _sectionTitleList.
	 */
	private Vector<List<Map<String, Object>>> _sectionsList = new Vector<List<Map<String, Object>>>();
	private Vector<String> _sectionTitleList = new Vector<String>();
	/**
	 * Items of the open section; addListItem copies it into _sectionsList when a new title
	 * appears, and createList adds the last one after the loop.
	 */
	private List<Map<String, Object>> _sectionItemsList = new ArrayList<Map<String, Object>>();
	
	// FlurryAgent
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(
				R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// ------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.food_category_list_title);
		setContentView(R.layout.form_list);
		Ads.inflateAdBanner(this, R.id.ad_banner_view);

		// --Search button
		Button b = (Button) findViewById(R.id.search_go_btn);
		// Rebuilds the list from the current search text, then closes the soft keyboard that was
		// used to type it.
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				createList();
				// Hide keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(findViewById(R.id.search_src_text).getWindowToken(), 0);						
			}
		});
		b.setFocusable(true);

		// --List
		createList();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// CUIDADO: si la lista tiene seccione hay que calcular bien la posición real
		int realPos = realPos(position);

		// Preparar el handover
		Bundle b = new Bundle();
		// The adjusted index is used because Database.foodCategories holds only categories, while
		// list positions also count section headers.
		b.putSerializable(FormFoodCategoryItem.EXTRAS_FOOD_CATEGORY, Database.foodCategories.get(realPos));

		// Open the detail form for the selected Category
		Intent intent = new Intent(this, FormFoodCategoryItem.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	// ------------
	private void createList() {
		// --Query string filter
		String filter = ((EditText) findViewById(R.id.search_src_text))
				.getText().toString();

		// --Select...
		Database.execQuery(Database.SEARCH_FOOD_CATEGORIES,
				new String[] { filter }, null);

		// --Store all values retrieved
		currentSectionTitle = null;
		// Reset before each query so a new search starts its grouping from scratch instead of
		// appending to the previous one.
		_sectionItemsList.clear();
		_sectionsList.clear();
		_sectionTitleList.clear();
		while (Database.nextRecord()) {
			// --Step1. Get data
			FoodCategory elem = (FoodCategory) Database.getRecord();
			Database.foodCategories.add(elem);

			// --Step 2. add to list
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(TAG_IMAGE_VIEW, FoodCategory.getIconFromRisk(elem.getSubtypeRisk()));
			item.put(TAG_TITLE_TEXT_VIEW, elem.getSubtypeName());
			item.put(TAG_DETAIL_TEXT_VIEW, null);
			item.put(TAG_ITEM_ID, elem.getSubtypeID());
			// Grouping only merges neighbours, so the query must return records ordered by type
			// name; a type name that reappears later starts a second section with the same title.
			addListItem(item, elem.getTypeName());
		}

		// Save last section list
		_sectionsList.add(_sectionItemsList);

		// Mapping variables between map keys and view (see layout):
		String[] from = { TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW,
				TAG_ITEM_ID };
		// Matched by position with from: each map key fills the view id at the same index.
		int[] to = { R.id.image_view, R.id.title_text_view, R.id.detail_text_view, R.id.hiddenID };

		// Set up the sectioned list adapter:
		Log.d(TAG_CLASS_NAME, "--FoodCategoryListAdapter");
		FoodCategoryListAdapter adapter = new FoodCategoryListAdapter(this, _sectionTitleList, _sectionsList,
				R.layout.table_cell_view, from, to);
		setListAdapter(adapter);

	}

	/**
	 * Appends the item to the open section, or closes that section and starts a new one when the
	 * title changes. Example: type names A, A, B give titles [A, B] and, after createList adds the
	 * last list, sections [[a1, a2], [b1]].
	 */
	public void addListItem(Map<String, Object> item, String sectionTitle) {

		if (currentSectionTitle == null) {
			// --Create new section
			currentSectionTitle = sectionTitle;
			_sectionTitleList.add(sectionTitle);
			_sectionItemsList.add(item);
		} else if (sectionTitle.compareTo(currentSectionTitle) == 0) {
			// --Same section
			_sectionItemsList.add(item);
		} else {
			// --Close current section and create new one
			_sectionsList.add(new ArrayList<Map<String, Object>>(
					_sectionItemsList));
			// The copy taken just above is needed because this same list object is cleared and
			// reused for the next section.
			_sectionItemsList.clear();

			currentSectionTitle = sectionTitle;
			_sectionTitleList.add(sectionTitle);
			_sectionItemsList.add(item);
		}
	}

	/**
	 * Converts a list position, which counts one header row before each section, into an index of
	 * Database.foodCategories by subtracting the number of headers up to that position. Example
	 * with sections of 2 and 3 items: position 4 is b1; i=1 gives cont_aux 3, which is below 4;
	 * i=2 gives 7 >= 4, so the result is 4-2=2, which is b1's index. Position 2 gives 3 >= 2 at
	 * i=1, so the result is 1. With no sections the position is returned unchanged.
	 */
	private int realPos(int pos) {
		int cont_aux = 0;
		int real_cont = pos;

		if (_sectionTitleList.size() > 0) {
			for (int i = 1; i <= _sectionsList.size(); i++) {
				cont_aux++; // Count section name
				cont_aux = cont_aux
						+ _sectionsList.get(i - 1).size();
				if (cont_aux >= pos || i == _sectionsList.size()) {
					real_cont = real_cont - i;
					break;
				}
			}
		}
		return real_cont;
	}

}
