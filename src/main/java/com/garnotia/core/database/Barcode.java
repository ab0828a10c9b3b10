/*
 * Holds one product's barcode record: an integer product id, a code string and a second string
 * kept as the code hash, each read and replaced on its own through its getter and setter with no
 * validation.
 */
package com.garnotia.core.database;

/**
 * Barcode object.
 */
public class Barcode {

    private int _productID;
    private String _productCode;
    /**
     * Set separately from _productCode; nothing here recomputes it when the code changes.
     */
    private String _productCodeHash;

    /**
     * Stores the product id, code and code hash exactly as given with no checks.
     */
    public Barcode(int productID, String code, String codeHash) {
        _productID = productID;
        _productCode = code;
        _productCodeHash = codeHash;
    }

    public int getProductID() {
        return _productID;
    }

    public void setProductID(int productID) {
        this._productID = productID;
    }

    public String getCode() {
        return _productCode;
    }

    public void setCode(String code) {
        this._productCode = code;
    }

    public String getCodeHash() {
        return _productCodeHash;
    }

    public void setCodeHash(String codeHash) {
        this._productCodeHash = codeHash;
    }
}
