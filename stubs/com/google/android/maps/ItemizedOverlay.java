// Stand-in for the Google Maps v1 add-on (com.google.android.maps): a layer of marked places,
// all with one marker. Subclasses hold their items and hand them over through size() and
// createItem(); with no renderer here, nothing reads them.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public ItemizedOverlay(Drawable defaultMarker) {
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

	/** Where a renderer reads the items again from size() and createItem(); nothing draws here. */
	protected final void populate() {
	}

	/** Tap on the item at index; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
