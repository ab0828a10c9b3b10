/*
 * Lists cosmetics of one type, taken from the launch extras, in sections grouped by subtype, and
 * opens FormCosmeticItem for a tapped row. A search runs a Database query and then fillSearch.
 * fillSearch picks the type's static result vector, and inflateCosmeticsList walks the query's
 * records into that vector and, through listStep, into the section structures. realPos turns a
 * list position, which counts section header rows, back into an index of that vector. Three static
 * flags, one per type and shared by all instances, decide whether onResume reloads; a search in
 * one type clears the other two.
 */
package com.garnotia.core.cosmetics;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FormCosmeticList extends ListActivity {

	public static final String EXTRAS_COSMETIC_TYPE_ID = "type_id";
	public static final String EXTRAS_COSMETIC_SPEECH_TOKENS = "speech_tokens";
	public static final String EXTRAS_COSMETIC_SPOKEN_TEXT = "spoken_text";
	public static final String EXTRAS_COSMETIC_SEARCH_MODE = "search_mode";

	/**
	 * All three start true, so the first onResume after onCreate does not query again; a type
	 * whose flag is false reloads when its list resumes.
	 */
	static private boolean _usedCosmeticsOralCare = true;
	static private boolean _usedCosmeticsBodyCare = true;
	static private boolean _usedCosmeticsTools = true;

	/**
	 * Item maps of each closed section, in the same order as sectionTitleList; both are rebuilt on
	 * every fill.
	 */
	private Vector<List<Map<String, Object>>> sectionsList = new Vector<List<Map<String, Object>>>();

	private Vector<String> sectionTitleList = new Vector<String>();

	private ArrayList<Map<String, Object>> sectionItemsList = new ArrayList<Map<String, Object>>();

	/**
	 * Item count per section, read by realPos to map positions.
	 */
	private ArrayList<Integer> sectionSizesList = new ArrayList<Integer>();

	private String currentSectionTitle;

	private static final String TAG_IMAGE_VIEW = "image_view";
	private static final String TAG_ITEM_ID = "image_id";
	private static final String TAG_TITLE_TEXT_VIEW = "title_text_view";
	private static final String TAG_DETAIL_TEXT_VIEW = "detail_text_view";

	private Bundle extras = null;

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, this.getResources().getString(R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		this.setContentView(R.layout.form_list);
		Ads.inflateAdBanner(this, R.id.ad_banner_view);

		final EditText searchText = (EditText) findViewById(R.id.search_src_text);		
		final Button searchButton = (Button) findViewById(R.id.search_go_btn);

		extras = getIntent().getExtras();
		if (extras != null){

			int filterID = extras.getInt(EXTRAS_COSMETIC_TYPE_ID);

			String filterString = searchText.getText().toString();

			// Data is loaded at creation only in SEARCH_MODE_LOAD_DATA; otherwise the list stays
			// empty until a search or a reload on resume. The text box supplies the filter, and
			// the type id goes to the query as a string.
			int searchMode = extras.getInt(FormCosmeticList.EXTRAS_COSMETIC_SEARCH_MODE);
			if (searchMode == Database.SEARCH_MODE_LOAD_DATA) {
				Database.execQuery(Database.SEARCH_COSMETICS, new String[] { filterString }, String.valueOf(filterID));
				fillSearch();
			}

			findViewById(R.id.supersection_frame).setVisibility(View.GONE);

			searchButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					EditText searchText = (EditText) findViewById(R.id.search_src_text);		

					int filterID = extras.getInt(EXTRAS_COSMETIC_TYPE_ID);

					String filterString = searchText.getText().toString();
					Database.execQuery(Database.SEARCH_COSMETICS, new String[] { filterString }, String.valueOf(filterID));

					// The searched type is marked current and the other two stale, so each of
					// their lists queries again the next time it resumes.
					updateUsed(filterID);
					updateNotUsed(filterID);

					fillSearch();


					InputMethodManager imm = (InputMethodManager)getSystemService(
							INPUT_METHOD_SERVICE);
					// Hides the soft keyboard after the search, using the text box's window token.
					imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

				}});

		}
		searchButton.setFocusable(true);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This depends on the launch extras; onCreate leaves extras null when there are none, and
		// then there is no type to list.
		if (extras == null)
			return;
		int filterID = extras.getInt(EXTRAS_COSMETIC_TYPE_ID);

		String filterString = ((EditText) findViewById(R.id.search_src_text)).getText().toString();

		// Stays false for a type id not in the switch, so such a list reloads on every resume.
		Boolean isSameTab = false;
		switch (filterID){
		case CosmeticCategory.ID_COSMETIC_TYPE_BODY_CARE:
			isSameTab = _usedCosmeticsBodyCare;
			break;
		case CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE:
			isSameTab = _usedCosmeticsOralCare;
			break;
		case CosmeticCategory.ID_COSMETIC_TYPE_TOOLS:
			isSameTab = _usedCosmeticsTools;
			break;
		default:
			break;
		}

		if(!isSameTab){
			Database.execQuery(Database.SEARCH_COSMETICS, new String[] { filterString }, String.valueOf(filterID));
			updateUsed(filterID);
			fillSearch();
		}

	}

	/**
	 * from lists the map keys and to lists the view ids, paired position by position, for the
	 * adapter built over the fresh sections.
	 */
	private void fillSearch() {

		currentSectionTitle = null;
		sectionItemsList.clear();
		sectionsList.clear();
		sectionTitleList.clear();
		sectionSizesList.clear();

		int typeID = extras.getInt(EXTRAS_COSMETIC_TYPE_ID);
		Vector<Cosmetic> cosmeticList;

		// Any type other than oral care and tools, unknown ids included, uses the body care
		// vector; onListItemClick makes the same choice, which keeps the tapped index and the
		// vector in step.
		switch (typeID) {

		// Oral Care search
		case CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE:

			cosmeticList = Database.cosmeticsOralCare;
			break;

			// Tools search
		case CosmeticCategory.ID_COSMETIC_TYPE_TOOLS:

			cosmeticList = Database.cosmeticsTools;
			break;
			// Body Care search

		default:

			cosmeticList = Database.cosmeticsBodyCare;
			break;
		} 		

		inflateCosmeticsList(cosmeticList);

		final String[] from = new String[] { TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW, TAG_ITEM_ID};
		final int[] to = new int[] { R.id.image_view, R.id.title_text_view, R.id.detail_text_view, R.id.hiddenID };

		ListAdapter adapter = new CosmeticSectionListAdapter(this, cosmeticList, sectionTitleList, sectionsList, R.layout.table_cell_view, from, to);
		setListAdapter(adapter);

	}

	/**
	 * Must run right after a Database query, since it drains the records through nextRecord and
	 * getRecord. Each record is appended to cosmeticList, which onListItemClick later indexes in
	 * record order; items without a positive label id store 0 as their image.
	 */
	private void inflateCosmeticsList(Vector<Cosmetic> cosmeticList) {

		currentSectionTitle = null;
		sectionItemsList.clear();
		sectionsList.clear();
		sectionTitleList.clear();
		sectionSizesList.clear();

		while (Database.nextRecord()) {
			Cosmetic cosmetic = (Cosmetic) Database.getRecord();		

			cosmeticList.add(cosmetic);

			Map<String, Object> map = new HashMap<String, Object>();
			// Inflate Logo for find in imageView.drawable
			if (cosmetic.getQALabelID() > 0) {
				map.put(TAG_IMAGE_VIEW, cosmetic.getQALabelID());
			}
			else {
				map.put(TAG_IMAGE_VIEW, 0);
			}

			map.put(TAG_TITLE_TEXT_VIEW, cosmetic.getName());


			// Preparar SectionListAdapter para el list item. 
			// Agrupa toda la informacion en sectionsList, sectionTitleList y sectionItemsList.

			map.put(TAG_DETAIL_TEXT_VIEW, cosmetic.getBrandName());			
			// Records are grouped only while consecutive, so they must arrive ordered by subtype:
			// subtypes A, A, B, A give three sections, not two.
			listStep(map, cosmetic.getSubtypeName());

		}
		// Closes the last section, which listStep leaves open; with no records this still adds one
		// empty list and a size of 0, while sectionTitleList stays empty.
		sectionSizesList.add(sectionItemsList.size());
		sectionsList.add(sectionItemsList);

	}

	public void listStep(Map<String, Object> map, String sectionTitle) {
		if (currentSectionTitle == null) {
			currentSectionTitle = sectionTitle;
			sectionTitleList.add(sectionTitle);
			sectionItemsList.add(map);
		}
		else if (sectionTitle.compareTo(currentSectionTitle) == 0) {
			sectionItemsList.add(map);
		}
		else {
			// A copy is stored because sectionItemsList is cleared and reused for the next section
			// straight after.
			sectionsList.add(new ArrayList<Map<String, Object>>(sectionItemsList));
			sectionSizesList.add(sectionItemsList.size());
			sectionItemsList.clear();
			currentSectionTitle = sectionTitle;
			sectionTitleList.add(sectionTitle);
			sectionItemsList.add(map);
		}    
	}

	/**
	 * Builds a row map holding only title and detail text, with no image or id.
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

		Bundle b = new Bundle();

		// The adapter position counts header rows, so it is converted before indexing the vector.
		int p = realPos(position);

		Intent i;
		switch (extras.getInt(EXTRAS_COSMETIC_TYPE_ID)) {

		// Oral Care search
		case CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE:

			i = new Intent(this, FormCosmeticItem.class);
			b.putInt(FormCosmeticItem.EXTRAS_COSMETIC_TYPE_ID, CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE);
			b.putSerializable(FormCosmeticItem.EXTRAS_COSMETIC_ITEM, Database.cosmeticsOralCare.get(p));
			break;

			// Tools search
		case CosmeticCategory.ID_COSMETIC_TYPE_TOOLS:

			i = new Intent(this, FormCosmeticItem.class);
			b.putInt(FormCosmeticItem.EXTRAS_COSMETIC_TYPE_ID, CosmeticCategory.ID_COSMETIC_TYPE_TOOLS);
			b.putSerializable(FormCosmeticItem.EXTRAS_COSMETIC_ITEM, Database.cosmeticsTools.get(p));
			break;

			// Body Care search
		default:

			i = new Intent(this, FormCosmeticItem.class);
			b.putInt(FormCosmeticItem.EXTRAS_COSMETIC_TYPE_ID, CosmeticCategory.ID_COSMETIC_TYPE_BODY_CARE);
			b.putSerializable(FormCosmeticItem.EXTRAS_COSMETIC_ITEM, Database.cosmeticsBodyCare.get(p));
			break;
		}
		i.putExtras(b);
		startActivity(i);
	}


	/**
	 * Each section occupies one header row plus its items, and the loop adds these per section
	 * until the running total reaches the position. It then subtracts the number of headers
	 * passed, j. With sizes 2 and 3, position 4 gives a total of 3 after section 1 and 7 after
	 * section 2, so the result is 4 - 2 = 2, the first item of the second section. With no
	 * sections the position comes back unchanged.
	 */
	private int realPos(int fakePos) {
		int cont_aux = 0;

		if(sectionTitleList.size() > 0){
			for (int j = 1 ; j <= sectionSizesList.size(); j++) {

				cont_aux++;
				cont_aux += sectionSizesList.get(j-1);

				// The last section always stops the loop, so a position past the total still has
				// every header subtracted.
				if (cont_aux >= fakePos || j == sectionSizesList.size()){
					fakePos -= j;

					break;
				}

			}
		}

		return fakePos;
	}

	private void updateUsed(int typeID) {

		switch (typeID) {
		case CosmeticCategory.ID_COSMETIC_TYPE_BODY_CARE:
			_usedCosmeticsBodyCare = true;
			break;
		case CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE:
			_usedCosmeticsOralCare = true;
			break;
		case CosmeticCategory.ID_COSMETIC_TYPE_TOOLS:
			_usedCosmeticsTools = true;
			break;
		default:
			break;
		}
	}

	/**
	 * The suppression covers reaching the static flags through this.
	 */
	@SuppressWarnings("static-access")
	private void updateNotUsed(int typeID) {

		switch (typeID) {
		case CosmeticCategory.ID_COSMETIC_TYPE_BODY_CARE:
			this._usedCosmeticsOralCare = false;
			this._usedCosmeticsTools = false;			
			break;
		case CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE:
			this._usedCosmeticsBodyCare = false;
			this._usedCosmeticsTools = false;			
			break;
		case CosmeticCategory.ID_COSMETIC_TYPE_TOOLS:
			this._usedCosmeticsBodyCare = false;
			this._usedCosmeticsOralCare = false;
			break;
		default:
			break;
		}
	}

}
