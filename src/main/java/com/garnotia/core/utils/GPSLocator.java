/*
 * Keeps the most recent device location in a shared static field and offers helpers built on it.
 * startLocationService registers one static listener with the platform LocationManager, and every
 * fix it delivers overwrites _currentLocation. stopLocationService unregisters that same listener.
 * distanceTo reads the stored fix and returns NaN until the first fix arrives.
 * getLocationFromAddress geocodes a free-text address independently of the stored fix and marks
 * failure with NaN coordinates instead of null.
 */
package com.garnotia.core.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GPSLocator {
  /**
   * Last fix seen by the listener, shared by all callers. It stays null until the first update
   * arrives.
   */
  public static Location _currentLocation = null;
  private final static float SQRT_2 = (float) Math.sqrt(2.0);

  /**
   * A single static instance, so the same object is passed both to requestLocationUpdates and to
   * removeUpdates.
   */
  private static LocationListener _locationListener =
          new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
              // A null update is only logged, so the previous fix is kept.
              if(location != null) {
                _currentLocation = location;
                Log.d(GPSLocator.class.getSimpleName(), "--onLocationChanged(), location.lat=" +
                        location.getLatitude() + "; location.lon=" + location.getLongitude());
              }
              else {
                Log.e(GPSLocator.class.getSimpleName(), "--onLocationChanged(), location=null");
              }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
          };

  public static void startLocationService(Context context) {
    // Seteo de variables para usar el servicio del GPS
    long startTime= System.currentTimeMillis();
    try {
      // Registration only happens while no fix is known. Once a fix has arrived, later calls just
      // log the elapsed time.
      if(_currentLocation == null) {
        // Coarse accuracy, so the GPS is not required
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the choice to providers that are currently enabled.
        String provider = lm.getBestProvider(criteria, true);
        Log.d(GPSLocator.class.getSimpleName(), "--startLocationService(): provider=" + provider);
        // Asks for updates no more often than every 60000 ms, and only after 100 m of movement.
        lm.requestLocationUpdates(provider, 60000L, 100.0f, _locationListener);
      }
    }
    catch(Exception e) {
      // Any failure in the lookup or the registration is logged and not rethrown, so the caller
      // goes on without updates.
      Log.e(GPSLocator.class.getSimpleName(), "--startLocationService(): e=" + e);
    }
    Log.d(GPSLocator.class.getSimpleName(), "--startLocationService(): elapsedTime=" +
            (System.currentTimeMillis() - startTime) + " msec");
  }

  public static void stopLocationService(Context context) {
    LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    lm.removeUpdates(_locationListener);
  }

  public static float distanceTo(double lat, double lon) {
    float r = Float.NaN;
    if(_currentLocation != null) {
      // Copies the current fix and then overwrites its coordinates, so the only difference between
      // the two Location objects is the position.
      Location l = new Location(_currentLocation);
      l.setLatitude(lat);
      l.setLongitude(lon);
      // Scales the straight-line distance in metres by √2. For example, a 1000 m distance is
      // returned as about 1414.2.
      r = SQRT_2 * _currentLocation.distanceTo(l);
    }
    return r;
  }

  public static Address getLocationFromAddress(Context context, String venueAddr) {
    Address addr = null;
    try {
      Geocoder coder = new Geocoder(context);
      List<Address> addrList;
      // Asks for up to 5 matches and keeps only the first one.
      addrList = coder.getFromLocationName(venueAddr, 5);
      if(addrList == null) {
        addrList = new ArrayList<Address>();
      }
      Iterator<Address> it = addrList.iterator();
      if (it!=null &&  it.hasNext()) {
        addr = it.next();
      }
    } catch (Exception e) {
      // Geocoder errors are logged and treated like an empty result.
      Log.e(GPSLocator.class.getSimpleName(), "--getLocationFromAddress(): e=" + e);
    }
    // Never returns null: when nothing was found, the coordinates are NaN and callers must test
    // them with Double.isNaN.
    if (addr == null) {
      addr = new Address(Locale.getDefault());
      addr.setLatitude(Double.NaN);
      addr.setLongitude(Double.NaN);
    }
    return addr;
  }
}
