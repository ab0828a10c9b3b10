/*
 * Runs a food, category or brand search through the static Database and shows the records it
 * returns as list rows, some grouped under section titles. Each search calls Database.execQuery,
 * then fillSearch reads the records with nextRecord/getRecord, appends each record to
 * Database.foodCategories, brands or foods, and turns it into a row map. The row maps go into the
 * section fields, which listStep fills and realPos later reads. When a row is tapped,
 * onListItemClick looks up the matching record and opens either this screen again with a narrower
 * search type or FormFoodItem. Database's used flags let onResume skip a query when the data for
 * that tab is already loaded.
 */
package com.garnotia.core.foods;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;
import com.garnotia.core.products.Brand;
import com.garnotia.core.products.BrandListAdapter;
import com.garnotia.core.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class FormFoodList extends ListActivity {
	private static final String TAG_CLASS_NAME = FormFoodList.class.getSimpleName();
	/**
	 * These keys are the row map keys. fillSearch binds them to view IDs by their position in
	 * mapFrom and viewTo.
	 */
	private static final String TAG_IMAGE_VIEW = "image_view";
	private static final String TAG_TITLE_TEXT_VIEW = "title_text_view";
	private static final String TAG_DETAIL_TEXT_VIEW = "detail_text_view";
	private static final String TAG_ITEM_ID = "image_id";
	/**
	 * Title of the section that listStep is filling. Null means no section is open yet.
	 */
	private String currentSectionTitle;
	/**
	 * Finished sections, each a list of row maps, in the same order as sectionTitleList.
	 */
	private Vector<List<Map<String, Object>>> sectionsList = new Vector<List<Map<String, Object>>>();
	private Vector<String> sectionTitleList = new Vector<String>();
	/**
	 * Rows of the section being filled. fillSearch also appends this list itself, not a copy, as
	 * the last section.
	 */
	private List<Map<String, Object>> sectionItemsList = new ArrayList<Map<String, Object>>();
	/**
	 * Intent extras taken in onCreate. onResume, fillSearch and both click handlers read the
	 * search type and item ID from them.
	 */
	private Bundle extras = null;
	/**
	 * Keys for the extras that this screen reads, and that onListItemClick writes when it
	 * relaunches this screen or opens FormFoodItem.
	 */
	public static final String EXTRAS_FOOD_SEARCH_TYPE = "type";
	public static final String EXTRAS_FOOD_ITEM_ID = "id";
	public static final String EXTRAS_FOOD_SEARCH_MODE = "mode";
	public static final String EXTRAS_FOOD_SPEECH_TOKENS = "food_speech_tokens";
	public static final String EXTRAS_FOOD_SPOKEN_TEXT = "food_spoken_text";
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session using a key from resources. onStop ends it.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
	}
 
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}  	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_list);

		Ads.inflateAdBanner(this, R.id.ad_banner_view);
		
		
		Button searchButton = (Button) findViewById(R.id.search_go_btn);
		extras = getIntent().getExtras();
		// Without extras, no query runs and no listener is set on the search button.
		if (extras != null) {
			int searchType = extras.getInt(EXTRAS_FOOD_SEARCH_TYPE);
			int itemID = extras.getInt(EXTRAS_FOOD_ITEM_ID);
			EditText et = (EditText) findViewById(R.id.search_src_text);
			String src = et.getText().toString();
			String _id = String.valueOf(itemID);

			// 225: search by spoken text
			if (searchType == Database.SEARCH_FOODS_VOICE) {
				// The spoken text is turned into a token array before the query runs. updateUsed
				// then sets the foods flag, so the onResume that follows does not query again.
				String spokenString = extras.getString(FormFoodList.EXTRAS_FOOD_SPOKEN_TEXT);
				String[] tokens = Util.buildSearchDictionary(spokenString);
				Database.execQuery(searchType, tokens, _id);
				updateUsed(searchType);
				fillSearch();
			} else if (extras.getInt(EXTRAS_FOOD_SEARCH_MODE) == Database.SEARCH_MODE_LOAD_DATA) {
				Database.execQuery(searchType, new String[] {src}, _id);
				updateUsed(searchType);
				fillSearch();
			}
			// The header shows the chosen category or brand above the list. Any other search type
			// hides it.
			switch (searchType) {
			case Database.SEARCH_FOODS_BY_SUBTYPE:
				setTitle(getResources().getString(R.string.product_categories_tab));
				// This is the FoodCategory that onListItemClick stored under "serialized".
				FoodCategory fc = (FoodCategory) extras.getSerializable("serialized");
				// The category logo is drawn inverted on the risk color. Brand logos
				// are drawn as they are on grey.
				supersectionShow(fc.getTypeLogoImage(), true,
						fc.getSubtypeName(), fc.getTypeName(), null,
						FoodCategory.getColorFromRisk(fc.getSubtypeRisk()),
						getResources().getColor(R.color.material_white));
				break;
			case Database.SEARCH_FOODS_BY_BRAND:
				setTitle(getResources().getString(R.string.product_brands_tab));
				Brand b = (Brand) extras.getSerializable("serialized");
				supersectionShow(b.getLogoImage(), false,
						b.getName(), b.getCompanyName(), null,
						getResources().getColor(R.color.material_grey_100),
						getResources().getColor(R.color.primary_text_default_material_light));
				break;
			default: supersectionHide();
			}
			// The listener reads the type and ID from extras again on each tap, so a search always
			// uses this screen's own parameters.
			searchButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					int searchType = extras.getInt(EXTRAS_FOOD_SEARCH_TYPE);
					EditText et = (EditText) findViewById(R.id.search_src_text);
					String src = et.getText().toString();
					String _id = String.valueOf(extras.getInt(EXTRAS_FOOD_ITEM_ID));
					// Typed food text is split into tokens and run as the voice search type, so
					// typed and spoken searches build the same token query.
					if (searchType == Database.SEARCH_FOODS) {
						String[] tokens = Util.buildSearchDictionary(src);
						Database.execQuery(Database.SEARCH_FOODS_VOICE, tokens, _id);
					} else {
						Database.execQuery(searchType, new String[] {src}, _id);
					}
					updateUsed(searchType);
					// Clearing the flags of the other tabs makes each of them query again the next
					// time it resumes.
					updateNotUsed(searchType);
					fillSearch();

					// Hide keyboard after the button releases
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(R.id.search_src_text).getWindowToken(), 0);
				}
			});
		}
		searchButton.setFocusable(true);
	}

	/**
	 * Marks the tab for this search type as loaded. Food lists opened from a category or brand
	 * clear the foods flag instead, so the foods tab reloads when it resumes.
	 */
	private void updateUsed(int searchType) {
		switch (searchType) {
			case Database.SEARCH_FOOD_SUBTYPES:
				Database.setUsedCategories(true);
			 	break;
			case Database.SEARCH_FOOD_BRANDS:
				Database.setUsedBrands(true);
				break;
			case Database.SEARCH_FOODS:
			case Database.SEARCH_FOODS_VOICE:
				Database.setUsedFoods(true);
				break;
			case Database.SEARCH_FOODS_BY_SUBTYPE:
			case Database.SEARCH_FOODS_BY_BRAND:
				Database.setUsedFoods(false);
				break;
			default:
		}
	}

	/**
	 * Clears the loaded flags of the other tabs. Food lists opened from a category or brand leave
	 * every flag unchanged.
	 */
	private void updateNotUsed(int searchType) {
		switch (searchType) {
			case Database.SEARCH_FOOD_SUBTYPES:
				Database.setUsedBrands(false);
				Database.setUsedFoods(false);
				break;
			case Database.SEARCH_FOOD_BRANDS:
				Database.setUsedCategories(false);
				Database.setUsedFoods(false);
				break;
			case Database.SEARCH_FOODS:
			case Database.SEARCH_FOODS_VOICE:
				Database.setUsedCategories(false);
				Database.setUsedBrands(false);
				break;
			default:
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		int searchType = extras.getInt(EXTRAS_FOOD_SEARCH_TYPE);
		EditText et = (EditText) findViewById(R.id.search_src_text);
		String src = et.getText().toString();
		String _id = String.valueOf(extras.getInt(EXTRAS_FOOD_ITEM_ID));
		// Types that no case matches keep false, so they query again on every resume.
		Boolean isSameTab = false;
		switch (searchType) {
			case Database.SEARCH_FOOD_SUBTYPES:
				isSameTab = Database.isUsedCategories();
				break;
			case Database.SEARCH_FOOD_BRANDS:
				isSameTab = Database.isUsedBrands();
				break;
			case Database.SEARCH_FOODS:
			case Database.SEARCH_FOODS_BY_SUBTYPE:
			case Database.SEARCH_FOODS_BY_BRAND:
			case Database.SEARCH_FOODS_VOICE:
				isSameTab = Database.isUsedFoods();
				break;
			default:
		}
		// onCreate's updateUsed has already set the flag for 200, 210, 220 and 225, so the first
		// resume does not query twice. Types 221 and 222 clear the foods flag, so they and the
		// search tab, which repeats its words as its button does, query again on resume. A spoken
		// search (225) repeats its spoken words.
		if (!isSameTab) {
			// For example, a typed food search uses the tokens built from the text field and runs
			// as the voice type. A category search passes the raw text as a single word.
			String[] words = searchType == Database.SEARCH_FOODS_VOICE ? Util.buildSearchDictionary(extras.getString(EXTRAS_FOOD_SPOKEN_TEXT))
					: searchType == Database.SEARCH_FOODS ? Util.buildSearchDictionary(src) : new String[] {src};
			Database.execQuery(searchType == Database.SEARCH_FOODS ? Database.SEARCH_FOODS_VOICE : searchType, words, _id);
			updateUsed(searchType);
			fillSearch();
		}
	}

	/**
	 * Resets the section state, then drains the records of the last query into row maps. The
	 * search type decides both the row layout and the adapter.
	 */
	private void fillSearch() {
		currentSectionTitle = null;
		sectionItemsList.clear();
		sectionsList.clear();
		sectionTitleList.clear();
		switch (extras.getInt(EXTRAS_FOOD_SEARCH_TYPE)) {
			case Database.SEARCH_FOOD_SUBTYPES:
				while (Database.nextRecord()) {
					FoodCategory fc = (FoodCategory) Database.getRecord();
					Database.foodCategories.add(fc);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(TAG_IMAGE_VIEW, FoodCategory.getIconFromRisk(fc.getSubtypeRisk()));
					map.put(TAG_TITLE_TEXT_VIEW, fc.getSubtypeName());
					map.put(TAG_DETAIL_TEXT_VIEW, null);
					map.put(TAG_ITEM_ID, fc.getSubtypeID());
					// Categories are grouped under their type name. Grouping only merges titles
					// that follow one another, so records must arrive ordered by type.
					listStep(map, fc.getTypeName());
				}
				break;
			case Database.SEARCH_FOOD_BRANDS:
				while (Database.nextRecord()) {
					Brand b = (Brand) Database.getRecord();
					Database.brands.add(b);
					Map<String, Object> map = new HashMap<String, Object>();
					// Brand rows carry 0 in the image slot and stay in one section with no title.
					map.put(TAG_IMAGE_VIEW, 0);
					map.put(TAG_TITLE_TEXT_VIEW, b.getName());
					map.put(TAG_DETAIL_TEXT_VIEW, b.getCompanyName());
					map.put(TAG_ITEM_ID, b.getID());
					sectionItemsList.add(map);
				}
				break;
			case Database.SEARCH_FOODS:
			case Database.SEARCH_FOODS_VOICE:
			case Database.SEARCH_FOODS_BY_SUBTYPE:
			case Database.SEARCH_FOODS_BY_BRAND:
				while (Database.nextRecord()) {
					Food f = (Food) Database.getRecord();
					Database.foods.add(f);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(TAG_IMAGE_VIEW, f.getQALabelID());
					map.put(TAG_TITLE_TEXT_VIEW, f.getName());
					map.put(TAG_DETAIL_TEXT_VIEW, f.getBrandName());
					map.put(TAG_ITEM_ID, f.getID());
					// Foods opened from a category are grouped by brand name. Every other food
					// search stays in one untitled section.
					if (extras.getInt(EXTRAS_FOOD_SEARCH_TYPE) == Database.SEARCH_FOODS_BY_SUBTYPE) {
						listStep(map, f.getBrandName());
					} else {
						sectionItemsList.add(map);
					}
				}
				break;
		}
		// The last open section, or the only one, is appended here. With no records, the list
		// holds one empty section and there are no titles.
		sectionsList.add(sectionItemsList);

		String[] mapFrom = {TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW, TAG_ITEM_ID};
		int[] viewTo = {R.id.image_view, R.id.title_text_view, R.id.detail_text_view, R.id.hiddenID};

		ListAdapter adapter;
		if (extras.getInt(EXTRAS_FOOD_SEARCH_TYPE) == Database.SEARCH_FOOD_SUBTYPES) {
			Log.d(TAG_CLASS_NAME, "--FoodCategoryListAdapter");
			adapter = new FoodCategoryListAdapter(this, sectionTitleList, sectionsList,
					R.layout.table_cell_view, mapFrom, viewTo);
		} else if (extras.getInt(EXTRAS_FOOD_SEARCH_TYPE) == Database.SEARCH_FOOD_BRANDS) {
			Log.d(TAG_CLASS_NAME, "--BrandListAdapter");
			// Element 0 always exists, because the line above appends a section before any adapter
			// is built.
			adapter = new BrandListAdapter(this, sectionsList.elementAt(0),
					R.layout.table_cell_view, mapFrom, viewTo);
		} else if (sectionTitleList.size() == 0) {
			Log.d(TAG_CLASS_NAME, "--FoodSimpleListAdapter");
			adapter = new FoodSimpleListAdapter(this, sectionsList.elementAt(0),
					R.layout.table_cell_view, mapFrom, viewTo);
		} else {
			Log.d(TAG_CLASS_NAME, "--FoodSectionListAdapter");
			adapter = new FoodSectionListAdapter(this, sectionTitleList, sectionsList,
					R.layout.table_cell_view, mapFrom, viewTo);
		}
		setListAdapter(adapter);

	}

	/**
	 * Builds a category list grouped by type name, like fillSearch does, but its rows have no ID
	 * column and an empty detail text.
	 */
	private void inflateCategories() {
		currentSectionTitle = null;
		sectionItemsList.clear();
		sectionsList.clear();
		sectionTitleList.clear();
		while (Database.nextRecord()) {
			Map<String, Object> map = new HashMap<String, Object>();
			FoodCategory fc = (FoodCategory)Database.getRecord();
			Database.foodCategories.add(fc);
			map.put(TAG_IMAGE_VIEW, new Integer(0));
			map.put(TAG_TITLE_TEXT_VIEW, fc.getSubtypeName());
			map.put(TAG_DETAIL_TEXT_VIEW, "");
			listStep(map, fc.getTypeName());
		}
		sectionsList.add(sectionItemsList);

		String[] mapFrom = {TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW};
		int[] viewTo = {R.id.image_view, R.id.title_text_view, R.id.detail_text_view};

		ListAdapter adapter = new FoodCategoryListAdapter(this, sectionTitleList, sectionsList,
				R.layout.table_cell_view, mapFrom, viewTo);
		setListAdapter(adapter);
	}

	/**
	 * Example: with titles A, A and B, the first call opens A with row 1 and the second adds row
	 * 2. The third stores a copy of [row 1, row 2], opens B and starts it with row 3. fillSearch
	 * then appends [row 3], giving [[row 1, row 2], [row 3]].
	 */
	public void listStep(Map<String, Object> sectionRowItem, String sectionTitle) {
		if (currentSectionTitle == null) { // new section
			currentSectionTitle = sectionTitle;
			sectionTitleList.add(currentSectionTitle);
			sectionItemsList.add(sectionRowItem);
		} else if (sectionTitle.compareTo(currentSectionTitle) == 0) {
			sectionItemsList.add(sectionRowItem);
		} else { // New section found. Adds previous section and its title to
					// the list
			sectionsList.add(new ArrayList<Map<String, Object>>(sectionItemsList));
			sectionItemsList.clear();
			currentSectionTitle = sectionTitle;
			sectionTitleList.add(currentSectionTitle);
			sectionItemsList.add(sectionRowItem);
		}
	}

	/**
	 * Builds a row map with only a title and a caption. It has no image and no ID entry.
	 */
	public Map<String, Object> createItem(String title, String caption) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(TAG_TITLE_TEXT_VIEW, title);
		item.put(TAG_DETAIL_TEXT_VIEW, caption);
		return item;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The position counts section header rows, while Database's record lists hold data rows
		// only, so it is converted before indexing.
		int p = realPos(position);

		Bundle e = new Bundle();
		Intent i = null;
		switch (extras.getInt(EXTRAS_FOOD_SEARCH_TYPE)) {
			case Database.SEARCH_FOOD_SUBTYPES:
				// A tapped category or brand opens this screen again with the matching food search
				// type and the chosen record.
				i = new Intent(this, getClass());
				e.putSerializable("serialized", Database.foodCategories.get(p));
				e.putInt(EXTRAS_FOOD_SEARCH_TYPE, Database.SEARCH_FOODS_BY_SUBTYPE);
				// This mode makes onCreate run the query straight away, using the item ID put in
				// the next line.
				e.putInt(EXTRAS_FOOD_SEARCH_MODE, Database.SEARCH_MODE_LOAD_DATA);
				e.putInt(FormFoodList.EXTRAS_FOOD_ITEM_ID, Database.foodCategories.get(p).getSubtypeID());
				e.putString("supersection", Database.foodCategories.get(p).getSubtypeName());
				e.putInt("bgColor",
						FoodCategory.getColorFromRisk(Database.foodCategories.get(p).getSubtypeRisk()));
				break;
			case Database.SEARCH_FOOD_BRANDS:
				i = new Intent(this, getClass());
				e.putSerializable("serialized", Database.brands.get(p));
				e.putInt(EXTRAS_FOOD_SEARCH_TYPE, Database.SEARCH_FOODS_BY_BRAND);
				e.putInt(EXTRAS_FOOD_SEARCH_MODE, Database.SEARCH_MODE_LOAD_DATA);
				e.putInt(FormFoodList.EXTRAS_FOOD_ITEM_ID, Database.brands.get(p).getID());
				e.putString("supersection", Database.brands.get(p).getName());
				break;
			case Database.SEARCH_FOODS:
			case Database.SEARCH_FOODS_VOICE:
			case Database.SEARCH_FOODS_BY_SUBTYPE:
			case Database.SEARCH_FOODS_BY_BRAND:
				// A tapped food opens its detail screen and passes along the search type that
				// found it.
				i = new Intent(this, FormFoodItem.class);
				e.putSerializable("serialized", Database.foods.get(p));
				e.putInt(EXTRAS_FOOD_SEARCH_TYPE, extras.getInt(EXTRAS_FOOD_SEARCH_TYPE));
				break;
		}

		i.putExtras(e);
		startActivity(i);
	}

	/**
	 * Fills the header frame. Each of the image, title and detail views is hidden when its
	 * argument is null.
	 */
	private void supersectionShow(byte[] image, boolean invertImg, 
			String title, String detail, String detailTop, 
			int bgColor, int textColor) {
		View ssFrameView = findViewById(R.id.supersection_frame);
		ImageView ssImageView = (ImageView) findViewById(R.id.supersection_image);
		TextView ssTitleView = (TextView) findViewById(R.id.supersection_title);
		TextView ssDetailView = (TextView) findViewById(R.id.supersection_detail);
		TextView ssDetailTopView = (TextView) findViewById(R.id.supersection_detail_top);
		
		ssFrameView.setBackgroundColor(bgColor);
		ssFrameView.setVisibility(View.VISIBLE);
		if (image != null) {
			if (invertImg) {
				// The image is scaled by Util to a width of 64. Category logos are inverted first
				// so they show on the risk color.
				ssImageView.setImageBitmap(Util.scaleImageWidth(getResources(),
						Util.invertedBitmap(getResources(), image), 64));
			} else {
				ssImageView.setImageBitmap(Util.scaleImageWidth(getResources(), image, 64));
			}
			ssImageView.setVisibility(View.VISIBLE);
		} else {
			ssImageView.setVisibility(View.GONE);
		}
		if (title != null) {
			ssTitleView.setText(title);
			ssTitleView.setTextColor(textColor);
			ssTitleView.setVisibility(View.VISIBLE);
		} else {
			ssTitleView.setVisibility(View.GONE);
		}
		if (detail != null) {
			ssDetailView.setText(detail);
			ssDetailView.setTextColor(textColor);
			ssDetailView.setVisibility(View.VISIBLE);
		} else {
			ssDetailView.setVisibility(View.GONE);
		}
		// Both callers pass null here, so this view is hidden in both cases.
		if (detailTop != null) {
			ssDetailTopView.setText(detailTop);
			ssDetailTopView.setTextColor(textColor);
			ssDetailTopView.setVisibility(View.VISIBLE);
		} else {
			ssDetailTopView.setVisibility(View.GONE);
		}
	}
	
	private void supersectionHide() {
		findViewById(R.id.supersection_frame).setVisibility(View.GONE);
	}

	// Maps a list position that includes section header rows to an index into the data lists
	private int realPos(int pos) {
		// The loop counts one header plus the rows of each section. Example with sections of 2 and
		// 1 rows: position 4 gives counts of 3 and then 5, so it returns 4 - 2 = 2, the third data
		// row.
		int cont_aux = 0;
		int i = 1;
		int posActual = pos;
		if (sectionTitleList.size() > 0) {
			for (int j = 1; j <= sectionsList.size(); j++) {
				cont_aux++;
				cont_aux = cont_aux + sectionsList.get(j - 1).size();
				// On the last section the method returns even if the count has not reached the
				// position.
				if (cont_aux >= pos || j == sectionsList.size()) {
					posActual = posActual - i;
					return posActual;
				} else {
					i++;
				}
			}
		} else {
			// Untitled lists have no header rows, so the position is already the data index.
			return posActual;
		}

		return posActual;
	}
}
