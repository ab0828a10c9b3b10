// Stand-in for the in-app billing helper (Google Play billing): one purchase, read from the
// purchase data JSON the store hands back (orderId, productId, purchaseTime, purchaseState,
// purchaseToken, developerPayload).
package com.garnotia.core.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String _itemType;
	private final String _originalJson;
	private final String _signature;
	private final String _orderId;
	private final String _sku;
	private final long _purchaseTime;
	private final int _purchaseState;
	private final String _developerPayload;
	private final String _token;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		_itemType = itemType;
		_originalJson = jsonPurchaseInfo;
		_signature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		_orderId = o.optString("orderId");
		_sku = o.optString("productId");
		_purchaseTime = o.optLong("purchaseTime");
		_purchaseState = o.optInt("purchaseState");
		_developerPayload = o.optString("developerPayload");
		// The token is read only from purchaseToken, unlike the Play billing helper's Purchase,
		// which tries a token field first and falls back to purchaseToken.
		_token = o.optString("purchaseToken");
	}

	public String getOrderId() {
		return _orderId;
	}

	public String getSku() {
		return _sku;
	}

	public long getPurchaseTime() {
		return _purchaseTime;
	}

	/** 0 purchased, 1 cancelled, 2 refunded. */
	public int getPurchaseState() {
		return _purchaseState;
	}

	public String getDeveloperPayload() {
		return _developerPayload;
	}

	public String getToken() {
		return _token;
	}

	public String getOriginalJson() {
		return _originalJson;
	}

	@Override
	public String toString() {
		return "Purchase(" + _itemType + "): " + _originalJson;
	}
}
