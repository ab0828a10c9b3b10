/*
 * Hosts a tabbed screen whose tabs each run a list activity inside this ActivityGroup, chosen by
 * an integer section value in the launching intent. onCreate reads that value, sets the window
 * title and adds three or four tabs, each backed by its own Intent carrying the search type and
 * mode that the target list reads. onStart and onStop bracket a Flurry analytics session. The
 * options menu gets the shared help item from FormGeneric, and the help page is fixed to the
 * FormSearch page rather than named after this class.
 */
package com.garnotia.core;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.cosmetics.CosmeticCategory;
import com.garnotia.core.cosmetics.FormCosmeticList;
import com.garnotia.core.database.Database;
import com.garnotia.core.drugs.FormDrugList;
import com.garnotia.core.foods.FormFoodList;
import com.garnotia.core.venues.FormVenueList;
import com.garnotia.core.venues.Venue;
import com.garnotia.core.venues.FormVenueSettings;

public class FormTabs extends ActivityGroup {
	/**
	 * Extra key holding the section selector. 220, 520 and 720 pick the food, drug and cosmetic
	 * tabs. Any other value picks the venue tabs, including 0, which getInt returns when the key
	 * is absent.
	 */
	public static final String EXTRAS_SECTION_TYPE = "section_type";
	
