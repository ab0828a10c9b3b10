/*
 * Shows one ingredient received as a serialized extra: its name, a gluten-risk icon, a risk label
 * tinted by risk color, and its description. The risk lookups come from Ingredient's static
 * helpers, the banner comes from Ads, and FormGeneric builds and handles the options menu. An
 * analytics session runs from onStart to onStop.
 */
package com.garnotia.core.ingredients;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.FormGeneric;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;

public class FormIngredientItem extends ActionBarActivity {

	/**
	 * Extras key for the Serializable Ingredient; FormIngredientList puts the tapped row's
	 * ingredient under it before starting this activity.
	 */
	public static final String			EXTRAS_INGREDIENT	= "ingredient";

    @Override
    public void onStart() {
        super.onStart();
        // Opens an analytics session with the key from string resources; onEndSession in onStop
        // closes it.
        FlurryAgent.onStartSession( this, this.getResources().getString(R.string.flurry_api_key) );
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession( this );
    }

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setTitle( R.string.ingredient_item_title );
		setContentView( R.layout.form_ingredient_item );

		// banner
		Ads.inflateAdBanner( FormIngredientItem.this, R.id.ad_banner_view );

		// extras
		Bundle bundle = getIntent().getExtras();
		// Without extras, none of the views below are filled in, and the layout keeps its static
		// contents.
		if ( bundle != null ) {
			Ingredient ingredient = (Ingredient) bundle.getSerializable( EXTRAS_INGREDIENT );

			// icon
			ImageView imageView = (ImageView) findViewById( R.id.ingredient_name_icon );
			imageView.setImageResource( R.drawable.option_ingredients );

			// name
			TextView textView = (TextView) findViewById( R.id.ingredient_name_text );
			textView.setText( ingredient.getName() );

			// risk icon
			imageView = (ImageView) findViewById( R.id.ingredient_risk_icon );
			// One risk code drives icon, label and color; for example, risk 1 (MAYBE) gives the
			// subtype_risk_gluten_free drawable, the product_risk_gluten_maybe string and the
			// color rgb(FF,BB,00).
			imageView.setImageResource( Ingredient.getIconFromRisk( ingredient.getRiskGluten() ) );

			// risk text
			textView = (TextView) findViewById( R.id.ingredient_risk_text );
			textView.setText( Ingredient.getTextFromRisk( ingredient.getRiskGluten() ) );
			textView.setTextColor( Ingredient.getColorFromRisk( ingredient.getRiskGluten() ) );

			// description
			textView = (TextView) findViewById( R.id.ingredient_description_text );
			textView.setText( ingredient.getDescription() );
		}
	}

	// *******************************************************************************************
	// Options Menu
	// *******************************************************************************************

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		boolean result = super.onCreateOptionsMenu( menu );

		// menu
		FormGeneric.onCreateOptionsMenu( menu );

		return result;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {

		// menu
		FormGeneric.onOptionsItemSelected( item, this );

		// Returns false in every case after FormGeneric has handled the item, so this method never
		// reports the selection as consumed.
		return false;
	}
}
