/*
 * Builds a tabbed list screen with a narrower choice, foods or venues only. onCreate reads an
 * integer under the type extra, sets the title, prepares one TabSpec per tab and then adds them
 * all to the host. Flurry sessions span onStart to onStop. The options menu shares FormGeneric's
 * help item, which points at the FormSearch page.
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
import com.garnotia.core.database.Database;
import com.garnotia.core.foods.FormFoodList;
import com.garnotia.core.venues.FormVenueList;
import com.garnotia.core.venues.Venue;
import com.garnotia.core.venues.FormVenueSettings;

public class FormTabsPreActionBar extends ActivityGroup {
	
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_lists_tabs_host);
        Resources res = getResources(); // Resource object to get Drawables
        
        
        
        Bundle extras = getIntent().getExtras();
        
        TabHost tabHost = (TabHost) findViewById(R.id.form_tab_host_container);  // The activity TabHost
        // Tab content given as an Intent needs the host bound to this group's local activity
        // manager first, since the host starts each tab's activity through it.
        tabHost.setup(this.getLocalActivityManager());

        // The specs are built first and added together at the end of each branch. The order of the
        // addTab calls sets the tab order, and the first spec added opens selected. spec4 is only
        // filled and used in the venue branch.
        TabHost.TabSpec spec1, spec2, spec3, spec4;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        // This reads the type extra, not the section_type key that FormTabs uses. Only 220 gives
        // food tabs. Every other value gives the venue tabs, including 520, 720, or 0 when the key
        // is missing.
        if(extras.getInt("type") == 220){
	        setTitle(R.string.option_foods_title);
	        // Create an Intent to launch the required Activity
	        intent = new Intent(this, FormFoodList.class);
	        // In the food list's own type and mode extras, the subtypes and brands tabs load data
	        // at once, while the search tab waits for a condition.
	        intent.putExtra("type", Database.SEARCH_FOOD_SUBTYPES);
	        intent.putExtra("mode", Database.SEARCH_MODE_LOAD_DATA);	        
	        // Initialize a TabSpec for each tab and add it to the TabHost
	        spec1 = tabHost.newTabSpec("categories")
	                    .setIndicator(res.getText(R.string.product_categories_tab),
	                                  res.getDrawable(R.drawable.ic_tab_book_off))
	                    .setContent(intent);
	        // Each spec gets a fresh Intent because the spec keeps the object passed to
	        // setContent; reusing one object would carry these extras into the earlier tab.
	        intent = new Intent(this, FormFoodList.class);
	        intent.putExtra("type", Database.SEARCH_FOOD_BRANDS);
	        intent.putExtra("mode", Database.SEARCH_MODE_LOAD_DATA);
	        spec2 = tabHost.newTabSpec("brands")
	                    .setIndicator(res.getText(R.string.product_brands_tab),
	                                  res.getDrawable(R.drawable.ic_tab_etiqueta))
	                    .setContent(intent);
	        intent = new Intent(this, FormFoodList.class);
	        intent.putExtra("type", Database.SEARCH_FOODS);
	        intent.putExtra("mode", Database.SEARCH_MODE_NEEDS_CONDITION);
	        spec3 = tabHost.newTabSpec("search")
	                    .setIndicator(res.getText(R.string.product_search_tab),
	                    			  res.getDrawable(R.drawable.ic_tab_lupa))
	                    .setContent(intent);
	
	
	        // Add TabSpec to the TabHost to launch the intent in a new Activity
	        tabHost.addTab(spec1);
	        tabHost.addTab(spec2);
	        tabHost.addTab(spec3);
        }else{

        	// The venue branch has four tabs: shops, restaurants and hotels lists filtered by
        	// type_id, then a settings tab whose Intent has no extras.
        	setTitle(R.string.option_venues_title);
        	
	        intent = new Intent(this, FormVenueList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", Venue.ID_VENUE_TYPE_SHOP);
	        spec1 = tabHost.newTabSpec("shops")
	        		.setIndicator(res.getText(R.string.venue_shops_tab),
		                res.getDrawable(R.drawable.ic_tab_shop))
	        .setContent(intent);
	        
	        intent = new Intent(this, FormVenueList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", Venue.ID_VENUE_TYPE_RESTAURANT);
	        spec2 = tabHost.newTabSpec("restaurants")
	        		.setIndicator(res.getText(R.string.venue_restaurants_tab),
		                res.getDrawable(R.drawable.ic_tab_restaurante))
	        .setContent(intent);
	        
	        intent = new Intent(this, FormVenueList.class);
	        intent.putExtra("search_mode", Database.SEARCH_MODE_LOAD_DATA);
	        intent.putExtra("type_id", Venue.ID_VENUE_TYPE_HOTEL);
	        spec3 = tabHost.newTabSpec("hotels")
	        		.setIndicator(res.getText(R.string.venue_hotels_tab),
		                res.getDrawable(R.drawable.ic_tab_hotel))
	        .setContent(intent);
	        
	        intent = new Intent(this, FormVenueSettings.class);
	        spec4 = tabHost.newTabSpec("settings")
	        		.setIndicator(res.getText(R.string.venues_settings_tooltip),
		                res.getDrawable(R.drawable.ic_tab_ruedas))
	        .setContent(intent);
	        
	        // Shops is added first, so it is the tab shown when the screen opens.
	        tabHost.addTab(spec1);
	        tabHost.addTab(spec2);
	        tabHost.addTab(spec3);
	        tabHost.addTab(spec4);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The superclass menu is built first and its result returned, with the help item appended
		// after it.
		boolean result = super.onCreateOptionsMenu(menu);
		FormGeneric.onCreateOptionsMenu(menu);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Help always opens the FormSearch page for the current locale. Returning false leaves the
		// item to normal menu handling.
		FormGeneric.onOptionsItemSelected(item, "FormSearch", this);
		return false;

	}
}
