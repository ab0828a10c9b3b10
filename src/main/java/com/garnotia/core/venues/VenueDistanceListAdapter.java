/*
 * Builds each row through SimpleAdapter from the data maps, then decorates it from the Venue at
 * the same position. A venue with a quality label gets its logo from the database, scaled by
 * Util.scaleImageWidth to width 32. A venue without one gets no icon.
 */
package com.garnotia.core.venues;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;
import com.garnotia.core.utils.Util;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VenueDistanceListAdapter extends SimpleAdapter implements Filterable
{	
	/// Miembros
	Context _context;
	/**
	 * Read by position alongside the maps, so index i must hold the venue for data row i.
	 */
	Vector<Venue> _venues;

	public VenueDistanceListAdapter(Context context, Vector<Venue> venues, List<Map<String, Object>> data, int resource, String[] from, int[] to) 
	{
		super(context, data, resource, from, to);

		_context = context;
		_venues = venues;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = super.getView(position, convertView, parent);
		ImageView imageView = ((ImageView) view.findViewById(R.id.image_view));
		
		// A label ID of 0 means no label. GONE rather than INVISIBLE frees the icon's space.
		if(_venues.get(position).getQALabelID() != 0)
		{
			// Tabla de imagenes de sellos de calidad
			byte[] image = Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE, _venues.get(position).getQALabelID());
		
			imageView.setImageBitmap(Util.scaleImageWidth(_context.getResources(), image, 32));
			imageView.setVisibility(View.VISIBLE);	
		}
		else
			imageView.setVisibility(View.GONE);

		// Reset to visible on every call, because a recycled row may arrive in any earlier state.
		view.findViewById(R.id.title_text_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.detail_text_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.distance_text_view).setVisibility(View.VISIBLE);
		
		return view;
	}
	
	@Override
	public Filter getFilter() 
	{
		return super.getFilter();
    }
}
