/*
 * Shows the details of one Venue passed in the launching intent and opens a map of it on request.
 * onCreate sets the title from the venue type, fills the text fields, and hides sections that are
 * empty. It also starts location updates and geocodes the venue address right away. The click
 * listener on the coordinates row later chooses a position: stored coordinates first, then the
 * geocoded result, then fixed defaults. It sends that position to FormVenueMap together with a
 * flag saying whether the position came from real data.
 */
package com.garnotia.core.venues;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;
import com.garnotia.core.utils.GPSLocator;
import com.garnotia.core.utils.Util;

public class FormVenueItem extends AppCompatActivity {
  public static final String EXTRAS_VENUE_TYPE_ID = "type_id";
  public static final String EXTRAS_VENUE_ITEM = "serialized";
  /**
   * Fallback coordinates, used when the venue has no stored coordinates and geocoding gave NaN.
   * They are always sent with verified set to false.
   */
  private static final double DEFAULT_LATITUDE = 40.416551;
  private static final double DEFAULT_LONGITUDE = -3.703487;

  @Override
  public void onStart() {
      // The session opened here is closed by onEndSession in onStop, so the two calls stay paired.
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
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle extras = getIntent().getExtras();
    setContentView(R.layout.form_venue_item);

		Ads.inflateAdBanner(this, R.id.ad_banner_view);    

    // Without extras the layout shows with no data and no click handler.
    if (extras != null) {
      // Same type ids as FormVenueList: any other type shows as a shop.
      switch(extras.getInt(EXTRAS_VENUE_TYPE_ID)) {
      case Venue.ID_VENUE_TYPE_RESTAURANT:
        setTitle(R.string.venue_item_restaurant);
        break;
      case Venue.ID_VENUE_TYPE_HOTEL:
        setTitle(R.string.venue_item_hotel);
        break;
      default:
        setTitle(R.string.venue_item_shop);
        break;
      }
      // The venue arrives serialized under EXTRAS_VENUE_ITEM and is read without a null check, so
      // callers must always supply it.
      final Venue venue = (Venue)extras.getSerializable(EXTRAS_VENUE_ITEM);
      ImageView imageView = (ImageView)findViewById(R.id.venue_item_logo);
      if(venue.getQALabelID() != 0) {
        imageView.setVisibility(View.VISIBLE);
        // Loads the QA label logo by its id and scales it to a width of 64 before showing it. A
        // label id of 0 hides the image instead.
        byte[] image = Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE, venue.getQALabelID());
        imageView.setImageBitmap(Util.scaleImageWidth(getResources(), image, 64));
      }
      else
        imageView.setVisibility(View.GONE);
      ((TextView)findViewById(R.id.venue_item_name)).setText(venue.getName());
      if(venue.getSubtypeName().length() != 0) {
        ((TextView)findViewById(R.id.venue_item_category)).setText(venue.getSubtypeName());
        findViewById(R.id.venue_item_category).setVisibility(View.VISIBLE);
      }
      else
        findViewById(R.id.venue_item_category).setVisibility(View.GONE);
      if(venue.getDescription().length() != 0) {
        ((TextView)findViewById(R.id.venue_item_description)).setText(venue.getDescription());
        findViewById(R.id.venue_item_description).setVisibility(View.VISIBLE);
      }
      else
        findViewById(R.id.venue_item_description).setVisibility(View.GONE);
      ((TextView)findViewById(R.id.venue_item_address)).setText(venue.getAddress());
      // The ZIP is put in front of the city only when it is present, giving for example "12345
      // Town" or just "Town".
      if(venue.getZIP().length() != 0)
        ((TextView)findViewById(R.id.venue_item_city)).
                        setText(venue.getZIP() + " " + venue.getCity());
      else
        ((TextView)findViewById(R.id.venue_item_city)).
                        setText(venue.getCity());
      ((TextView)findViewById(R.id.venue_item_province)).
                      setText(venue.getProvince());
      ((TextView)findViewById(R.id.venue_item_phone)).
                      setText(venue.getPhone());
      ((TextView)findViewById(R.id.venue_item_fax)).
                      setText(venue.getFax());
      ((TextView)findViewById(R.id.venue_item_www)).
                      setText(venue.getWWW());
      ((TextView)findViewById(R.id.venue_item_email)).
                      setText(venue.getEmail());
      // An empty info text hides both the header and the body of the comments section.
      if(venue.getInfo().length() == 0) {
        findViewById(R.id.comments_section_header).setVisibility(View.GONE);
        findViewById(R.id.comments_section_body).setVisibility(View.GONE);
      }
      else {
        ((TextView)findViewById(R.id.comments_section_body)).setText(venue.getInfo());
      }
      // Registers for location updates here, so GPSLocator has a fix for the distance lists later
      // on.
      GPSLocator.startLocationService(FormVenueItem.this);
      // Builds "address, ZIP city, province". The same string is used for geocoding and is passed
      // to the map screen as its address.
      final String venueAddress = venue.getAddress() + ", " +
              venue.getZIP() + " " + venue.getCity() + ", " + venue.getProvince();
      // Geocodes once during onCreate. The click handler reuses this captured result, whose
      // coordinates are NaN when the lookup failed.
      final Address location = GPSLocator.getLocationFromAddress(FormVenueItem.this, venueAddress);
      ((LinearLayout)findViewById(R.id.coords)).setOnClickListener( new View.OnClickListener() {
        public void onClick(View v) {
          double latitude, longitude;
          boolean verified;
          String coords = venue.getCoords();
          // Stored coordinates win over geocoding. A value such as "40.1, -3.2" is split on the
          // comma and each part is trimmed before parsing.
          if(coords != null && coords.compareTo("") != 0) {
            String[] coord = coords.split(",");
            latitude = Double.parseDouble(coord[0].trim());
            longitude = Double.parseDouble(coord[1].trim());
            verified = true;
          }
          else {
            if(location != null) {
              latitude = location.getLatitude();
              longitude = location.getLongitude();
              verified = true;
            }
            else {
              latitude = DEFAULT_LATITUDE;
              longitude = DEFAULT_LONGITUDE;
              verified = false;
            }
            // Geocoding failed: fall back to the default position
            if(Double.isNaN(latitude) || Double.isNaN(longitude)) {
              latitude = DEFAULT_LATITUDE;
              longitude = DEFAULT_LONGITUDE;
              verified = false;
            }
          }
          // FormVenueMap reads these extras by their literal keys, so the key names must match on
          // both sides.
          Intent i = new Intent(FormVenueItem.this, FormVenueMap.class);
          i.putExtra("title", venue.getName());
          i.putExtra("address", venueAddress);
          i.putExtra("latitude", latitude);
          i.putExtra("longitude", longitude);
          i.putExtra("verified", verified);
          FormVenueItem.this.startActivity(i);
        }
      });
    }
  }
}
