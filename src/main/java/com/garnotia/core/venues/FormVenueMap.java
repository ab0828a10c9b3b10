/*
 * Shows one venue on a map using the intent extras, with a second pin for the device's last known
 * position when GPSLocator holds one. Both pins live in MapOverlay, an ItemizedOverlay that shows
 * an item's title and snippet in a dialog when tapped. With both points, the map zooms to fit them
 * and centres between them. Otherwise it centres on the venue at a fixed zoom. A toast warns when
 * the venue's position is unverified or its coordinates are NaN.
 */
package com.garnotia.core.venues;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.garnotia.core.R;
import com.garnotia.core.utils.GPSLocator;

import java.util.ArrayList;
import java.util.List;

public class FormVenueMap extends MapActivity
{
	/**
	 * Zoom used only when there is no user position to frame alongside the venue.
	 */
	private static final int DEFAULT_ZOOM_LEVEL = 16;
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with onEndSession in onStop, so each start/stop span of this screen is one
		// analytics session.
		FlurryAgent.onStartSession(this,getResources().getString(R.string.flurry_api_key));
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_venue_map_release);

        OverlayItem item;
        boolean center_valid = false;
        int center_lat = 0;
        int center_lon = 0;
        
        // Obtenemos el nombre, direccion y coordenadas de la venue a centrar en el mapa
        Bundle bundle = getIntent().getExtras();
        String venues_name = bundle.getString("title");
        String venues_address = bundle.getString("address");
        // GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and truncated; for
        // example, 40.4168 becomes 40416800. A NaN latitude casts to 0, so a pin is still drawn.
        // The NaN is caught later by re-reading the raw extra.
        int venues_lat = (int) (bundle.getDouble("latitude") * 1E6);
        int venues_lon = (int) (bundle.getDouble("longitude") * 1E6);
        boolean position_verified = bundle.getBoolean("verified");
        
        // Ponemos el nombre del lugar como titulo de la ventana
        setTitle(venues_name);
        
        // Obtenemos el mapa
        MapView map = (MapView) findViewById(R.id.map_mapview);
        map.setBuiltInZoomControls(true);
        
        // Creamos las capas
        List<Overlay> listOfOverlays = map.getOverlays();
        // Cleared first so the map holds only the overlays built here.
        listOfOverlays.clear();
        
        // The user pin and the fitted framing need a last known fix, and center_valid records
        // whether one was taken.
        if(GPSLocator._currentLocation != null)
        {
        	
        	center_valid = true;
        	center_lat = (int) (GPSLocator._currentLocation.getLatitude() * 1E6);
        	center_lon = (int) (GPSLocator._currentLocation.getLongitude() * 1E6);
        	
	        // A blue pin marks the user and a red pin marks the venue. Passing this activity gives
	        // onTap a context for its dialog.
	        MapOverlay user_overlay = new MapOverlay(getResources().getDrawable(R.drawable.ic_venue_map_pin_blue),this);
	        GeoPoint user_point = new GeoPoint(center_lat,center_lon);
	        item = new OverlayItem(user_point,getResources().getString(R.string.map_location_you_are_here),null);
	        user_overlay.addOverlay(item);
	        listOfOverlays.add(user_overlay);
        
        }

        MapOverlay overlays = new MapOverlay(getResources().getDrawable(R.drawable.ic_venue_map_pin_red),this);
        GeoPoint point = new GeoPoint(venues_lat,venues_lon);
        item = new OverlayItem(point,venues_name,venues_address);
        overlays.addOverlay(item);
        listOfOverlays.add(overlays);
        
        // Centramos el mapa
        MapController mapController = map.getController();
        
        if (center_valid)
        {
        	// Fits both latitude and longitude spans, then animates to the midpoint. Example: user
        	// at 40400000 and venue at 40420000 give a span of 20000 and a centre of 40410000.
        	// Microdegree sums stay well inside int range.
        	mapController.zoomToSpan(Math.abs(center_lat - venues_lat), Math.abs(center_lon - venues_lon));
        	GeoPoint center_point = new GeoPoint((center_lat+venues_lat)/2, (center_lon+venues_lon)/2);
        	mapController.animateTo(center_point);
        }
        else
        {
        	mapController.setZoom(DEFAULT_ZOOM_LEVEL);
        	mapController.animateTo(point);
        }
        
        // Avisamos si no se ha podido localizar el lugar
        if (!position_verified || Double.isNaN(bundle.getDouble("latitude")) || Double.isNaN(bundle.getDouble("longitude")))
        {
        	Toast.makeText(this,R.string.map_location_not_found,Toast.LENGTH_SHORT).show();
        }
    }
    
    class MapOverlay extends ItemizedOverlay <OverlayItem>
    {
        /**
         * Items behind the overlay; ItemizedOverlay reads them through size and createItem.
         */
        private ArrayList<OverlayItem> _overlays = new ArrayList<OverlayItem>();
        private Context _context = null;   
        
        public MapOverlay(Drawable defaultMarker)
        {
        	// boundCenterBottom anchors the marker's bottom centre on the point, so the pin tip
        	// marks the location.
        	super(boundCenterBottom(defaultMarker));
        }
        
        public MapOverlay(Drawable defaultMarker,Context context)
        {
        	super(boundCenterBottom(defaultMarker));
        	_context = context;
        }
        
        public void addOverlay(OverlayItem overlay)
        {
       	    _overlays.add(overlay);
    	    // populate must follow each add so ItemizedOverlay re-reads size and createItem and
    	    // draws the new item.
    	    populate();
        }
        
        @Override
        protected OverlayItem createItem(int i)
        {
            return _overlays.get(i);
        }
        
        @Override
        public int size()
        {
            return _overlays.size();
        }
        
        @Override
        protected boolean onTap(int index)
        {
        	// The index refers to _overlays, the same list createItem serves, so it names the
        	// tapped item. Returning true marks the tap as handled.
        	OverlayItem item = _overlays.get(index);
        	AlertDialog.Builder dialog = new AlertDialog.Builder(_context);
        	dialog.setTitle(item.getTitle());
        	dialog.setMessage(item.getSnippet());
        	dialog.show();
        	return true;
      }
    }

	@Override
	protected boolean isRouteDisplayed()
	{
		// Required by MapActivity; no route is drawn on this map.
		return false;
	}
}
