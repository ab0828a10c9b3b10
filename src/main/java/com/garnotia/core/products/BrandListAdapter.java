/*
 * Fills brand rows in two steps. SimpleAdapter first binds the row maps to views; getView then
 * adds each brand's logo, loaded from Database by brand id and scaled to width 64, and always
 * shows the detail line. The brand is found by locating the displayed map in the full data list,
 * so positions stay correct after filtering.
 */
package com.garnotia.core.products;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;
import com.garnotia.core.utils.Util;

import java.util.List;
import java.util.Map;

public class BrandListAdapter extends SimpleAdapter implements Filterable {

	/** The rows as given, in the order of Database.brands; a filter shows only some of them. */
	private List<Map<String, Object>> data;

	public BrandListAdapter( Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to ) {
		super( context, data, resource, from, to );
		this.data = data;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		View v = super.getView( position, convertView, parent );

		// logo image
		Brand brand = Database.brands.get( data.indexOf( getItem( position ) ) );
		ImageView imageView = (ImageView) v.findViewById( R.id.image_view );
		// Any failure while loading or scaling the logo hides the image and logs the message
		// instead of breaking the row.
		try {

			// file data (image type 291: brand logo)
			byte[] bytes = Database.getImage( Database.SEARCH_FOOD_BRAND_LOGO_IMAGE, brand.getID() );
			if ( bytes != null ) {
				imageView.setImageBitmap( Util.scaleImageWidth( v.getResources(), bytes, 64 ) );
				imageView.setVisibility( View.VISIBLE );
				imageView.requestLayout();
			} else
				imageView.setVisibility( View.GONE );
		} catch ( Exception ex ) {
			imageView.setVisibility( View.GONE );
			Log.e( getClass().getName(), "--getView(), exception=" + ex.getMessage() );
		}

		// detail
		TextView detailView = (TextView) v.findViewById( R.id.detail_text_view );
		detailView.setVisibility( View.VISIBLE );

		return v;
	}

	@Override
	public Filter getFilter() {
		return super.getFilter();
	}
}
