/*
 * A SimpleAdapter whose rows show only a DrugAI name. The row count comes from the map list given
 * to the superclass, but the displayed object is read from Database.drugAIs at the same position.
 * That map list must therefore be in the same order as Database.drugAIs and no longer than it.
 */
package com.garnotia.core.drugs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;

import java.util.List;
import java.util.Map;

public class DrugAIListAdapter extends SimpleAdapter {
	private final Context _context;
	private final int _resource;

	public DrugAIListAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		_context = context;
		_resource = resource;
	}

	/**
	 * Reuses convertView when the list recycles a row and inflates the stored layout only when
	 * none is supplied.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			rowView = LayoutInflater.from(_context).inflate(_resource, parent, false);
		}

		DrugAI ai = Database.drugAIs.get(position);

		// Icon
		ImageView imageView = (ImageView) rowView.findViewById(R.id.image_view);
		// Icon and detail are hidden explicitly on every call, so a recycled row never shows
		// leftover content in them.
		imageView.setVisibility(View.GONE);

		// Title
		TextView titleTextView = (TextView) rowView.findViewById(R.id.title_text_view);
		titleTextView.setText(ai.getAIName());
		titleTextView.setVisibility(View.VISIBLE);

		// Detail
		TextView detailTextView = (TextView) rowView.findViewById(R.id.detail_text_view);
		detailTextView.setVisibility(View.GONE);

		return rowView;
	}
}
