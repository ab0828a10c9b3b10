/*
 * List adapter that shows foods grouped by section, with a header row showing the brand logo,
 * brand name and company before each group. The flat position is split into section and row by
 * counting one extra header slot per section. Header and row views both read their Food from
 * Database.foods, at an index built by adding up earlier group sizes, so that list must match
 * itemsList laid end to end. Rows are drawn by hand from the Food: the quality label icon, the
 * name struck through for the deleted-but-shown status, the name colored by gluten flag, and the
 * brand name as detail text.
 */
package com.garnotia.core.foods;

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

public class FoodSectionListAdapter extends BaseAdapter {
	
	/**
	 * Keeps sections in insertion order, which is the on-screen order. A repeated header string
	 * replaces the earlier adapter in its original slot, but headers still gets a second entry.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headers;
    /**
     * Header rows use view type 0. Section rows are numbered from 1 upward by getItemViewType.
     */
    public final static int TYPE_SECTION_HEADER = 0;

    /**
     * Uses R.layout.table_cell_view as the row layout. The given layout must contain image_view,
     * title_text_view and detail_text_view.
     */
    public FoodSectionListAdapter(final Context context, final Vector<String> sectionHeaders, final Vector<List<Map<String, Object>>> itemsList, String[] key, int[] value) {
    	this(context, sectionHeaders, itemsList, R.layout.table_cell_view, key, value);
    }
    
