/*
 * List adapter that shows food categories grouped under section headers. A header row is inserted
 * before each group, so the flat list position has to be translated into a section and an offset
 * within it. Each group is a SimpleAdapter over its own list of maps. The header and row views
 * read their data from Database.foodCategories, using an index built by adding up the sizes of the
 * earlier groups. That only works when Database.foodCategories holds the same items, in the same
 * order, as itemsList laid end to end.
 */
package com.garnotia.core.foods;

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

public class FoodCategoryListAdapter extends BaseAdapter {
	
	/**
	 * Keeps sections in the order they were added, which fixes the on-screen order. A repeated
	 * header string keeps its first slot but takes the later adapter, while headers still receives
	 * both strings.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	/**
	 * Holds one entry per section. Its getView ignores the stored string and draws the header from
	 * the first category of that section.
	 */
	public final ArrayAdapter<String> headers;
    /**
     * View type 0 is reserved for headers. Section row types are numbered from 1 upward in
     * getItemViewType.
     */
    public final static int TYPE_SECTION_HEADER = 0;

    public FoodCategoryListAdapter(final Context context, final Vector<String> sectionHeaders, final Vector<List<Map<String, Object>>> itemsList, int layout, String[] key, int[] value) {
    	
    	headers = new ArrayAdapter<String>(context, R.layout.table_section_header_view) {

 	        public View getView(int position, View convertView, ViewGroup parent) {
 	        	View v = convertView;
 	        	if (v == null) {
 	 		        LayoutInflater vi = LayoutInflater.from(getContext());
 	 		        v = vi.inflate(R.layout.table_section_header_view, parent, false);
 	        	}
 	 		    // Index of this section's first category in Database.foodCategories. For example,
 	 		    // with section sizes 3 and 2, the header at position 1 gives 0+3 = 3.
 	 		    int categoryPosition = 0;
 	 		   	for (int i = 0; i < position; i++) {
 	 		   		categoryPosition += itemsList.elementAt(i).size();
 	 		   	}
 	 		   	FoodCategory category = Database.foodCategories.get(categoryPosition);
 	 		    ImageView ivIcon = (ImageView) v.findViewById(R.id.list_header_icon);
 	 	    	TextView tvTitle = (TextView) v.findViewById(R.id.list_header_title);
 	 	    	TextView tvDetail = (TextView) v.findViewById(R.id.list_header_detail);
 	 	    	TextView tvDetailTop = (TextView) v.findViewById(R.id.list_header_detail_top);	
 	 		    byte[] typeLogoImage = category.getTypeLogoImage();
	 			// The logo is optional, so the icon is hidden when there is none. This also clears
	 			// an image left in a recycled view.
	 			if (typeLogoImage != null) {
	 	 	    	ivIcon.setImageBitmap(Util.scaleImageWidth(v.getResources(), category.getTypeLogoImage(), 64));
	 	 	    	ivIcon.setVisibility(View.VISIBLE);
	 			}
	 			else {
	 				ivIcon.setVisibility(View.GONE);
	 			}
	 	    	tvTitle.setText(category.getTypeName());
	 	    	tvTitle.setVisibility(View.VISIBLE);
	 	    	// Headers here show only the type name, so both detail lines are hidden.
	 	    	tvDetail.setVisibility(View.GONE);
	 	    	tvDetailTop.setVisibility(View.GONE);
        		return v;
 	        }
 	    };

        for (int i = 0; i < sectionHeaders.size(); i++) {
            final int n = i;
            // Each section's rows come from SimpleAdapter binding with key and value, then are
            // recolored from the category's risk.
            addSection(sectionHeaders.elementAt(i), new SimpleAdapter(context, itemsList.elementAt(i), layout, key, value) {
           		@Override
	            public View getView(int position, View convertView, ViewGroup parent) {
           			// SimpleAdapter first fills the text from the row map. The icon and text color
           			// are then replaced from the category's risk level.
           			View view = super.getView(position, convertView, parent);
	 			   	
           			// Adds the sizes of all earlier sections to the row's offset. For example,
           			// with sizes 3 and 2, row 1 of section 1 maps to category 1+3 = 4.
           			int categoryPosition = position;
	 			   	for (int j = 0; j < n; j++) {
	 			   		categoryPosition += itemsList.elementAt(j).size();
	 			   	}
	 			   	
	 			   	FoodCategory category = Database.foodCategories.get(categoryPosition);
	 			   	int subtypeRisk = category.getSubtypeRisk();
	 			   	
	 	    		ImageView ivIcon = (ImageView) view.findViewById(R.id.image_view);
	 	    		ivIcon.setImageBitmap(Util.scaleImageWidth(context.getResources(), FoodCategory.getIconFromRisk(subtypeRisk), 24));
	 	    		ivIcon.setVisibility(View.VISIBLE);
	 	    		
	 	    		TextView tvName = (TextView) view.findViewById(R.id.title_text_view);
	 	    		tvName.setTextColor(FoodCategory.getColorFromRisk(subtypeRisk));
	
	 	            return view;
	            }
            });
        }
    }

    public void addSection(String section, Adapter adapter) {
        this.headers.add(section);
        this.sections.put(section, adapter);
    }

    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            // Each section takes its item count plus one header slot. The position is reduced by
            // each earlier section's size until it falls inside one, and null is returned past the
            // end.
            int size = adapter.getCount() + 1;

            // Header slots return the section string, and row slots return the SimpleAdapter's
            // item for that row.
            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);

            position -= size;
        }
		return null;
    }

    public int getCount() {
        int total = 0;
        for (Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 for the header type, then adds each section adapter's own type count, so
        // every section's rows get a separate range of type numbers.
        int total = 1;
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return TYPE_SECTION_HEADER;
            // Shifts the section's own type by the running offset, keeping a recycled row view
            // inside its own section's range and away from the headers at 0.
            if (position < size) return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are reported disabled, so they can't be selected or clicked.
        // areAllItemsEnabled returns false so that ListView consults this method.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            // With sizes 3 and 2, position 4 first drops by 4 to 0, which is section 1's header.
            // Position 5 becomes 1 and is shown as row 0 of section 1.
            if (position == 0) return headers.getView(sectionnum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids change whenever sections are added or
        // resized.
        return position;
    }
}
