/*
 * Serializable data holder for a brand: id, name, logo bytes, logo URL, message, and the id and
 * name of its company. Getters and setters store and return values as given, with no checks;
 * strings start empty, ids start at 0 and the logo bytes start at null.
 */
package com.garnotia.core.products;

import java.io.Serializable;

public class Brand implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private int							_id					= 0;
	private String						_name				= "";
	/**
	 * Null when the object is built with the no-argument constructor and the logo is never set.
	 */
	private byte[]						_logoImage			= null;
	private String						_logoURL			= "";
	private String						_message			= "";
	private int							_companyID			= 0;
	private String						_companyName		= "";

	// *********************************************************
	// Constructor
	// *********************************************************

	public Brand() {

	}

	/**
	 * Stores all seven arguments as given. The logo array is kept by reference, and getLogoImage
	 * returns that same array, so later changes to it show through.
	 */
	public Brand( int id, String name, byte[] logoImage, String logoURL, String message, int companyID, String companyName ) {
		_id = id;
		_name = name;
		_logoImage = logoImage;
		_logoURL = logoURL;
		_message = message;
		_companyID = companyID;
		_companyName = companyName;
	}

	// *********************************************************
	// Getters & Setters
	// *********************************************************

	public int getID() {
		return _id;
	}

	public void setID( int id ) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName( String name ) {
		_name = name;
	}

	public byte[] getLogoImage() {
		return _logoImage;
	}

	public void setLogoImage( byte[] logoImage ) {
		_logoImage = logoImage;
	}

	public String getLogoURL() {
		return _logoURL;
	}

	public void setLogoURL( String logoURL ) {
		_logoURL = logoURL;
	}

	public String getMessage() {
		return _message;
	}

	public void setMessage( String message ) {
		_message = message;
	}

	public int getCompanyID() {
		return _companyID;
	}

	public void setCompanyID( int companyID ) {
		_companyID = companyID;
	}

	public String getCompanyName() {
		return _companyName;
	}

	public void setCompanyName( String companyName ) {
		_companyName = companyName;
	}
}
