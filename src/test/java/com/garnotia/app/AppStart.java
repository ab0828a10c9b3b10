package com.garnotia.app;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnotia.core.app.FormMenuOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The start command (README): runs the app and prints what the menu shows. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, AppRun.startSplash()).setup().get();
		ListView list = menu.getListView();
		ListAdapter rows = list.getAdapter();
		System.out.println("Menu:");
		for (int i = 0; i < rows.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
			System.out.println("  " + row.get("menu_option_title") + " - " + row.get("menu_option_detail"));
		}
	}
}
