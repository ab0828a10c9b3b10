/*
 * Serializable value object for an ingredient, holding an id, name, description and gluten-risk
 * code, so it can travel between screens inside a Bundle. Static helpers turn a risk code into the
 * color, drawable and string resource used by the detail screen and the list rows.
 */
package com.garnotia.core.ingredients;

import android.graphics.Color;

import com.garnotia.core.R;

import java.io.Serializable;

public class Ingredient implements Serializable {

	private static final long	serialVersionUID				= 1L;

	// gluten risk (summary)
	public static final int	INGREDIENT_RISK_GLUTEN_UNKNOWN		= -1;
	/**
	 * Risk codes run from -1 (unknown) to 2 (contains gluten); any value outside this range falls
	 * to each helper's default branch.
	 */
	public static final int	INGREDIENT_RISK_GLUTEN_FREE			= 0;
	public static final int	INGREDIENT_RISK_GLUTEN_MAYBE		= 1;
	public static final int	INGREDIENT_RISK_GLUTEN_CONTENT		= 2;

	// fields
	private int							_id							= 0;
	private String						_name						= "";
	private String						_description				= "";
	/**
	 * New instances start at unknown risk, which shows the unknown icon and label and the red
	 * color.
	 */
	private int							_riskGluten					= INGREDIENT_RISK_GLUTEN_UNKNOWN;

	// *********************************************************
	// Constructor
	// *********************************************************

	public Ingredient() {

	}

	public Ingredient( int id, String name, String description, int riskGluten ) {
		_id = id;
		_name = name;
		_description = description;
		_riskGluten = riskGluten;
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

	public String getDescription() {
		return _description;
	}

	public void setDescription( String description ) {
		_description = description;
	}

	public int getRiskGluten() {
		return _riskGluten;
	}

	public void setRiskGluten( int riskGluten ) {
		_riskGluten = riskGluten;
	}

	// *********************************************************
	// Utils
	// *********************************************************

	public static int getColorFromRisk( int glutenRisk ) {
		int color;
		// Only FREE and MAYBE have their own colors; CONTENT, UNKNOWN and any other value share
		// red, so codes 2 and -1 both give rgb(EE,00,00).
		switch ( glutenRisk ) {
			case INGREDIENT_RISK_GLUTEN_FREE:
				color = Color.rgb( 0x22, 0x99, 0x00 );
				break;

			case INGREDIENT_RISK_GLUTEN_MAYBE:
				color = Color.rgb( 0xFF, 0xBB, 0x00 );
				break;

			default:
				color = Color.rgb( 0xee, 0x00, 0x00 );
				break;
		}
		return color;
	}

	public static int getIconFromRisk( int glutenRisk ) {
		int icon;
		// Each of the three known codes maps to its own drawable ID; UNKNOWN and any other value
		// get the unknown drawable.
		switch ( glutenRisk ) {
			case INGREDIENT_RISK_GLUTEN_FREE:
				icon = R.drawable.subtype_risk_gluten_free_naturally;
				break;

			case INGREDIENT_RISK_GLUTEN_MAYBE:
				icon = R.drawable.subtype_risk_gluten_free;
				break;

			case INGREDIENT_RISK_GLUTEN_CONTENT:
				icon = R.drawable.subtype_risk_gluten_content;
				break;

			default:
				icon = R.drawable.subtype_risk_gluten_unknown;
				break;
		}
		return icon;
	}

	public static int getTextFromRisk( int glutenRisk ) {
		// Returns a string resource ID, not text, and callers pass it to TextView.setText(int).
		int text;
		switch ( glutenRisk ) {
			case INGREDIENT_RISK_GLUTEN_FREE:
				text = R.string.product_risk_gluten_free;
				break;

			case INGREDIENT_RISK_GLUTEN_MAYBE:
				text = R.string.product_risk_gluten_maybe;
				break;

			case INGREDIENT_RISK_GLUTEN_CONTENT:
				text = R.string.product_risk_gluten_content;
				break;

			default:
				text = R.string.product_risk_gluten_unknown;
		}
		return text;
	}
}
