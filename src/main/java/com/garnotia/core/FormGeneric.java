package com.garnotia.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;

import com.garnotia.core.help.FormHelp;
import com.garnotia.core.settings.Settings;

public class FormGeneric {
	/**
	 * Help item and its group share the value Menu.FIRST; only the item id is matched when a
	 * selection comes back.
	 */
	private static final int HELP_ID      = Menu.FIRST;
	private static final int HELPGROUP_ID = Menu.FIRST;
	/**
	 * Generic onCreateOptionsMenu calls for default menu options
	 * @param menu
	 * 
	 */
	public static void onCreateOptionsMenu (Menu menu) {
		// The Help entry is added to every menu that calls this method, whatever else the caller
		// adds.
		menu.add(HELPGROUP_ID, HELP_ID, 0, R.string.option_help_title).setIcon(android.R.drawable.ic_menu_help);
	}
	
	public static void onOptionsItemSelected(MenuItem item, Context context) {
		onOptionsItemSelected(item, null, context);
	}
	/**
	 * Generic onOptionsItemSelected calls for default menu options
	 * @param item
	 * @param html_name base name of the help page, or null to use the context's class name
	 * @param context
	 */
	public static void onOptionsItemSelected(MenuItem item, String html_name, Context context) {
        // Any item other than the Help entry is ignored here, so callers must handle their own
        // items.
        switch (item.getItemId()) {
        case HELP_ID:
            Intent i = new Intent(context, FormHelp.class);
            Resources resources = context.getResources();
            i.putExtra("title", resources.getString(R.string.option_help_title));
            if(html_name == null){
            	// With no page name given, each activity falls back to its own simple class name
            	// as the help page base.
            	html_name = context.getClass().getSimpleName();
            }
            // The page file name is the base plus the current locale, e.g. "FormSearch" with
            // locale "en" gives "FormSearch_en.html".
            i.putExtra("html_name", html_name+"_"+Settings.getInstance(context).getLocale()+".html");
            context.startActivity(i);
            break;
        }
	}
}
