// Stand-in for the Google Maps v1 add-on (com.google.android.maps): a layer drawn over the map.
// This renderer draws no map tiles, so the base layer draws nothing.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Tap on the map at a point; true when the layer handled it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