    @Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session keyed by the API key string resource; onStop ends it, so
		// each visible period of this screen counts as one session.
		FlurryAgent.onStartSession(this, this.getResources().getString(R.string.flurry_api_key));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_lists_tabs_host);
        Resources resources = getResources(); // Resource object to get Drawables

        Bundle extras = getIntent().getExtras();
        
        TabHost tabHost = (TabHost) findViewById(R.id.form_tab_host_container);
        // The host must be bound to this group's local activity manager before any tab whose
        // content is an Intent is added, because the host starts each tab's activity through that
        // manager.
        tabHost.setup(this.getLocalActivityManager());
        
    	
        //Intent to be launched through the tabs
        Intent intent;
        
        // In every branch the first tab added becomes the selected one, so the browsing lists open
        // before the search tab.
        if(extras.getInt(EXTRAS_SECTION_TYPE) == 220){
	        setTitle(R.string.option_foods_title);
	        // Create an Intent to launch the required Activity
	        intent = new Intent(this, FormFoodList.class);
	        // The subtypes and brands tabs load their data at once with SEARCH_MODE_LOAD_DATA,
	        // while the search tab uses SEARCH_MODE_NEEDS_CONDITION; the three food tabs differ
	        // only in these two extras.
	        intent.putExtra("type", Database.SEARCH_FOOD_SUBTYPES);
	        intent.putExtra("mode", Database.SEARCH_MODE_LOAD_DATA);
	        // Initialize a TabSpec for each tab and add it to the TabHost
	        tabHost.addTab(tabHost.newTabSpec("categories")
	        			.setIndicator(resources.getText(R.string.product_categories_tab),
	                                  resources.getDrawable(R.drawable.ic_tab_book_off))
	                    .setContent(intent));
	        // Each tab gets a fresh Intent because the spec keeps the object passed to setContent,
	        // so changing the earlier object's extras would change that tab as well.
	        intent = new Intent(this, FormFoodList.class);
	        intent.putExtra("type", Database.SEARCH_FOOD_BRANDS);
	        intent.putExtra("mode", Database.SEARCH_MODE_LOAD_DATA);
	        tabHost.addTab(tabHost.newTabSpec("brands")
	        			.setIndicator(resources.getText(R.string.product_brands_tab),
	                                  resources.getDrawable(R.drawable.ic_tab_etiqueta))
	                    .setContent(intent));
	        intent = new Intent(this, FormFoodList.class);
	        intent.putExtra("type", Database.SEARCH_FOODS);
	        intent.putExtra("mode", Database.SEARCH_MODE_NEEDS_CONDITION);
	        tabHost.addTab(tabHost.newTabSpec("search")
	        			.setIndicator(resources.getText(R.string.product_search_tab),
	        						  resources.getDrawable(R.drawable.ic_tab_lupa))
	                    .setContent(intent));
	
        }else if(extras.getInt(EXTRAS_SECTION_TYPE) == 520){
	        setTitle(R.string.option_drugs_title);
	        // Create an Intent to launch the required Activity
	        intent = new Intent(this, FormDrugList.class);
	        // The drug list receives its type and mode under drug_search_type and
	        // drug_search_mode, not under the type and mode keys used for the food list.
	        intent.putExtra("drug_search_type", Database.SEARCH_DRUG_AIS);
	        intent.putExtra("drug_search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        // The tab tags repeat the food branch's names, which is allowed because tags only need
	        // to be unique within one host and only one branch runs.
	        tabHost.addTab(tabHost.newTabSpec("categories")
	        		.setIndicator(resources.getText(R.string.drug_ais_tab),
	                              resources.getDrawable(R.drawable.ic_tab_book_off))
	                .setContent(intent));
	        
	        intent = new Intent(this, FormDrugList.class);
	        intent.putExtra("drug_search_type", Database.SEARCH_DRUG_LABORATORIES);
	        intent.putExtra("drug_search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        tabHost.addTab(tabHost.newTabSpec("brands")
	        		.setIndicator(resources.getText(R.string.drug_laboratories_tab),
	        		resources.getDrawable(R.drawable.ic_tab_etiqueta))
	                .setContent(intent));
	        
	        
	        intent = new Intent(this, FormDrugList.class);
	        intent.putExtra("drug_search_type", Database.SEARCH_DRUGS);
	        intent.putExtra("drug_search_mode", Database.SEARCH_MODE_NEEDS_CONDITION);
	        tabHost.addTab(tabHost.newTabSpec("search")
	        		.setIndicator(resources.getText(R.string.drug_search_tab),
	                              resources.getDrawable(R.drawable.ic_tab_lupa))
	                .setContent(intent));
	        
        }else if(extras.getInt(EXTRAS_SECTION_TYPE) == 720){
	        setTitle(R.string.option_cosmetics_title);
	
	        intent = new Intent(this, FormCosmeticList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        // All three cosmetic tabs run the same list activity in load mode and are told apart
	        // only by the category id in type_id.
	        intent.putExtra("type_id", CosmeticCategory.ID_COSMETIC_TYPE_BODY_CARE);
	        tabHost.addTab(tabHost.newTabSpec("body_care")
	        		.setIndicator(resources.getText(R.string.cosmetic_body_care_tab),
	                resources.getDrawable(R.drawable.ic_tab_cosmetic_body_care))
	        .setContent(intent));
	        
	        intent = new Intent(this, FormCosmeticList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", CosmeticCategory.ID_COSMETIC_TYPE_ORAL_CARE);
	        tabHost.addTab(tabHost.newTabSpec("oral_care")
	        		.setIndicator(resources.getText(R.string.cosmetic_oral_care_tab),
	                resources.getDrawable(R.drawable.ic_tab_cosmetic_oral_care))
	        .setContent(intent));
	        
	        intent = new Intent(this, FormCosmeticList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", CosmeticCategory.ID_COSMETIC_TYPE_TOOLS);
	        tabHost.addTab(tabHost.newTabSpec("tools")
	        		.setIndicator(resources.getText(R.string.cosmetic_tools_tab),
	                resources.getDrawable(R.drawable.ic_tab_cosmetic_tools))
	        .setContent(intent));
        }else{
        	// This is the fallback branch. It builds three venue lists filtered by type_id, plus a
        	// settings tab.
        	setTitle(R.string.option_venues_title);
        	
	        intent = new Intent(this, FormVenueList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", Venue.ID_VENUE_TYPE_SHOP);
	        tabHost.addTab(tabHost.newTabSpec("shops")
	        		.setIndicator(resources.getText(R.string.venue_shops_tab),
		                resources.getDrawable(R.drawable.ic_tab_shop))
	        .setContent(intent));
	        
	        intent = new Intent(this, FormVenueList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", Venue.ID_VENUE_TYPE_RESTAURANT);
	        tabHost.addTab(tabHost.newTabSpec("restaurants")
	        		.setIndicator(resources.getText(R.string.venue_restaurants_tab),
		                resources.getDrawable(R.drawable.ic_tab_restaurante))
	        .setContent(intent));
	        
	        intent = new Intent(this, FormVenueList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", Venue.ID_VENUE_TYPE_HOTEL);
	        tabHost.addTab(tabHost.newTabSpec("hotels")
	        		.setIndicator(resources.getText(R.string.venue_hotels_tab),
		                resources.getDrawable(R.drawable.ic_tab_hotel))
	        .setContent(intent));
	        
	        // The settings tab's Intent carries no extras, unlike the three list tabs before it.
	        intent = new Intent(this, FormVenueSettings.class);
	        tabHost.addTab(tabHost.newTabSpec("settings")
	        		.setIndicator(resources.getText(R.string.venues_settings_tooltip),
		                resources.getDrawable(R.drawable.ic_tab_ruedas))
	        .setContent(intent));
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The base menu is built first and its return value is kept, so FormGeneric only appends
		// the help item to whatever the superclass set up.
		boolean result = super.onCreateOptionsMenu(menu);
		FormGeneric.onCreateOptionsMenu(menu);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Passing FormSearch makes help open FormSearch_<locale>.html for every section instead of
		// a page named FormTabs. Returning false lets normal menu handling continue for the item.
		FormGeneric.onOptionsItemSelected(item, "FormSearch", this);
		return false;
	}
	
	
}
