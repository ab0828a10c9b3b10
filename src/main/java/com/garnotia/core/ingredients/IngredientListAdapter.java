/*
 * Draws ingredient rows as a scaled risk icon and a name colored by risk, with the detail line
 * hidden. Each row reads its ingredient from Database.ingredients by position rather than from the
 * adapter's own items.
 */
package com.garnotia.core.ingredients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;
import com.garnotia.core.utils.Util;

import java.util.Vector;

public class IngredientListAdapter extends ArrayAdapter<Ingredient> {

	public IngredientListAdapter( Context context, Vector<Ingredient> items ) {
		// The layout resource 0 goes unused because getView inflates table_cell_view itself.
		super( context, 0, items );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		View view;
		// Reuses a recycled row when one is given; otherwise inflates a new one without attaching
		// it to the parent.
		if ( convertView == null ) {
			LayoutInflater inflater = LayoutInflater.from( getContext() );
			view = inflater.inflate( R.layout.table_cell_view, parent, false );
		} else {
			view = convertView;
		}

		ImageView ivIcon = (ImageView) view.findViewById( R.id.image_view );
		TextView tvTitle = (TextView) view.findViewById( R.id.title_text_view );
		TextView tvDetail = (TextView) view.findViewById( R.id.detail_text_view );

		// data
		Ingredient ingredient = Database.ingredients.get( position );
		// A null entry hides all three views, so a recycled row shows no leftover data.
		if ( ingredient != null ) {
			ivIcon.setImageBitmap( Util.scaleImageWidth( view.getResources(),
					Ingredient.getIconFromRisk( ingredient.getRiskGluten() ), 24 ) );
			ivIcon.setVisibility( View.VISIBLE );

			tvTitle.setTextColor( Ingredient.getColorFromRisk( ingredient.getRiskGluten() ) );
			tvTitle.setText( ingredient.getName() );
			tvTitle.setVisibility( View.VISIBLE );

			tvDetail.setVisibility( View.GONE );
		} else {
			ivIcon.setVisibility( View.GONE );
			tvTitle.setVisibility( View.GONE );
			tvDetail.setVisibility( View.GONE );
		}

		return view;
	}

}
