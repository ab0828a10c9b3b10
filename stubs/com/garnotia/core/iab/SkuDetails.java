// Stand-in for the in-app billing helper (Google Play billing): a product's store listing, read
// from the details JSON (productId, type, price, title, description).
package com.garnotia.core.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

	private final String _itemType;
	private final String _json;
	private final String _sku;
	private final String _price;
	private final String _title;
	private final String _description;

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		_itemType = itemType;
		_json = jsonSkuDetails;
		JSONObject o = new JSONObject(jsonSkuDetails);
		_sku = o.optString("productId");
		_price = o.optString("price");
		_title = o.optString("title");
		_description = o.optString("description");
	}

	public String getSku() {
		return _sku;
	}

	public String getPrice() {
		return _price;
	}

	public String getTitle() {
		return _title;
	}

	public String getDescription() {
		return _description;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + _json;
	}
}
