// Stand-in for the in-app billing helper (Google Play billing): what the user owns (purchases)
// and the store listings (SKU details). With no store here the user owns nothing and no listing
// is known.
package com.garnotia.core.iab;

public class Inventory {

	/** The listing of the SKU: none is known. */
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	/** The purchase of the SKU: nothing is owned. */
	public Purchase getPurchase(String sku) {
		return null;
	}
}
