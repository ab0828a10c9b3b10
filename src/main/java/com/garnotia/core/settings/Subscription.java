package com.garnotia.core.settings;

/**
 * A plain mutable holder for one subscription purchase as stored by Settings. No field is
 * validated, and nulls are kept as given.
 */
public class Subscription
{
	//~ Default Values ----------------------------------------------------------
	private static final String DEFAULT_SUBSCRIPTION_PRODUCT_ID = "";
	/**
	 * These defaults also serve as the per-key fallbacks when Settings loads a stored
	 * subscription. Changing one changes what a missing key reads as.
	 */
	private static final String DEFAULT_SUBSCRIPTION_PRODUCT_TITLE = "";
	private static final String DEFAULT_SUBSCRIPTION_PRODUCT_DESCRIPTION = "";
	/**
	 * Prices are in millionths of the currency unit, so 1990000 stands for 1.99 of the currency
	 * named by the code.
	 */
	private static final long DEFAULT_SUBSCRIPTION_PRICE_AMOUNTMICROS = 0;
	private static final String DEFAULT_SUBSCRIPTION_PRICE_CURRENCYCODE = "";
	private static final String DEFAULT_SUBSCRIPTION_PURCHASE_ORDERID = "";
	private static final int DEFAULT_SUBSCRIPTION_PURCHASE_STATE = 3;
	/**
	 * Settings.isValidLicense reads a purchase time of 0 as no purchase, so a default Subscription
	 * never makes a subscription license valid.
	 */
	private static final long DEFAULT_SUBSCRIPTION_PURCHASE_TIME = 0;
	private static final String DEFAULT_SUBSCRIPTION_PURCHASE_TOKEN = "";
	private static final boolean DEFAULT_SUBSCRIPTION_PURCHASE_AUTORENEWING = false;
	
	//~ Private Fields ----------------------------------------------------------
	private String _productID = DEFAULT_SUBSCRIPTION_PRODUCT_ID;
	private String _title = DEFAULT_SUBSCRIPTION_PRODUCT_TITLE;
	private String _description = DEFAULT_SUBSCRIPTION_PRODUCT_DESCRIPTION;
	private long _priceAmountMicros = DEFAULT_SUBSCRIPTION_PRICE_AMOUNTMICROS;
	private String _priceCurrencyCode = DEFAULT_SUBSCRIPTION_PRICE_CURRENCYCODE;
	private String _purchaseOrderID = DEFAULT_SUBSCRIPTION_PURCHASE_ORDERID;
	private int _purchaseState = DEFAULT_SUBSCRIPTION_PURCHASE_STATE;
	private long _purchaseTime = DEFAULT_SUBSCRIPTION_PURCHASE_TIME;
	private String _purchaseToken = DEFAULT_SUBSCRIPTION_PURCHASE_TOKEN;
	private boolean _autoRenewing = DEFAULT_SUBSCRIPTION_PURCHASE_AUTORENEWING;
	
	/**
	 * Default constructor Subscription.
	 * 
	 */
	public Subscription()
	{
		// Every field keeps its default from above.
		return;
	}
	
	/**
	 * Constructor Subscription.
	 * 
	 * @param productID
	 * @param title
	 * @param description
	 * @param priceAmountMicros
	 * @param priceCurrencyCode
	 * @param purchaseOrderID
	 * @param purchaseState
	 * @param purchaseTime
	 * @param purchaseToken
	 * @param autoRenewing
	 */
	public Subscription(final String productID, final String title, final String description, final long priceAmountMicros, final String priceCurrencyCode, final String purchaseOrderID, final int purchaseState, final long purchaseTime, final String purchaseToken, final boolean autoRenewing)
	{
		// Arguments are stored as passed, with no copies or null checks.
		// Settings.loadSubscriptionSetting relies on exactly this parameter order.
		_productID = productID;
		_title = title;
		_description = description;
		_priceAmountMicros = priceAmountMicros;
		_priceCurrencyCode = priceCurrencyCode;
		_purchaseOrderID = purchaseOrderID;
		_purchaseState = purchaseState;
		_purchaseTime = purchaseTime;
		_purchaseToken = purchaseToken;
		_autoRenewing = autoRenewing;
		
		return;
	}

	/**
	 * Gets the product id.
	 * 
	 * @return the product id
	 */
	public String getProductID()
	{
		return _productID;
	}

	/**
	 * Sets the product id.
	 * 
	 * @param productID the new product id
	 */
	public void setProductID(String productID)
	{
		_productID = productID;
		return;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle()
	{
		return _title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title the new title
	 */
	public void setTitle(final String title)
	{
		_title = title;
		return;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description the new description
	 */
	public void setDescription(final String description)
	{
		_description = description;
		return;
	}

	/**
	 * Gets the price amount micros.
	 * 
	 * @return the price amount micros
	 */
	public long getPriceAmountMicros()
	{
		return _priceAmountMicros;
	}

	/**
	 * Sets the price amount micros.
	 * 
	 * @param priceAmountMicros the new price amount micros
	 */
	public void setPriceAmountMicros(final long priceAmountMicros)
	{
		_priceAmountMicros = priceAmountMicros;
		return;
	}

	/**
	 * Gets the price currency code.
	 * 
	 * @return the price currency code
	 */
	public String getPriceCurrencyCode()
	{
		return _priceCurrencyCode;
	}

	/**
	 * Sets the price currency code.
	 * 
	 * @param priceCurrencyCode the new price currency code
	 */
	public void setPriceCurrencyCode(final String priceCurrencyCode)
	{
		_priceCurrencyCode = priceCurrencyCode;
		return;
	}

	/**
	 * Gets the purchase order ID.
	 * 
	 * @return the purchase order ID
	 */
	public String getPurchaseOrderID()
	{
		return _purchaseOrderID;
	}

	/**
	 * Sets the purchase order ID.
	 * 
	 * @param purchaseOrderID the new purchase order ID
	 */
	public void setPurchaseOrderID(final String purchaseOrderID)
	{
		_purchaseOrderID = purchaseOrderID;
		return;
	}

	/**
	 * Gets the purchase state.
	 * 
	 * @return the purchase state
	 */
	public int getPurchaseState()
	{
		return _purchaseState;
	}

	/**
	 * Sets the purchase state.
	 * 
	 * @param purchaseState the new purchase state
	 */
	public void setPurchaseState(final int purchaseState)
	{
		_purchaseState = purchaseState;
		return;
	}

	/**
	 * Gets the purchase time.
	 * 
	 * @return the purchase time
	 */
	public long getPurchaseTime()
	{
		return _purchaseTime;
	}

	/**
	 * Sets the purchase time.
	 * 
	 * @param purchaseTime the new purchase time
	 */
	public void setPurchaseTime(final long purchaseTime)
	{
		_purchaseTime = purchaseTime;
		return;
	}

	/**
	 * Gets the purchase token.
	 * 
	 * @return the purchase token
	 */
	public String getPurchaseToken()
	{
		return _purchaseToken;
	}

	/**
	 * Sets the purchase token.
	 * 
	 * @param purchaseToken the new purchase token
	 */
	public void setPurchaseToken(final String purchaseToken)
	{
		_purchaseToken = purchaseToken;
		return;
	}

	/**
	 * Checks if is auto renewing.
	 * 
	 * @return true, if is auto renewing
	 */
	public boolean isAutoRenewing()
	{
		return _autoRenewing;
	}

	/**
	 * Sets the auto renewing.
	 * 
	 * @param autoRenewing the new auto renewing
	 */
	public void setAutoRenewing(final boolean autoRenewing)
	{
		_autoRenewing = autoRenewing;
		return;
	}
}
