/*
 * A flat, unsectioned SimpleAdapter for drug rows. Row count comes from the map list given to the
 * superclass, but each row reads its Drug from Database.drugs at the same position, so both must
 * be in the same order and the map list no longer than Database.drugs. Each row shows an optional
 * QA label icon and the drug name in a colour chosen from its gluten flag. The name is struck
 * through when the status is DELETEDANDSHOWN, and the description appears beneath it.
 */
package com.garnotia.core.drugs;

import android.content.Context;
import android.graphics.Bitmap;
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

public class DrugSimpleListAdapter extends SimpleAdapter {
	private final Context _context;
	private final int _resource;

	public DrugSimpleListAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		_context = context;
		_resource = resource;
	}

	/**
	 * Reuses convertView when supplied and inflates the stored layout otherwise.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			rowView = LayoutInflater.from(_context).inflate(_resource, parent, false);
		}

		Drug drug = Database.drugs.get(position);

		// Icon
		ImageView imageView = (ImageView) rowView.findViewById(R.id.image_view);

		// A QA label ID of 0 hides the icon; other IDs load that label logo scaled to width 32.
		if (drug.getQALabelID() != 0) {
			byte[] data = Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE, drug.getQALabelID());
			Bitmap bitmap = Util.scaleImageWidth(rowView.getResources(), data, 32);
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}

		// Title
		TextView titleTextView = (TextView) rowView.findViewById(R.id.title_text_view);

		// Sets or clears strike-through on every call, because recycled rows keep their earlier
		// paint flags.
		if (drug.getStatus() == Drug.DRUG_STATUS_DELETEDANDSHOWN) {
			titleTextView.setPaintFlags(titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			titleTextView.setPaintFlags(titleTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// Black for the two gluten-free flags, red for every other value.
		int textColor = Drug.getTextColorFFGluten(drug.getGlutenFree());
		titleTextView.setTextColor(textColor);
		titleTextView.setText(drug.getName());
		titleTextView.setVisibility(View.VISIBLE);

		// Detail
		TextView detailTextView = (TextView) rowView.findViewById(R.id.detail_text_view);
		detailTextView.setText(drug.getDescription());

		View detailView = rowView.findViewById(R.id.detail_text_view);
		detailView.setVisibility(View.VISIBLE);

		return rowView;
	}
}
