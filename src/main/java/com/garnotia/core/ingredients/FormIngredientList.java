/*
 * Lists the ingredients that match the text in a search field and opens the detail screen for a
 * tapped row. createList runs the search query, refills the shared Database.ingredients vector
 * from the result records and binds a new IngredientListAdapter over it. It runs once in onCreate
 * and again on each search-button click. Rows are looked up by position in that same vector both
 * when drawn and when clicked, so the vector must stay in list order between searches.
 */
package com.garnotia.core.ingredients;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.ActionBarListActivity;
import com.garnotia.core.FormGeneric;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;

public class FormIngredientList extends ActionBarListActivity {

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession( this, this.getResources().getString(R.string.flurry_api_key) );
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession( this );
    }

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setTitle( R.string.option_ingredients_title );
		setContentView( R.layout.form_list );

		// banner
		Ads.inflateAdBanner( FormIngredientList.this, R.id.ad_banner_view );

		// button
		Button btn = (Button) findViewById( R.id.search_go_btn );
		btn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Searches with the current field text first, then hides the soft keyboard using
				// the search field's window token.
				createList();

				// make sure soft keyboard is hidden
				InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
				imm.hideSoftInputFromWindow( findViewById( R.id.search_src_text ).getWindowToken(), 0 );
			}
		} );

		// focus button
		btn.setFocusable( true );

		// Builds the first list from whatever the field holds when the activity is created.
		createList();
	}

	@Override
	protected void onListItemClick( ListView l, View v, int position, long id ) {

		// extras
		Bundle bundle = new Bundle();
		// The position indexes Database.ingredients directly. This picks the right row because the
		// adapter was built over that vector with no filtering.
		bundle.putSerializable( FormIngredientItem.EXTRAS_INGREDIENT, Database.ingredients.get( position ) );

		// open activity
		Intent intent = new Intent( this, FormIngredientItem.class );
		intent.putExtras( bundle );
		startActivity( intent );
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

		return false;
	}

	// *******************************************************************************************
	// Methods
	// *******************************************************************************************

	private void createList() {

		// search filter
		EditText editText = (EditText) findViewById( R.id.search_src_text );
		String filter = editText.getText().toString();

		// query
		Database.execQuery( Database.SEARCH_INGREDIENTS, new String[] { filter }, null );

		// parse query
		Database.ingredients.clear();
		// Clearing the vector first keeps a repeated search from appending to the last result.
		// Records are then read until nextRecord returns false, and each one is cast to
		// Ingredient.
		while ( Database.nextRecord() == true ) {
			Ingredient ingredient = (Ingredient) Database.getRecord();
			Database.ingredients.add( ingredient );
		}

		// list
		IngredientListAdapter arrayAdapter = new IngredientListAdapter( this, Database.ingredients );
		setListAdapter( arrayAdapter );
	}
}
