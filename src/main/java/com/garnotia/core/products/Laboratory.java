/*
 * Serializable data holder for a laboratory: id, name, logo bytes, logo URL and a message. Setters
 * and getters store and return values as given; strings start empty, the id starts at 0 and the
 * logo bytes start at null.
 */
package com.garnotia.core.products;

import java.io.Serializable;

public class Laboratory implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private int							_id					= 0;
	private String						_name				= "";
	/**
	 * Kept by reference, so the array passed in is the one getLogoImage returns.
	 */
	private byte[]						_logoImage			= null;
	private String						_logoURL			= "";
	private String						_logoMessage		= "";

	// *********************************************************
	// Constructor
	// *********************************************************

	public Laboratory() {

	}

	public Laboratory( int id, String name, byte[] logoImage, String logoURL, String logoMessage, int companyID, String companyName ) {
		_id = id;
		_name = name;
		_logoImage = logoImage;
		_logoURL = logoURL;
		_logoMessage = logoMessage;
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
		// The message accessors read and write the _logoMessage field.
		return _logoMessage;
	}

	public void setMessage( String logoMessage ) {
		_logoMessage = logoMessage;
	}
}
