/*
 * Shows one search result as a list: active substances, laboratories, or drugs found by text, by
 * voice, by active substance or by laboratory. The search type and ID come from the launching
 * intent's extras. onCreate, onResume and the search button run a query through the static
 * Database. fillSearch then reads its records into item maps, grouping drugs by laboratory when
 * listing by active substance, and picks an adapter. A tap on a laboratory or active substance
 * opens this activity again for its drugs; a tap on a drug opens FormDrugItem. Static Database
 * flags record which result sets are current, so onResume can skip a repeat query.
 */
package com.garnotia.core.drugs;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.garnotia.core.products.Laboratory;
import com.garnotia.core.products.LaboratoryListAdapter;
import com.garnotia.core.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FormDrugList extends ListActivity {

	/**
	 * Title of the section listStep is filling; null until the first grouped item arrives.
	 */
	private String currentSectionTitle;
	/**
	 * Finished sections in display order; fillSearch appends the last, still open section after
	 * reading all records.
	 */
	private Vector<List<Map<String, Object>>> sectionsList = new Vector<List<Map<String, Object>>>();
	/**
	 * One title per section, paired with sectionsList by index; empty means the list has no
	 * headers, which selects the simple adapter and makes realPos return the position unchanged.
	 */
	private Vector<String> sectionTitleList = new Vector<String>();
	/**
	 * Items of the open section, or every item when results are not grouped.
	 */
	private List<Map<String, Object>> sectionItemsList = new ArrayList<Map<String, Object>>();

	// Extras keys used to launch this activity
	public static final String EXTRAS_DRUG_SEARCH_TYPE = "drug_search_type";
	public static final String EXTRAS_DRUG_SPEECH_TOKENS = "drug_speech_tokens";
	public static final String EXTRAS_DRUG_ITEM_ID = "drug_search_ID";
	/**
	 * Outside voice search, onCreate queries at creation only when this mode is
	 * SEARCH_MODE_LOAD_DATA.
	 */
	public static final String EXTRAS_DRUG_SEARCH_MODE = "drug_search_mode";
	/**
	 * Raw spoken text, split into search words by Util.buildSearchDictionary.
	 */
	public static final String EXTRAS_DRUG_SPOKEN_TEXT = "drug_spoken_text";

	// Keys of the list item maps
	private static final String TAG_DETAIL_TEXT_VIEW = "detail_text_view";
	private static final String TAG_IMAGE_VIEW = "image_view";
	private static final String TAG_TITLE_TEXT_VIEW = "title_text_view";
	/**
	 * Holds the record's ID, bound to the hidden R.id.hiddenID view.
	 */
	private static final String TAG_ITEM_ID = "image_id";
	// Used for the logger
	private static final String	TAG_CLASS_NAME = FormDrugList.class.getSimpleName();
	//Extras
	private Bundle extras = null;


	/**
	 * The Flurry session opens in onStart and closes in onStop, so it spans the visible lifetime.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// start Flurry session
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
	}
	@Override
	public void onStop()
	{
		super.onStop();
		// stop Flurry session
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.form_list);
		Ads.inflateAdBanner(this,R.id.ad_banner_view);

		// Get and set visual elements
		Button searchButton = (Button) findViewById(R.id.search_go_btn);

		extras = getIntent().getExtras();
		// All search setup, including the button listener, happens only when extras exist;
		// Bundle.getInt returns 0 for an absent ID.
		if (extras != null)
		{
			// first time
			int nSearchType    = extras.getInt(EXTRAS_DRUG_SEARCH_TYPE);
			int ID             = extras.getInt(FormDrugList.EXTRAS_DRUG_ITEM_ID);
			String src_text    = ((EditText) FormDrugList.this.findViewById(R.id.search_src_text)).getText().toString();
			String sID = String.valueOf(ID);
			// Voice search splits the spoken text into words; other types pass the field's current
			// text as a single term.
			if (nSearchType == Database.SEARCH_DRUGS_VOICE){
				String[] words = Util.buildSearchDictionary(extras.getString(EXTRAS_DRUG_SPOKEN_TEXT));
				Database.execQuery(nSearchType, words, sID);
				updateUsed(nSearchType);
				fillSearch();
			}else if(extras.getInt(FormDrugList.EXTRAS_DRUG_SEARCH_MODE) == Database.SEARCH_MODE_LOAD_DATA){
				Database.execQuery(nSearchType, new String[]{src_text}, sID);					
				updateUsed(nSearchType);
				fillSearch();
			}   	

			// The header shows the object that onListItemClick stored under "serialized": an
			// active substance on blue with white text and no image, or a laboratory with its logo
			// on light grey. Other types hide the header.
			switch(nSearchType) {
			case Database.SEARCH_DRUGS_BY_AI:
				this.setTitle(getResources().getString(R.string.product_categories_tab));
				DrugAI drugAI = (DrugAI) extras.getSerializable("serialized");
				this.supersectionShow(null, true, drugAI.getAIName(), null, null, Color.rgb(51,153,255), getResources().getColor(R.color.material_white));
				break;
			case Database.SEARCH_DRUGS_BY_LABORATORY:
				this.setTitle(getResources().getString(R.string.product_brands_tab));
				Laboratory lab = (Laboratory) extras.getSerializable("serialized");
				this.supersectionShow(lab.getLogoImage(), false, lab.getName(), null, null, getResources().getColor(R.color.material_grey_100), getResources().getColor(R.color.primary_text_default_material_light));
				break;
			default:
				this.supersectionHide();
			}

			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Values are read again from extras at click time, not captured from onCreate.
					int nSearchType = (extras.getInt(EXTRAS_DRUG_SEARCH_TYPE));
					String src_text = ((EditText) FormDrugList.this.findViewById(R.id.search_src_text)).getText().toString();
					int ID = extras.getInt(FormDrugList.EXTRAS_DRUG_ITEM_ID);					
					String sID = String.valueOf(ID);
					// A typed drug search is split into words and run as the voice query type, so
					// typed and spoken drug text use the same multi-word query.
					if(nSearchType == Database.SEARCH_DRUGS){
						String[] words = Util.buildSearchDictionary(src_text);
						Database.execQuery(Database.SEARCH_DRUGS_VOICE, words, sID);
					}else{
						Database.execQuery(nSearchType, new String[]{src_text}, sID);
					}
					// Only the button also clears the other types' flags; onCreate and onResume
					// just set this type's flag.
					updateUsed(nSearchType);
					updateNotUsed(nSearchType);
					fillSearch();

					//Hide Keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(R.id.search_src_text).getWindowToken(), 0);

				}
			});

		}

		// Runs even without extras, when the button has no listener.
		searchButton.setFocusable(true);

	}

	private void updateUsed(int nSearchType) {
		switch(nSearchType) {
		case Database.SEARCH_DRUG_LABORATORIES:
			Database.setUsedLaboratories(true);
			break;
		case Database.SEARCH_DRUGS:
		case Database.SEARCH_DRUGS_VOICE:
			Database.setUsedDrugs(true);
			break;
		case Database.SEARCH_DRUG_AIS:
			Database.setUsedAIs(true);
			break;
		case Database.SEARCH_DRUGS_BY_AI:
		case Database.SEARCH_DRUGS_BY_LABORATORY:
			Database.setUsedDrugs(false);
			break;
		default:
		}	
	}

	// Marks the results of the other search types as not used
	private void updateNotUsed(int nSearchType) {
		switch(nSearchType) {
		case Database.SEARCH_DRUG_LABORATORIES:
			Database.setUsedAIs(false);
			Database.setUsedDrugs(false);
			break;
		case Database.SEARCH_DRUGS:
		case Database.SEARCH_DRUGS_VOICE:
			Database.setUsedAIs(false);
			Database.setUsedLaboratories(false);
			break;
		case Database.SEARCH_DRUG_AIS:
			Database.setUsedLaboratories(false);
			Database.setUsedDrugs(false);
			break;
		default:
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		int nSearchType = (extras.getInt(EXTRAS_DRUG_SEARCH_TYPE));
		String src_text = ((EditText) FormDrugList.this.findViewById(R.id.search_src_text)).getText().toString();
		int ID = extras.getInt(FormDrugList.EXTRAS_DRUG_ITEM_ID);
		String sID = String.valueOf(ID);
		// Types that list drugs share one flag, so any of them reflects the last drug query.
		Boolean isSearchAlreadyRunned = false;

		switch(nSearchType) {
		case Database.SEARCH_DRUG_LABORATORIES:
			isSearchAlreadyRunned = Database.isUsedLaboratories();
			break;
		case Database.SEARCH_DRUGS:
		case Database.SEARCH_DRUGS_VOICE:
		case Database.SEARCH_DRUGS_BY_LABORATORY:				
		case Database.SEARCH_DRUGS_BY_AI:
			isSearchAlreadyRunned = Database.isUsedDrugs();
			break;
		case Database.SEARCH_DRUG_AIS:
			isSearchAlreadyRunned = Database.isUsedAIs();
			break;
		default:
		}

		// The query reruns only if the flag for this type is false; 521 and 522 leave it false.
		// 525 searches its spoken words again, and 520 splits its text into words as its button does.
		if(!isSearchAlreadyRunned){
			String[] words = nSearchType == Database.SEARCH_DRUGS_VOICE ? Util.buildSearchDictionary(extras.getString(EXTRAS_DRUG_SPOKEN_TEXT))
					: nSearchType == Database.SEARCH_DRUGS ? Util.buildSearchDictionary(src_text) : new String[]{src_text};
			Database.execQuery(nSearchType == Database.SEARCH_DRUGS ? Database.SEARCH_DRUGS_VOICE : nSearchType, words, sID);
			// Types found by active substance or laboratory leave the drug flag false, so such an
			// instance queries and refills on every resume, including the one right after
			// onCreate.
			updateUsed(nSearchType);
			fillSearch();
		}
	}

	/*
	 * Uses the search type to fill out the list from the current query results
	 */
	private void fillSearch()	{
		// Resets all section state so each refill starts from empty lists.
		this.currentSectionTitle=null;
		this.sectionItemsList.clear();
		this.sectionsList.clear();
		this.sectionTitleList.clear();

		// Branches on the type from extras, not the query type, so a typed drug search run as a
		// voice query still fills as drug records.
		switch(extras.getInt(EXTRAS_DRUG_SEARCH_TYPE)) {

		// ACTIVE SUBSTANCES
		case Database.SEARCH_DRUG_AIS:
			while (Database.nextRecord())
			{
				Map<String, Object> item = new HashMap<String, Object>();
				DrugAI currentDrugAI = ( DrugAI )Database.getRecord();
				// Each record is also appended to the shared list that onListItemClick reads by
				// index, so list order must match record order.
				Database.drugAIs.add(currentDrugAI);
				item.put( TAG_IMAGE_VIEW, 0 );
				item.put( TAG_TITLE_TEXT_VIEW, currentDrugAI.getAIName());					
				item.put( TAG_DETAIL_TEXT_VIEW, null);
				item.put( TAG_ITEM_ID, currentDrugAI.getAIID() );
				this.sectionItemsList.add( item );		
			}
			break;

			// LABORATORIES //
		case Database.SEARCH_DRUG_LABORATORIES:                        
			while (Database.nextRecord())
			{
				Map<String, Object> item = new HashMap<String, Object>();
				Laboratory lab = (Laboratory )Database.getRecord();
				Database.laboratories.add(lab);
				item.put( TAG_IMAGE_VIEW, 0 );
				item.put( TAG_TITLE_TEXT_VIEW, lab.getName());
				item.put( TAG_DETAIL_TEXT_VIEW, null);
				item.put( TAG_ITEM_ID, lab.getID() );
				this.sectionItemsList.add( item );		
			}
			break;

			// DRUGS //
		case Database.SEARCH_DRUGS:                  
		case Database.SEARCH_DRUGS_BY_AI:                           
		case Database.SEARCH_DRUGS_BY_LABORATORY:
		case Database.SEARCH_DRUGS_VOICE:
			while (Database.nextRecord())
			{
				Map<String, Object> item = new HashMap<String, Object>();
				Drug currentDrug = (Drug)Database.getRecord();
				Database.drugs.add(currentDrug);
				item.put( TAG_IMAGE_VIEW, 0 );
				item.put( TAG_TITLE_TEXT_VIEW, currentDrug.getName());
				item.put( TAG_DETAIL_TEXT_VIEW, currentDrug.getLaboratoryName());
				item.put( TAG_ITEM_ID, currentDrug.getID() );
				// Only results for an active substance are grouped; listStep opens a new section
				// each time the laboratory name differs from the previous record's.
				if(extras.getInt(EXTRAS_DRUG_SEARCH_TYPE) == Database.SEARCH_DRUGS_BY_AI){
					// grouped in sections by laboratory
					this.listStep(item,currentDrug.getLaboratoryName());					
				}else{					
					this.sectionItemsList.add( item );
				}
			}						
			break;
		default:
			break;
		}	

		// The open section is added as the live list, not a copy; the next fillSearch clears it
		// together with sectionsList.
		this.sectionsList.add( this.sectionItemsList );		

		String[] from;
		int[] to;
		ListAdapter adapter = null;

		//Define "from" and "to" bindings
		from = new String[] { TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW, TAG_ITEM_ID };
		to = new int[] {R.id.image_view, R.id.title_text_view, R.id.detail_text_view, R.id.hiddenID};		

		// Active substance and laboratory results always use their own adapters; drug results use
		// sections only when listStep created titles, so a search by active substance with no
		// records gets the simple adapter.
		if (extras.getInt(EXTRAS_DRUG_SEARCH_TYPE) == Database.SEARCH_DRUG_AIS){
			Log.d(TAG_CLASS_NAME, "--DrugAIListAdapter");
			adapter = new DrugAIListAdapter( this, this.sectionsList.elementAt(0), R.layout.table_cell_view, from, to );
		}else if (extras.getInt(EXTRAS_DRUG_SEARCH_TYPE) == Database.SEARCH_DRUG_LABORATORIES){
			Log.d(TAG_CLASS_NAME, "--LaboratoriesListAdapter");
			adapter = new LaboratoryListAdapter( this, this.sectionsList.elementAt(0), R.layout.table_cell_view, from, to );
		}else if(this.sectionTitleList.size()==0){
			Log.d(TAG_CLASS_NAME, "--DrugSimpleListAdapter");
			adapter = new DrugSimpleListAdapter( this, this.sectionsList.elementAt(0), R.layout.table_cell_view, from, to );
		}else{
			Log.d(TAG_CLASS_NAME, "--DrugSectionListAdapter");
			adapter = new DrugSectionListAdapter( this, this.sectionTitleList, this.sectionsList, R.layout.table_cell_view, from, to );
		}	
		setListAdapter( adapter );
		return;		
	}

	@SuppressWarnings("unused")
	private void inflateAIs()
	{
		this.currentSectionTitle=null;
		this.sectionItemsList.clear();
		this.sectionsList.clear();
		this.sectionTitleList.clear();
		while (Database.nextRecord())
		{
			Map<String, Object> item = new HashMap<String, Object>();
			DrugAI currentDrugAI = ( DrugAI )Database.getRecord();
			Database.drugAIs.add(currentDrugAI);
			item.put( TAG_IMAGE_VIEW, 0 );
			item.put( TAG_TITLE_TEXT_VIEW, currentDrugAI.getAIName());
			item.put( TAG_DETAIL_TEXT_VIEW, "");
			this.listStep(item,currentDrugAI.getAIName());
		}
		this.sectionsList.add( this.sectionItemsList );

		String[] from;
		int[] to;
		ListAdapter adapter = null;

		//Define "from" and "to" bindings
		from = new String[] { TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW };
		to = new int[] {R.id.image_view, R.id.title_text_view, R.id.detail_text_view};

		adapter = new DrugAIListAdapter( this, this.sectionsList.elementAt(0), R.layout.table_cell_view, from, to );

		setListAdapter( adapter );
		return;
	}

	// Manage the sections of the list view
	public void listStep(Map<String, Object> item, String text) {		
		if(currentSectionTitle == null) {
			currentSectionTitle = text;
			this.sectionTitleList.add(currentSectionTitle);
			this.sectionItemsList.add(item); 
		} else {
			// Consecutive records with equal text join one section. For example, laboratories A,
			// A, B yield titles [A, B], with [a1, a2] stored here and [b1] added later by
			// fillSearch.
			if(text.compareTo(this.currentSectionTitle)==0) {
				this.sectionItemsList.add(item);
			}else{
				// A copy is stored because sectionItemsList is cleared and reused next; without
				// it, finished sections would lose their items.
				this.sectionsList.add(new ArrayList<Map<String, Object>>(this.sectionItemsList));
				this.sectionItemsList.clear();
				currentSectionTitle = text;
				this.sectionTitleList.add(currentSectionTitle);
				this.sectionItemsList.add(item);
			}
		}		
	}

	// Builds a list item with a title and a detail text
	public Map<String, Object> createItem( String title, String caption )
	{
		Map<String, Object> item = new HashMap<String, Object>();
		item.put( TAG_TITLE_TEXT_VIEW, title );
		item.put( TAG_DETAIL_TEXT_VIEW, caption );
		return item;
	}

	//Handle list item selections
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);		                 

		// List rows include section headers, so the row position is mapped back to the record
		// index first.
		int index = realPos(position);

		Intent drugItemForm = null;
		Bundle bundle = new Bundle();
		switch ((extras.getInt(EXTRAS_DRUG_SEARCH_TYPE)))
		{
		// Reopens this activity for the laboratory's drugs; onCreate reads the serialized
		// laboratory for the header, and SEARCH_MODE_LOAD_DATA with the ID makes it query at once.
		case Database.SEARCH_DRUG_LABORATORIES:
			drugItemForm = new Intent(this, this.getClass() );
			bundle.putSerializable("serialized", Database.laboratories.get(index));
			bundle.putInt(EXTRAS_DRUG_SEARCH_TYPE, Database.SEARCH_DRUGS_BY_LABORATORY);
			bundle.putInt(EXTRAS_DRUG_SEARCH_MODE, Database.SEARCH_MODE_LOAD_DATA);
			bundle.putInt(EXTRAS_DRUG_ITEM_ID, Database.laboratories.get(index).getID() );
			bundle.putString("supersection", Database.laboratories.get(index).getName());
			break;
		// Same pattern for an active substance, listing its drugs grouped by laboratory.
		case Database.SEARCH_DRUG_AIS:
			drugItemForm = new Intent(this, this.getClass() );		
			bundle.putSerializable("serialized", Database.drugAIs.get(index));
			bundle.putInt(EXTRAS_DRUG_SEARCH_TYPE, Database.SEARCH_DRUGS_BY_AI);
			bundle.putInt(EXTRAS_DRUG_SEARCH_MODE, Database.SEARCH_MODE_LOAD_DATA);
			bundle.putInt(EXTRAS_DRUG_ITEM_ID, Database.drugAIs.get(index).getAIID() );
			bundle.putString("supersection", Database.drugAIs.get(index).getAIName());
			bundle.putInt("bgColor", Color.rgb(51, 153, 255));
			break;
		// A drug opens the detail form, which receives the drug and the current search type.
		case Database.SEARCH_DRUGS:
		case Database.SEARCH_DRUGS_BY_AI:
		case Database.SEARCH_DRUGS_BY_LABORATORY:
		case Database.SEARCH_DRUGS_VOICE:
			drugItemForm = new Intent(this, FormDrugItem.class );
			bundle.putSerializable("serialized", Database.drugs.get(index));
			bundle.putInt(EXTRAS_DRUG_SEARCH_TYPE, (this.extras.getInt(EXTRAS_DRUG_SEARCH_TYPE)));
			break;
		default:
			break;
		}

		drugItemForm.putExtras(bundle);        
		startActivity(drugItemForm);
	}    

	/***
	 * Set content of supersection title layout and show it.
	 * @param img if not null then set image
	 * @param invertImage if true then the image is shown inverted
	 * @param strsup if not empty then set title text
	 * @param strinfo if not empty then set detail text
	 * @param strinfo2 if not empty then set top detail text
	 * @param bgColor background color
	 * @param textColor text color
	 */
	private void supersectionShow(byte[] img, boolean invertImage, String strsup, String strinfo, String strinfo2, int bgColor, int textColor) {

		View ssFrameView = findViewById(R.id.supersection_frame);
		ImageView ssImageView = (ImageView) findViewById(R.id.supersection_image);
		TextView ssTitleView = (TextView) findViewById(R.id.supersection_title);
		TextView ssDetailView = (TextView) findViewById(R.id.supersection_detail);
		TextView ssDetailTopView = (TextView) findViewById(R.id.supersection_detail_top);

		// background color
		ssFrameView.setBackgroundColor(bgColor);         
		// The frame is shown before its children are set, whichever of them end up visible.
		ssFrameView.setVisibility(View.VISIBLE);

		// invertImage matters only when an image is given; both branches scale it to a width of
		// 64.
		if(img != null){
			if(invertImage){
				Bitmap srcBMP = Util.invertedBitmap(this.getResources() , img);
				ssImageView.setImageBitmap(Util.scaleImageWidth(this.getResources(), srcBMP, 64));
			}else{
				Bitmap srcBMP = Util.scaleImageWidth(this.getResources(),img, 64);
				ssImageView.setImageBitmap(srcBMP);
			}
			ssImageView.setVisibility(View.VISIBLE);
		}else{
			ssImageView.setVisibility(View.GONE);
		}    

		// Each text view is shown only for a non-null, non-empty string, so the three texts hide
		// independently.
		if(strsup != null && !strsup.equals("")){
			ssTitleView.setText(strsup);
			ssTitleView.setTextColor(textColor);
			ssTitleView.setVisibility(View.VISIBLE);
		}else ssTitleView.setVisibility(View.GONE);

		if(strinfo != null && !strinfo.equals("")){
			ssDetailView.setText(strinfo);
			ssDetailView.setTextColor(textColor);
			ssDetailView.setVisibility(View.VISIBLE);
		}else ssDetailView.setVisibility(View.GONE);

		if(strinfo2 != null && !strinfo2.equals("")){
			ssDetailTopView.setText(strinfo2);
			ssDetailTopView.setTextColor(textColor);
			ssDetailTopView.setVisibility(View.VISIBLE);
		}else ssDetailTopView.setVisibility(View.GONE);


	} // supersectionShow

	/**
	 * Hide supersection container
	 */
	private void supersectionHide() {
		View ssFrameView = findViewById(R.id.supersection_frame);    

		// Hiding the frame hides the image and all three texts with it.
		ssFrameView.setVisibility(View.GONE);
	} // supersectionHide

	// Converts a list position into an item index by skipping the section headers
	private int realPos(int pos){
		int contador = 0;
		int total = pos;

		// With sections, each one adds a header row before its items, so the headers up to the
		// tapped section are subtracted.
		if(this.sectionTitleList.size()>0){
			for(int i=1;i<=this.sectionsList.size();i++){
				contador+=1;
				contador+=this.sectionsList.get(i-1).size();
				// Sections of sizes 2 and 1 give rows header, a1, a2, header, b1. At position 4,
				// section 1 brings the count to 3, and section 2 brings it to 5, which is at least
				// 4. The result is 4 − 2 = 2, the index of b1. The last section stops the loop
				// even if the count stays below the position.
				if(contador>=pos||(i==sectionsList.size())){
					total-=i;
					break;
				}
			}		
		}

		return total;
	}

} // FormDrugList
