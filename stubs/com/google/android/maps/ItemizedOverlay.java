// Stand-in for the Google Maps v1 add-on (com.google.android.maps): a layer of marked places,
// all drawn with one marker. Subclasses hand their items over through size() and createItem(),
// read again on every populate().
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable _defaultMarker;
	private final List<Item> _items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		_defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so the middle of its bottom edge lies on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = Math.max(marker.getIntrinsicWidth(), 0);
		int height = Math.max(marker.getIntrinsicHeight(), 0);
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	/** Sets the marker's bounds so its centre lies on the point. */
	protected static Drawable boundCenter(Drawable marker) {
		int width = Math.max(marker.getIntrinsicWidth(), 0);
		int height = Math.max(marker.getIntrinsicHeight(), 0);
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items again from size() and createItem(). */
	protected final void populate() {
		_items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			_items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return _items.get(position);
	}

	public Drawable getDefaultMarker() {
		return _defaultMarker;
	}

	/** Tap on the item at index; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** A tap exactly on an item's point goes to onTap(index). */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < _items.size(); i++) {
			if (_items.get(i).getPoint().equals(point)) {
				return onTap(i);
			}
		}
		return false;
	}
}
