// Stand-in for the Google Maps v1 add-on (com.google.android.maps): moves and zooms its MapView.
// Moves happen at once (no animation); the map only keeps centre and zoom.
package com.google.android.maps;

public class MapController {

	private final MapView _mapView;

	MapController(MapView mapView) {
		_mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		_mapView.setMapCenter(point);
	}

	/** Sets the zoom level (clamped to 1..21) and returns the level set. */
	public int setZoom(int zoomLevel) {
		return _mapView.setZoomLevel(zoomLevel);
	}

	/**
	 * Zooms so that the given spans (microdegrees) fit the map: the deepest level whose visible
	 * spans are at least these. The centre is left as it is.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int level = MapView.MAX_ZOOM_LEVEL;
		while (level > MapView.MIN_ZOOM_LEVEL
				&& (_mapView.getLatitudeSpan(level) < latSpanE6 || _mapView.getLongitudeSpan(level) < lonSpanE6)) {
			level--;
		}
		_mapView.setZoomLevel(level);
	}
}