    public FoodSectionListAdapter(final Context context, final Vector<String> sectionHeaders, final Vector<List<Map<String, Object>>> itemsList, final int layout, String[] key, int[] value) {
    	
    	headers = new ArrayAdapter<String>(context, R.layout.table_section_header_view) {

 	        public View getView(int position, View convertView, ViewGroup parent) {
 	        	View v = convertView;
 	        	if (v == null) {
 	 		        LayoutInflater vi = LayoutInflater.from(getContext());
 	 		        v = vi.inflate(R.layout.table_section_header_view, parent, false);
 	        	}
 	 		    // Index of this section's first food in Database.foods. For example, with section
 	 		    // sizes 2 and 4, the header for section 1 reads food 2.
 	 		    int foodPagePosition = 0;
 	 		   	for (int i = 0; i < position; i++) {
 	 		   		foodPagePosition += itemsList.elementAt(i).size();
 	 		   	}
 	 		   	
 	 		   	// The header describes the section through its first food's brand and company, not
 	 		   	// through the header string stored in the adapter.
 	 		   	Food food = Database.foods.get(foodPagePosition);
 	 		    ImageView ivIcon = (ImageView) v.findViewById(R.id.list_header_icon);
 	 	    	TextView tvTitle = (TextView) v.findViewById(R.id.list_header_title);
 	 	    	TextView tvDetail = (TextView) v.findViewById(R.id.list_header_detail);
 	 	    	TextView tvDetailTop = (TextView) v.findViewById(R.id.list_header_detail_top);
 	 		    // Fetches the logo for each header drawn. When it is null the icon is hidden,
 	 		    // which also clears a recycled view.
 	 		    byte[] brandLogoImage = Database.getImage(Database.SEARCH_FOOD_BRAND_LOGO_IMAGE, food.getBrandID());
	 			if (brandLogoImage != null) {
	 	 	    	ivIcon.setImageBitmap(Util.scaleImageWidth(v.getResources(), brandLogoImage, 64));
	 	 	    	ivIcon.setVisibility(View.VISIBLE);
	 			}
	 			else {
	 				ivIcon.setVisibility(View.GONE);
	 			}
	 	    	tvTitle.setText(food.getBrandName());
	 	    	tvTitle.setVisibility(View.VISIBLE);
	 	    	tvDetail.setText(food.getCompanyName());
	 	    	tvDetail.setVisibility(View.VISIBLE);
	 	    	// The top detail line is unused here, while the lower detail line carries the
	 	    	// company name.
	 	    	tvDetailTop.setVisibility(View.GONE);
        		return v;
 	        }
 	    };

        for (int i = 0; i < sectionHeaders.size(); i++) {
            final int n = i;
            // The key and value arrays go to SimpleAdapter, but getView below fills each view
            // itself without calling super.getView, so those arrays don't decide what is shown.
            addSection(sectionHeaders.elementAt(i), new SimpleAdapter(context, itemsList.elementAt(n), layout, key, value) {
           		@Override
	            public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the recycled view when there is one. Because getItemViewType keeps
                    // types apart, a recycled view here was earlier a row in this same section.
                    View v = convertView;
                    if (v == null) {
                        LayoutInflater vi;
                        vi = LayoutInflater.from(context);
                        v = vi.inflate(layout, parent, false);
                    }
	 			   	
	 			   	// Row offset plus the sizes of earlier sections. With sizes 2 and 4, row 3 of
	 			   	// section 1 maps to food 3+2 = 5.
	 			   	int foodPagePosition = position;
	 			   	for (int j = 0; j < n; j++) {
	 			   		foodPagePosition += itemsList.elementAt(j).size();
	 			   	}
	 			   	
	 			   	Food food = Database.foods.get(foodPagePosition);
                    
                    ImageView ivIcon;
                    byte[] qaLabelImage;
                    TextView tvName;
                    TextView tvDetail;
                    
	 	    		ivIcon = (ImageView) v.findViewById(R.id.image_view);
	 	    		// A label id of 0 means no label, so no image is fetched and the icon is
	 	    		// hidden.
	 	    		if (food.getQALabelID() != 0) {
	 	    			qaLabelImage = Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE, food.getQALabelID());
	 	    			ivIcon.setImageBitmap(Util.scaleImageWidth(context.getResources(), qaLabelImage, 32));
	 	    			ivIcon.setVisibility(View.VISIBLE);
	 	    		}
	 	    		else {
	 	    			ivIcon.setVisibility(View.GONE);
	 	    		}
	 	    		
	 	    		tvName = (TextView) v.findViewById(R.id.title_text_view);
	 	    		// Both branches are needed: a recycled view may still carry the strike flag
	 	    		// from an earlier deleted row, so the flag is cleared explicitly for every
	 	    		// other status.
	 	    		if (food.getStatus() == Food.FOOD_STATUS_DELETEDANDSHOWN) {
	 	    			tvName.setPaintFlags(tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	 	    		}
	 	    		else {
	 	    			tvName.setPaintFlags(tvName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	 	    		}
	 	    		// Gluten-free flags 0 and 1 give black text. Any other flag gets the warning
	 	    		// color from Food.getTextColorFFGluten.
	 	    		tvName.setTextColor(Food.getTextColorFFGluten(food.getGlutenFree()));
                    tvName.setText(food.getName());
                    tvName.setVisibility(View.VISIBLE);
	 	    		
	 	    		tvDetail = (TextView) v.findViewById(R.id.detail_text_view);
	 	    		tvDetail.setText(food.getBrandName());
	 	    		v.findViewById(R.id.detail_text_view).setVisibility(View.VISIBLE);
	
	 	            return v;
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
            // Each section takes its item count plus one header slot. The position is reduced
            // section by section, and null is returned past the end.
            int size = adapter.getCount() + 1;

            // Header slots return the section string, and row slots return the row map held by
            // that section's SimpleAdapter.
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
        // Starts at 1 for the header type and adds each section adapter's own type count, giving
        // every section a separate range of type numbers.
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
            // Offsets the row's type by the sum of the earlier sections' type counts, keeping view
            // types apart from headers and from other sections.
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
        // Headers are disabled so they can't be clicked. areAllItemsEnabled returns false so that
        // ListView asks here.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            // With sizes 2 and 4, position 3 drops by 3 to 0 and draws section 1's header.
            // Position 4 becomes 1 and draws row 0 of that section.
            if (position == 0) return headers.getView(sectionnum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the flat position, including header slots, so it does not identify a
        // food.
        return position;
    }
}
