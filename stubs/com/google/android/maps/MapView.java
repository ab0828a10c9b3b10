// Stand-in for the Google Maps v1 add-on (com.google.android.maps): the map view. It fetches and
// draws no tiles (an empty view); it keeps the state the app sets: centre, zoom level and overlays.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	static final int MIN_ZOOM_LEVEL = 1;
	static final int MAX_ZOOM_LEVEL = 21;
	/** Side of a map tile, in pixels; at zoom level z the world is 256 * 2^z pixels wide. */
	private static final int TILE_SIZE = 256;

	private final List<Overlay> _overlays = new ArrayList<Overlay>();
	private final MapController _controller = new MapController(this);
	private GeoPoint _mapCenter = new GeoPoint(0, 0);
	private int _zoomLevel = MIN_ZOOM_LEVEL;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return _controller;
	}

	/** The live overlay list; changes to it show on the map. */
	public List<Overlay> getOverlays() {
		return _overlays;
	}

	/** No controls are drawn here. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return _mapCenter;
	}

	void setMapCenter(GeoPoint point) {
		_mapCenter = point;
		invalidate();
	}

	int setZoomLevel(int zoomLevel) {
		_zoomLevel = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, zoomLevel));
		invalidate();
		return _zoomLevel;
	}

	// Spans on a flat (equirectangular) world: an approximation good enough for framing.
	int getLongitudeSpan(int zoomLevel) {
		return (int) Math.min(360000000L, 360000000L * viewSide(getWidth()) / ((long) TILE_SIZE << zoomLevel));
	}

	int getLatitudeSpan(int zoomLevel) {
		return (int) Math.min(180000000L, 360000000L * viewSide(getHeight()) / ((long) TILE_SIZE << zoomLevel));
	}

	/** Before layout the view has no size; one tile is assumed then. */
	private static long viewSide(int pixels) {
		return pixels > 0 ? pixels : TILE_SIZE;
	}
}
