package com.garnotia.core;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An action-bar activity with the list calls of ListActivity. The layout must hold a ListView
 * with the id android.R.id.list; its item clicks go to onListItemClick.
 */
public class ActionBarListActivity extends AppCompatActivity {

	private ListView _listView;

	/** The layout's list (android.R.id.list), looked up on first use after setContentView. */
	public ListView getListView() {
		if (_listView == null) {
			_listView = (ListView) findViewById(android.R.id.list);
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick((ListView) parent, view, position, id);
				}
			});
		}
		return _listView;
	}

	public void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}

	/** Called when a list item is clicked; subclasses override it. */
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
