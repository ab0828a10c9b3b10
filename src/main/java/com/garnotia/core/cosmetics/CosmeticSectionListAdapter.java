/*
 * Flattens ordered sections into one list, each section being a header row followed by its item
 * rows. Sections are kept in an insertion-ordered map keyed by title, and a parallel ArrayAdapter
 * holds the same titles in the same order for drawing headers. getItem, getItemViewType and
 * getView find a position by walking the sections and subtracting each section's size plus one.
 * Row and header views draw from one flat cosmetic list, whose order must match the sections of
 * itemsList laid end to end.
 */
package com.garnotia.core.cosmetics;

import android.content.Context;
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

public class CosmeticSectionListAdapter extends BaseAdapter {

	/**
	 * Insertion order makes a section's place in this map match its index in headers. A repeated
	 * title replaces the map entry while headers gains a second entry.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headers;
	/**
	 * Headers use type 0, so each section's own view types are shifted up by one in
	 * getItemViewType.
	 */
	public final static int TYPE_SECTION_HEADER = 0;

	public CosmeticSectionListAdapter(final Context context, final Vector<Cosmetic> cosmeticList, final Vector<String> titles, final Vector<List<Map<String, Object>>> itemsList, final int resource, final String[] from, final int[] to) {
		super();
		// Here position is a section index. The first cosmetic of that section is found by summing
		// the sizes of earlier sections: sizes 3 and 2 with position 1 give index 3. The title
		// shows that cosmetic's subtype name, not the header string, so each section needs at
		// least one item.
		headers = new ArrayAdapter<String>(context, R.layout.table_section_header_view) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				// A recycled header view is reused; otherwise one is inflated without attaching it
				// to the parent.
				if( v == null ) {
					LayoutInflater vi = LayoutInflater.from(getContext());
					v = vi.inflate(R.layout.table_section_header_view, parent, false);
				}
				// Index of the first cosmetic in this section
				int indexItem = 0;
				for( int i = 0; i < position; i++ ) {
					indexItem += itemsList.elementAt(i).size();
				}
				Cosmetic cosmetic = cosmeticList.get(indexItem);
				ImageView imageView = (ImageView) v.findViewById(R.id.list_header_icon);
				TextView detailTopTextView = (TextView)v.findViewById(R.id.list_header_detail_top);
				TextView titleTextView = (TextView)v.findViewById(R.id.list_header_title);
				TextView detailTextView = (TextView)v.findViewById(R.id.list_header_detail);
				imageView.setVisibility(View.GONE);
				detailTopTextView.setVisibility(View.GONE);
				titleTextView.setText(cosmetic.getSubtypeName());
				titleTextView.setVisibility(View.VISIBLE);
				detailTextView.setVisibility(View.GONE);
				return v;
			}
		};
		for( int i = 0; i < titles.size(); i++ ) {
			final int thisSection = i;
			// Pairs title i with itemsList element i; thisSection is copied into a final local so
			// each anonymous adapter knows its own section.
			addSection(titles.elementAt(i), new SimpleAdapter(context, itemsList.elementAt(i), resource, from, to) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = convertView;
					if( v == null ) {
						LayoutInflater vi = LayoutInflater.from(context);
						v = vi.inflate(resource, parent, false);
					}
					int indexItem = 0;
					for( int i = 0; i < thisSection; i++ ) {
						indexItem += itemsList.elementAt(i).size();
					}
					// The flat index is the sizes of earlier sections plus the row position: sizes
					// 3 and 2, section 1, row 1 gives index 4.
					indexItem += position;
					Cosmetic cosmetic = cosmeticList.get(indexItem);
					ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
					if( cosmetic.getQALabelID() > 0 ) {
						// The label logo is read from the database and scaled to width 32 only for
						// a positive label id.
						byte[] buffer = Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE, cosmetic.getQALabelID());
						imageView.setImageBitmap(Util.scaleImageWidth(context.getResources(), buffer, 32));
						imageView.setVisibility(View.VISIBLE);
					}
					else {
						imageView.setVisibility(View.GONE);
					}
					TextView titleTextView = (TextView)v.findViewById(R.id.title_text_view);
					// The strike-through flag is set or cleared on every call because a recycled
					// row may still carry it from another cosmetic.
					if( cosmetic.getStatus() == Cosmetic.STATUS_DELETEDANDSHOWN ) {
						titleTextView.setPaintFlags(titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					}
					else {
						titleTextView.setPaintFlags(titleTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
					}
					titleTextView.setTextColor(Cosmetic.getTextColorFFGluten(cosmetic.getGlutenFree()));
					titleTextView.setText(cosmetic.getName());
					titleTextView.setVisibility(View.VISIBLE);
					TextView detailTextView = (TextView)v.findViewById(R.id.detail_text_view);
					detailTextView.setText(cosmetic.getBrandName());
					v.findViewById(R.id.detail_text_view).setVisibility(View.VISIBLE);
					return v;
				}
			});
		}
	}

	public CosmeticSectionListAdapter(final Context context, final Vector<Cosmetic> cosmeticList, final Vector<String> titles, final Vector<List<Map<String, Object>>> itemsList, final String[] from, final int[] to) {
		// Uses the default table cell layout for the item rows.
		this(context, cosmeticList, titles, itemsList, R.layout.table_cell_view, from, to);
	}

	/**
	 * Appends the title to headers and the adapter to sections together so their indices stay
	 * aligned.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		for( Object section : sections.keySet() ) {
			Adapter adapter = sections.get(section);
			// Each section takes its item count plus one header slot: with sizes 3 and 2, position
			// 4 becomes 0 in the second section and returns its title. A position past the end
			// returns null.
			int size = adapter.getCount() + 1;

			if( position == 0 ) {
				return section;
			}
			if( position < size ) {
				result = adapter.getItem(position - 1);
				break;
			}
			// otherwise jump into next section
			position -= size;
		}
		return result;
	}

	@Override
	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		// Sizes 3 and 2 give (3+1)+(2+1) = 7 rows.
		for( Adapter adapter : sections.values() )
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;
		// One type for headers plus every type of every section, matching the offsets built in
		// getItemViewType.
		for( Adapter adapter : sections.values() ) total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for( Object section : sections.keySet() ) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if( position == 0 ) {
				return TYPE_SECTION_HEADER;
			}
			if( position < size ) {
				// Each earlier section's type count is added to the offset: with two single-type
				// sections, rows of the first use type 1 and rows of the second use type 2. A
				// position beyond the list returns -1.
				return type + adapter.getItemViewType(position - 1);
			}

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	public boolean areAllItemsEnabled() {
		return(false);
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected; every other row can.
		return(getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if( position == 0 ) {
				// sectionnum is the header's index in headers, matching the map order.
				return headers.getView(sectionnum, convertView, parent);
			}
			if( position < size ) {
				// The list passes a convertView whose view type matches this position, so headers
				// and rows each get their own kind of recycled view. Past the end this method
				// returns null.
				return adapter.getView(position - 1, convertView, parent);
			}
			// otherwise jump into next section
			position -= size;
			sectionnum++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the flat position, so it changes whenever rows are added or removed
		// before it.
		return position;
	}
}
