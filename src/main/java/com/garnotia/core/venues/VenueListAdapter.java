/*
 * Sectioned list adapter: each title gets a header row followed by the rows of its own
 * SimpleAdapter, all flattened into one position range for the ListView. venueList holds every
 * venue in section order. A row's venue is found by adding the sizes of earlier sections to its
 * position within its section. Headers show the province of their section's first venue, and rows
 * show a quality label logo when the venue has one. getItem, getItemViewType and getView walk the
 * sections the same way, subtracting each section's size plus one for its header.
 */
package com.garnotia.core.venues;

import android.content.Context;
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

public class VenueListAdapter extends BaseAdapter
{	
	/**
	 * Insertion-ordered, so sections appear in the order added. Titles are keys, so a repeated
	 * title replaces the earlier adapter while headers gains another entry.
	 */
	public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
	public final ArrayAdapter<String> headers;
	public final static int TYPE_SECTION_HEADER = 0;

	public VenueListAdapter(final Context context, final Vector<Venue> venueList, Vector<String> title, final Vector<List<Map<String, Object>>> itemsList, int resource, String[] from, int[] to) 
	{
		// Adaptador para las cabeceras
		headers = new ArrayAdapter<String>(context, R.layout.table_section_header_view)
		{
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Reutilizamos la vista si ya existe
				if(convertView == null)
					convertView = (LayoutInflater.from(getContext())).inflate(R.layout.table_section_header_view, parent, false);
				
		        // Index of the section's first venue. Example: with sections of 2 and 3 items,
		        // header 1 reads venueList index 2. An empty section would read the next section's
		        // first venue, or run past the end.
		        int j = 0;
		        for(int i = 0; i < position; i++)
		        	j += itemsList.elementAt(i).size();
		        
		        final Venue venueActual = venueList.get(j);
		        		              				
				final ImageView ivIcon = (ImageView) convertView.findViewById(R.id.list_header_icon);
				final TextView tvTopText = (TextView) convertView.findViewById(R.id.list_header_detail_top);
				final TextView tvText = (TextView) convertView.findViewById(R.id.list_header_title);
				final TextView tvDetail = (TextView) convertView.findViewById(R.id.list_header_detail);
				
				// 0) Ponemos los valores por defecto en todos los elementos
				ivIcon.setVisibility(View.GONE);
				tvTopText.setVisibility(View.GONE);
				// The header text is the first venue's province, not the section title string.
				tvText.setText(venueActual.getProvince());
				tvText.setVisibility(View.VISIBLE);
				tvDetail.setVisibility(View.GONE);
				
		        return convertView;
			}
		};
		
		// Creacion del ListView
		for(int i = 0; i < title.size(); i++)
		{
			// Final copy of i so the anonymous adapter can capture its section number.
			final int thisSection = i;
			addSection(title.elementAt(i), 
					   new SimpleAdapter(context,                                                                                 // Activity
							itemsList.elementAt(i),                                                                                  // Contenido
							resource,                                                                                                // Layout
							from,                                                                                                          // Campos a usar
							to)                                                                                                         // Layout campos
					   {
						   @Override
						   public View getView(int position, View convertView, ViewGroup parent) 
						   {
						       final View view = super.getView(position, convertView, parent);
						       
						       // Flat index into venueList: the sizes of earlier sections plus the
						       // row's position. For example, row 1 of section 1, after a first
						       // section of 2, gives index 3.
						       int j = 0;
						       for(int k = 0; k < thisSection; k++)
						    	   j += itemsList.elementAt(k).size();
						       
						       j += position;
						       
						       final Venue venueActual = venueList.get(j);
						      
									final ImageView ivImage = (ImageView) view.findViewById(R.id.image_view);
						    	   	
									// 1) QALabel (tabla de imagenes de sellos de calidad)
									if(venueActual.getQALabelID() > 0)
									{
										byte[] image = Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE, venueActual.getQALabelID());
						
										ivImage.setImageBitmap(Util.scaleImageWidth(context.getResources(), image, 32));
										ivImage.setVisibility(View.VISIBLE);	
									}
									else
										ivImage.setVisibility(View.GONE);

									// 2) Poner todo visible
									view.findViewById(R.id.title_text_view).setVisibility(View.VISIBLE);
									view.findViewById(R.id.detail_text_view).setVisibility(View.VISIBLE);
							
						       return view;
						   }
					   });
		}
	}

	public void addSection(String section, Adapter adapter) 
	{
		headers.add(section);
		sections.put(section, adapter);
	}

	@Override
	public int getCount() 
	{
		// Each section adds one header row. Example: sections of 2 and 3 items give 7 positions.
		int total = 0;
		for (Adapter adapter : sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public Object getItem(int position) 
	{
		for (Object section : this.sections.keySet()) 
		{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// Position 0 within a section is its header and maps to the title string; rows are
			// shifted by one. Example with sizes 2 and 3: position 4 leaves 1 after the first
			// section, so it is item 0 of the second. Positions past the end give null.
			if (position == 0) return section;
			if (position < size) return adapter.getItem(position - 1);
			position -= size;
		}

		return null;
	}

	@Override
	public int getViewTypeCount() 
	{
		// Headers take type 0 and each section's row types follow it, so the ListView does not
		// recycle a header view as a row or a row across sections.
		int total = 1; // this is the number of views in the headers adapter
		for (Adapter adapter : sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) 
	{
		int type = 1;
		for (Object section : this.sections.keySet()) 
		{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0) return TYPE_SECTION_HEADER;
			// Rows get 1, plus the type counts of earlier sections, plus their own type. With one
			// type per SimpleAdapter, the first section's rows are type 1 and the second's are
			// type 2. Positions past the end give -1.
			if (position < size) return type + adapter.getItemViewType(position - 1);

			position -= size;
			type += adapter.getViewTypeCount();
		}

		return -1;
	}

	public boolean areAllItemsEnabled()
	{
		// False makes the ListView consult isEnabled, which leaves header rows unclickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) 
	{
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) 
		{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// sectionnum counts the sections passed and selects this section's header. addSection
			// fills headers in the same order as the map.
			if (position == 0) return headers.getView(sectionnum, convertView, parent);
			if (position < size) return adapter.getView(position - 1, convertView, parent);

			// otherwise jump into next section
			position -= size;
			sectionnum++;
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		// The flat position doubles as the ID, headers included.
		return position;
	}
}
