/*
 * Lists the venues of one type (shop, restaurant or hotel) loaded through Database, and opens
 * FormVenueItem for the row tapped. A query fills the shared Database vector for the type.
 * inflateVenueList turns each Venue into a row map, and createVenueList binds these to an adapter:
 * a flat list with distances, or sections by province when sorting by area. onResume queries again
 * only when this type was not loaded before or the sort setting has changed, which it tracks with
 * static per-type flags. Row taps are mapped back through realPos to indices in the same Database
 * vector, so rows and vector order must stay aligned.
 */
package com.garnotia.core.venues;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;
import com.garnotia.core.settings.Settings;
import com.garnotia.core.utils.GPSLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FormVenueList extends ListActivity {
  public static final String EXTRAS_VENUE_TYPE_ID = "type_id";
  public static final String EXTRAS_VENUE_SEARCH_MODE = "search_mode";
  public static final String EXTRAS_VENUE_SPEECH_TOKENS = "speech_tokens";
  public static final String EXTRAS_VENUE_SPOKEN_TEXT = "spoken_text";

  private Bundle extras = null;
  /**
   * Sort setting the current rows were built with. It starts at VENUES_SORT_BY_NONE in every new
   * instance, so the first onResume re-queries whenever the setting is anything else, even right
   * after onCreate ran the search.
   */
  private int _lastSortedBy = Settings.VENUES_SORT_BY_NONE;

  /**
   * Shared by every instance: a true flag means the Database vector for that type already holds
   * current results, so onResume can skip the query.
   */
  private static boolean _usedInShops = false;
  private static boolean _usedInRestaurants = false;
  private static boolean _usedInHotels = false;

  private static final String TAG_IMAGE_VIEW = "image_view";
  private static final String TAG_TITLE_TEXT_VIEW = "title_text_view";
  private static final String TAG_DETAIL_TEXT_VIEW = "detail_text_view";
  private static final String TAG_DISTANCE_TEXT_VIEW = "distance_text_view";

  /**
   * Metres in one yard.
   */
  private static final double METROSPORYARDA = 0.9144;

  /**
   * One row-map list per section, in display order, each aligned with the title at the same index
   * in sectionTitleList.
   */
  private Vector<List<Map<String, Object>>> sectionsList = new Vector<List<Map<String, Object>>>();
  private Vector<String> sectionTitleList = new Vector<String>();
  /**
   * Rows of the section being built. listStep copies it into sectionsList at each province change,
   * and inflateVenueList adds it as the last section.
   */
  private ArrayList<Map<String, Object>> sectionItemsList = new ArrayList<Map<String, Object>>();
  /**
   * Row count of each section, which realPos uses to skip header positions.
   */
  private ArrayList<Integer> sectionSizesList = new ArrayList<Integer>();
  /**
   * Province of the section being built. null means no section has been opened yet.
   */
  private String _currentSectionTitle;

  @Override
  public void onStart() {
      super.onStart();
      // Flurry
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

    EditText searchText = (EditText)findViewById(R.id.search_src_text);
    Button searchButton = (Button)findViewById(R.id.search_go_btn);

    extras = getIntent().getExtras();
    if (extras != null) {
      int filterID = extras.getInt(EXTRAS_VENUE_TYPE_ID);
      String filterString = searchText.getText().toString();
      // The load-data mode runs the query immediately with the current text of the search box.
      if(extras.getInt(EXTRAS_VENUE_SEARCH_MODE) == Database.SEARCH_MODE_LOAD_DATA) {
        Database.execQuery(Database.SEARCH_VENUES, new String[]{filterString}, String.valueOf(filterID));
        updateUsedIn(filterID);
        createVenueList();
      }
      TextView header = (TextView)findViewById(R.id.supersection_title);
      header.setVisibility(View.GONE);

      // A search marks this type as loaded and clears the flags of the other two types, so those
      // screens query again on their next onResume.
      searchButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          EditText searchText = (EditText)findViewById(R.id.search_src_text);
          int filterID = extras.getInt(EXTRAS_VENUE_TYPE_ID);
          String filterString = searchText.getText().toString();
          updateUsedIn(filterID);
          updateNotUsedIn(filterID);
          Database.execQuery(Database.SEARCH_VENUES, new String[]{filterString}, String.valueOf(filterID));
          createVenueList();
          // Hides the soft keyboard once the results are shown.
          InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
      });
    }
    searchButton.setFocusable(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // extras is dereferenced without a check here, so this screen expects to be started with
    // extras.
    int filterID = extras.getInt(EXTRAS_VENUE_TYPE_ID);
    String filterString = ((EditText)findViewById(R.id.search_src_text)).getText().toString();
    Settings settings = Settings.getInstance(FormVenueList.this);
    int currentlySortedBy = settings.getVenuesSortBy();
    Boolean needToQuery = false;
    // Unknown type ids keep needToQuery false, so onResume never queries for them.
    switch (filterID) {
    case Venue.ID_VENUE_TYPE_SHOP:
      needToQuery = !_usedInShops || _lastSortedBy != currentlySortedBy;
      break;
    case Venue.ID_VENUE_TYPE_RESTAURANT:
      needToQuery = !_usedInRestaurants || _lastSortedBy != currentlySortedBy;
      break;
    case Venue.ID_VENUE_TYPE_HOTEL:
      needToQuery = !_usedInHotels || _lastSortedBy != currentlySortedBy;
      break;
    default:
      break;
    }
    if (needToQuery) {
      Database.execQuery(Database.SEARCH_VENUES, new String[]{filterString}, String.valueOf(filterID));
      // inflateVenueList may force area sorting when no location is known. The value stored here
      // then differs from the setting, and the next onResume queries again.
      _lastSortedBy = currentlySortedBy;
      updateUsedIn(filterID);
      createVenueList();
    }
  }

  /**
   * Resets all section state before rebuilding, since listStep and inflateVenueList only append to
   * it.
   */
  private void createVenueList() {
    _currentSectionTitle = null;
    sectionsList.clear();
    sectionTitleList.clear();
    sectionItemsList.clear();
    sectionSizesList.clear();
    Vector<Venue> venueList;
    // Any type id other than restaurant or hotel uses the shop vector, matching the type chosen in
    // onListItemClick.
    switch (extras.getInt(EXTRAS_VENUE_TYPE_ID)) {
    case Venue.ID_VENUE_TYPE_RESTAURANT:
      venueList = Database.restaurants;
      break;
    case Venue.ID_VENUE_TYPE_HOTEL:
      venueList = Database.hotels;
      break;
    default:
      venueList = Database.shops;
      break;
    }
    inflateVenueList(venueList);
    String[] from;
    int[] to;
    Settings settings = Settings.getInstance(FormVenueList.this);
    // By area: sorted by province, shown in sections without distance
    if (settings.getVenuesSortBy() == Settings.VENUES_SORT_BY_AREA) {
      from = new String[] {TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW};
      to = new int[] { R.id.image_view, R.id.title_text_view, R.id.detail_text_view };
    }
    else {
      from = new String[] {TAG_IMAGE_VIEW, TAG_TITLE_TEXT_VIEW, TAG_DETAIL_TEXT_VIEW, TAG_DISTANCE_TEXT_VIEW};
      to = new int[] { R.id.image_view, R.id.title_text_view, R.id.detail_text_view, R.id.distance_text_view };
    }
    // No section titles means a single flat section, so the first entry of sectionsList is always
    // there, empty when nothing was found. That also holds with area sorting and zero venues.
    if (sectionTitleList.size() == 0)
      setListAdapter(new VenueDistanceListAdapter(this, venueList,  sectionsList.elementAt(0), R.layout.table_cell_view, from, to ));
    else
      setListAdapter(new VenueListAdapter(this, venueList, sectionTitleList, sectionsList, R.layout.table_cell_view, from, to ));
  }

  private void inflateVenueList(Vector<Venue> venueList) {
    long startTime = System.currentTimeMillis();
    // Appends records from the current query result until the cursor runs out.
    while(Database.nextRecord())
      venueList.add((Venue)Database.getRecord());
    Log.d(getClass().getSimpleName(), "--inflateShop(): found " + venueList.size() +
            " venues in " + (System.currentTimeMillis() - startTime) + " msecs");
    startTime = System.currentTimeMillis();
    Settings settings = Settings.getInstance(FormVenueList.this);
    // Without a known location only sorting by province is possible
    if (GPSLocator._currentLocation == null)
      settings.setVenuesSortBy(Settings.VENUES_SORT_BY_AREA);
    // Sorting by distance reorders the shared vector in place using Venue's natural order, so row
    // positions still match its indices. Other values keep the query order.
    if (settings.getVenuesSortBy() == Settings.VENUES_SORT_BY_DISTANCE)
      Collections.sort(venueList);
    Log.d(getClass().getSimpleName(), "--inflateShop(): sorted " + venueList.size() +
            " shops in " + (System.currentTimeMillis() - startTime) + " msecs");
    startTime = System.currentTimeMillis();
    // Builds one row map per venue, in the order of the vector, so position i maps to vector index
    // i apart from section headers.
    for(int i = 0; i < venueList.size(); i++) {
      Venue venue = venueList.elementAt(i);
      Map<String, Object> map = new HashMap<String, Object>();
      // Label ids of 0 or below are stored as 0.
      if(venue.getQALabelID() > 0)
        map.put(TAG_IMAGE_VIEW, venue.getQALabelID());
      else
        map.put(TAG_IMAGE_VIEW, 0);
        // The title and detail lines run for every venue, not only in the else branch above,
        // because that else has no braces.
        map.put(TAG_TITLE_TEXT_VIEW, venue.getName());
        if(venue.getZIP().length() != 0)
          map.put(TAG_DETAIL_TEXT_VIEW, venue.getAddress() + "\n" + venue.getZIP() + " " +
                  venue.getCity() + " (" + venue.getProvince() + ")");
        else
          map.put(TAG_DETAIL_TEXT_VIEW, venue.getAddress() + "\n" +
                  venue.getCity() + " (" + venue.getProvince() + ")");
      // Sorting by area groups rows by province. Any other value builds one flat section with the
      // distance column that createVenueList maps.
      if (settings.getVenuesSortBy() == Settings.VENUES_SORT_BY_AREA)
        listStep(map,venue.getProvince());
      else {
        map.put(TAG_DISTANCE_TEXT_VIEW, getDistanceString(venue.getDistance()));
        sectionItemsList.add(map);
      }
    }
    Log.d(getClass().getSimpleName(), "--inflateShop(): created map list in " +
            (System.currentTimeMillis() - startTime) + " msecs");
    // Closes the last section. With area sorting this is the final province run, and otherwise it
    // is the only section.
    sectionSizesList.add (Integer.valueOf(sectionItemsList.size()));
    sectionsList.add(sectionItemsList);
  }

  /**
   * Groups consecutive rows that have the same province. With provinces A, A, B, this call makes
   * section A with 2 rows and leaves B open for inflateVenueList to close. A province that shows
   * up again later, not next to the earlier rows, opens a second section.
   */
  public void listStep(Map<String, Object> map, String sectionTitle) {
    if (_currentSectionTitle == null) {
      _currentSectionTitle = sectionTitle;
      sectionTitleList.add (sectionTitle);
      sectionItemsList.add (map);
    }
    else {
      if(sectionTitle.compareTo(_currentSectionTitle) == 0)
        sectionItemsList.add(map);
      else {
        // The row list is copied because sectionItemsList is reused and cleared right after.
        sectionsList.add (new ArrayList<Map<String, Object>>(sectionItemsList));
        sectionSizesList.add (Integer.valueOf(sectionItemsList.size()));
        sectionItemsList.clear();
        _currentSectionTitle = sectionTitle;
        sectionTitleList.add (sectionTitle);
        sectionItemsList.add (map);
      }
    }
  }

  /**
   * Builds a row map with only a title and a detail, and no image or distance.
   */
  public Map<String, Object> createItem(String title, String detail) {
    Map<String, Object> item = new HashMap<String, Object>();
    item.put(TAG_TITLE_TEXT_VIEW, title);
    item.put(TAG_DETAIL_TEXT_VIEW, detail);
    return item;
  }

  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    Intent intent;
    Bundle bundle = new Bundle();
    // The position counts header rows and must be turned into a vector index before the lookup.
    int p = realPos(position);
    switch(extras.getInt(EXTRAS_VENUE_TYPE_ID)) {
  	case Venue.ID_VENUE_TYPE_RESTAURANT:
      intent = new Intent(FormVenueList.this, FormVenueItem.class);
      bundle.putInt(FormVenueItem.EXTRAS_VENUE_TYPE_ID, Venue.ID_VENUE_TYPE_RESTAURANT);
      bundle.putSerializable(FormVenueItem.EXTRAS_VENUE_ITEM, Database.restaurants.get(p));
      break;
    case Venue.ID_VENUE_TYPE_HOTEL:
      intent = new Intent(FormVenueList.this, FormVenueItem.class);
      bundle.putInt(FormVenueItem.EXTRAS_VENUE_TYPE_ID, Venue.ID_VENUE_TYPE_HOTEL);
      bundle.putSerializable(FormVenueItem.EXTRAS_VENUE_ITEM, Database.hotels.get(p));
      break;
    // Unknown type ids open the shop vector and are sent as shop.
    default:
      intent = new Intent(FormVenueList.this, FormVenueItem.class);
      bundle.putInt(FormVenueItem.EXTRAS_VENUE_TYPE_ID, Venue.ID_VENUE_TYPE_SHOP);
      bundle.putSerializable(FormVenueItem.EXTRAS_VENUE_ITEM, Database.shops.get(p));
      break;
    }
    intent.putExtras(bundle);
    this.startActivity(intent);
  }

  // Converts a list position, which counts the section headers, into an index into the venue list
  private int realPos(int fakePos) {
    int j;
    int cont_aux = 0;
    // Walks the sections, adding one header plus that section's size at each step. When the
    // running total reaches the position, it subtracts the j headers passed so far. With sizes [3,
    // 2], position 3 gives 3 − 1 = 2, and position 5 gives 5 − 2 = 3, the first venue of the
    // second section. The last section always stops the loop. Flat lists, which have no titles,
    // return the position unchanged.
    if(sectionTitleList.size()> 0) {
      for(j=1;j <= sectionSizesList.size(); j++) {
        cont_aux++;
        cont_aux = cont_aux + sectionSizesList.get(j-1);
        if(cont_aux >= fakePos || j == sectionSizesList.size()) {
          fakePos = fakePos - j;
          return fakePos;
        }
      }
    }
    return fakePos;
  }

  /**
   * Marks the given type as loaded, so onResume can skip its query while the sort setting stays
   * the same.
   */
  private void updateUsedIn(int filterID) {
    switch (filterID) {
    case Venue.ID_VENUE_TYPE_SHOP:
      _usedInShops = true;
      break;
    case Venue.ID_VENUE_TYPE_RESTAURANT:
      _usedInRestaurants = true;
      break;
    case Venue.ID_VENUE_TYPE_HOTEL:
      _usedInHotels = true;
      break;
    default:
      break;
    }
  }

  /**
   * Clears the loaded flag of every other type, leaving the given type's own flag unchanged.
   */
  private void updateNotUsedIn(int filterID) {
    switch (filterID) {
    case Venue.ID_VENUE_TYPE_SHOP:
      _usedInRestaurants = false;
      _usedInHotels = false;
      break;
    case Venue.ID_VENUE_TYPE_RESTAURANT:
      _usedInShops = false;
      _usedInHotels = false;
      break;
    case Venue.ID_VENUE_TYPE_HOTEL:
      _usedInShops = false;
      _usedInRestaurants = false;
      break;
    default:
      break;
    }
  }

  /**
   * Zero, negative and NaN distances give the N/A string, since each of these fails the d > 0
   * test.
   */
  public String getDistanceString(float d) {
    String cadena = getResources().getString(R.string.NA);
    if (d > 0) {
      Settings settings = Settings.getInstance(FormVenueList.this);
      if (settings.isMetricSystem()) {
        // Metric: under 1000 it shows whole metres. Under 9950 it shows one decimal, so 2500
        // becomes "2.5 km". Above that it shows whole kilometres, so 9950 becomes "10 km".
        if (d < 1000) {
          cadena = String.format("%.0f m",d);
        }
        else if (d < 9950) {
          cadena = String.format("%.1f km", d / 1000);
        }
        else {
          cadena = String.format("%.0f km", d / 1000);
        }
      }
      else {
        float y = getYardsFromMts(d);

        // Imperial: under 890 yards it shows yards. Under 17711 yards it shows miles with one
        // decimal, so 1000 m, about 1093.6 yd, becomes "0.6 mi". Above that it shows whole miles.
        if (y < 890) {
          cadena = String.format("%.0f yd", y);
        }
        else if (y < 17711) {
          cadena = String.format("%.1f mi", y / 1760);
        }
        else {
          cadena = String.format("%.0f mi", y / 1760);
        }
      }
    }
    return cadena;
  }

  /**
   * Divides by 0.9144, so 914.4 m gives 1000 yd.
   */
  public static float getYardsFromMts(float meters) {
    return meters / (float) METROSPORYARDA;
  }
}
