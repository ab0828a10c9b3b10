/*
 * Draws one food row for a list: it reuses the recycled row view or inflates the stored layout,
 * then fills it from the shared Database.foods list rather than from the maps handed to
 * SimpleAdapter. SimpleAdapter still counts rows from those maps, so position must index the same
 * food in Database.foods. Each row shows an optional QA label logo, the name (struck through when
 * deleted-and-shown, coloured by gluten-free value) and the brand.
 */
package com.garnotia.core.foods;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;
import com.garnotia.core.utils.Util;

import java.util.List;
import java.util.Map;

public class FoodSimpleListAdapter extends SimpleAdapter {

	/**
	 * Kept for the inflater, since getView builds rows itself instead of calling the superclass.
	 */
	private final Context _context;
	private final int _resource;

	public FoodSimpleListAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		_context = context;
		_resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Create view layout
		View rowView = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(_context);
			// attachToRoot false lets the ListView add the row itself.
			rowView = inflater.inflate(_resource, parent, false);
		} else {
			rowView = convertView;
		}

		// --Retrieve data
		Food element = Database.foods.get(position);

		// --QALabel
		ImageView v = (ImageView) rowView.findViewById(R.id.image_view);
		// A label id of 0 means no label; the view is hidden in that case so a recycled row does
		// not keep a previous row's logo.
		if (element.getQALabelID() != 0) {
			byte[] img = Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE,
					element.getQALabelID());
			v.setImageBitmap(Util.scaleImageWidth(rowView.getResources(), img, 32));
			v.setVisibility(View.VISIBLE);
		}
		else v.setVisibility(View.GONE);
		
		// --Name
		TextView w = (TextView) rowView.findViewById(R.id.title_text_view);
		// The strike flag is cleared in the else branch too, because a reused row may still carry
		// it from an earlier food.
		if (element.getStatus() == Food.FOOD_STATUS_DELETEDANDSHOWN) // tachado
			w.setPaintFlags(w.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		else w.setPaintFlags(w.getPaintFlags()
				& ~Paint.STRIKE_THRU_TEXT_FLAG);
		w.setTextColor(Food.getTextColorFFGluten(element.getGlutenFree()));
		w.setText(element.getName());
		w.setVisibility(View.VISIBLE);

		// --Brand
		w = (TextView) rowView.findViewById(R.id.detail_text_view);
		w.setText(element.getBrandName());
		rowView.findViewById(R.id.detail_text_view).setVisibility(
				View.VISIBLE);

		return rowView;
	}

}
