package com.brireno.battery.lite;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Theme picker. Row i is row i of BtrActivity.images; the pick is stored under "key" in
 * BtrActivity.PREFS_NAME and handed back with RESULT_OK.
 */
public class selecttheme extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(ArrayAdapter.createFromResource(this, R.array.themes,
				android.R.layout.simple_list_item_1));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		getSharedPreferences(BtrActivity.PREFS_NAME, MODE_PRIVATE).edit()
				.putInt("key", position).commit();
		setResult(RESULT_OK);
		finish();
	}
}
