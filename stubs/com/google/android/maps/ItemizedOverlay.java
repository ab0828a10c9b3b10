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

	/** Tap on the item at index; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
