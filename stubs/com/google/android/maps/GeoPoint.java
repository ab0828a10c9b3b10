// Stand-in for the Google Maps v1 add-on (com.google.android.maps): a position in microdegrees
// (degrees * 1E6).
package com.google.android.maps;

public class GeoPoint {

	private final int _latitudeE6;
	private final int _longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		_latitudeE6 = latitudeE6;
		_longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return _latitudeE6;
	}

	public int getLongitudeE6() {
		return _longitudeE6;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GeoPoint)) {
			return false;
		}
		GeoPoint p = (GeoPoint) o;
		return p._latitudeE6 == _latitudeE6 && p._longitudeE6 == _longitudeE6;
	}

	@Override
	public int hashCode() {
		return 31 * _latitudeE6 + _longitudeE6;
	}

	@Override
	public String toString() {
		return _latitudeE6 + "," + _longitudeE6;
	}
}
