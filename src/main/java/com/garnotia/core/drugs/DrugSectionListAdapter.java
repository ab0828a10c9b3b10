/*
 * Builds a sectioned drug list in which each section is a header row followed by the rows of its
 * own SimpleAdapter. Flat list positions are resolved by walking the sections in insertion order
 * and subtracting each section's count plus one for its header. Header and row views both fetch
 * Drug objects from Database.drugs at a flat index: the summed sizes of the earlier content lists,
 * plus the row position for rows. Database.drugs must therefore hold the drugs in the same order
 * as contentList concatenated. View type 0 is the header, and each section's own types are shifted
 * past those of the sections before it.
 */
package com.garnotia.core.drugs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;
import com.garnotia.core.utils.Util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DrugSectionListAdapter extends BaseAdapter {

	/**
	 * LinkedHashMap keeps insertion order, which every position walk below relies on. A repeated
	 * header string overwrites the earlier adapter here while headers gains a second entry.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	/**
	 * Header strings in add order. Its getView is called with a section number rather than a flat
	 * position.
	 */
	public final ArrayAdapter<String> headers;
	public final static int TYPE_SECTION_HEADER = 0;

	public DrugSectionListAdapter(Context context, Vector<String> headerList, Vector<List<Map<String, Object>>> contentList, String[] from, int[] to) {
		// Uses R.layout.table_cell_view as the row layout.
		this(context, headerList, contentList, R.layout.table_cell_view, from, to);
	}

	public DrugSectionListAdapter(final Context context, final Vector<String> headerList, final Vector<List<Map<String, Object>>> contentList, final int resource,
			final String[] from, final int[] to) {
		headers = new ArrayAdapter<String>(context, R.layout.table_section_header_view) {
			@Override
			public View getView(int section, View convertView, ViewGroup parent) {
				View rowView = convertView;

				if (rowView == null) {
					rowView = LayoutInflater.from(getContext()).inflate(R.layout.table_section_header_view, parent, false);
				}

				// Finds the index in Database.drugs of the section's first drug. For example, with
				// content sizes 3 and 2, section 1 starts at index 3.
				int pos = 0;
				for (int i = 0; i < section; ++i) {
					pos += contentList.elementAt(i).size();
				}

				Drug drug = Database.drugs.get(pos);

				// Header icon
				ImageView iconView = (ImageView) rowView.findViewById(R.id.list_header_icon);

				// Header title
				TextView titleView = (TextView) rowView.findViewById(R.id.list_header_title);

				// Header detail
				TextView detailView = (TextView) rowView.findViewById(R.id.list_header_detail);

				// Header detail top
				TextView detailTopView = (TextView) rowView.findViewById(R.id.list_header_detail_top);

				// Looks up the laboratory logo by the first drug's laboratory ID. A null result
				// hides the icon; otherwise the image is scaled to width 64.
				byte[] data = Database.getImage(Database.SEARCH_LABORATORY_LOGO_IMAGE, drug.getLaboratoryID());

				if (data != null) {
					Bitmap bitmap = Util.scaleImageWidth(rowView.getResources(), data, 64);
					iconView.setImageBitmap(bitmap);
					iconView.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.GONE);
				}

				// Drug laboratory
				titleView.setText(drug.getLaboratoryName());
				titleView.setVisibility(View.VISIBLE);
				detailView.setVisibility(View.GONE);
				detailTopView.setVisibility(View.GONE);

				return rowView;
			}
		};

		// headerList and contentList are paired by index, so contentList needs at least as many
		// entries as headerList.
		for (int i = 0; i < headerList.size(); ++i) {
			// Copies the loop index into a final local so the anonymous adapter can capture it.
			final int section = i;
			addSection(headerList.elementAt(i), new SimpleAdapter(context, contentList.elementAt(i), resource, from, to) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View rowView = convertView;

					if (rowView == null) {
						rowView = LayoutInflater.from(context).inflate(resource, parent, false);
					}

					int pos = 0;
					for (int i = 0; i < section; ++i) {
						pos += contentList.elementAt(i).size();
					}

					// For example, with sizes 3 and 2, row 1 of section 1 maps to Database.drugs
					// index 3 + 1 = 4.
					pos += position;
					Drug drug = Database.drugs.get(pos);

					// Icon
					ImageView imageView = (ImageView) rowView.findViewById(R.id.image_view);

					// A QA label ID of 0 hides the icon; any other ID loads that label logo scaled
					// to width 32.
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

					// The strike-through flag is set or cleared on every call because a recycled
					// row keeps its previous paint flags.
					if (drug.getStatus() == Drug.DRUG_STATUS_DELETEDANDSHOWN) {
						titleTextView.setPaintFlags(titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						titleTextView.setPaintFlags(titleTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					}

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
			});
		}
	}

	/**
	 * Appends to both headers and sections, keeping the header index aligned with the section
	 * order.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	/**
	 * With sections A (2 items) and B (3 items): position 0 returns "A", positions 1 and 2 return
	 * A's items 0 and 1, position 3 returns "B", and position 4 returns B's item 0. Positions past
	 * the end return null.
	 */
	@Override
	public Object getItem(int position) {
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// Check if position lies within this section
			if (position == 0)
				return section;
			if (position < size)
				return adapter.getItem(position - 1);

			// Otherwise jump into next section
			position -= size;
		}
		return null;
	}

	/**
	 * For example, sections of 2 and 3 items give (2 + 1) + (3 + 1) = 7.
	 */
	@Override
	public int getCount() {
		// Total together all sections, plus one for each section header
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	/**
	 * Headers take one type, and each section adds its own adapter's type count.
	 */
	@Override
	public int getViewTypeCount() {
		// Assume that headers count as one, then total all sections
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	/**
	 * A section's types start at 1 plus the type counts of all earlier sections, which keeps them
	 * distinct across sections. Out-of-range positions return -1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// Check if position lies within this section
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);

			// Otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	/**
	 * False because header rows are disabled.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Header rows cannot be clicked or selected; every other row can.
	 */
	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	/**
	 * Header rows go to headers.getView with the running section number. Other rows go to the
	 * section's adapter with pos - 1, which skips that section's header.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		int sectionnum = 0;

		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// Check if position lies within this section
			if (pos == 0)
				return headers.getView(sectionnum, convertView, parent);
			if (pos < size)
				return adapter.getView(pos - 1, convertView, parent);

			// Otherwise jump into next section
			pos -= size;
			sectionnum++;
		}
		return null;
	}

	/**
	 * The ID is just the flat position, so it changes whenever sections are added.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
