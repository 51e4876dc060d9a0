/*
 * Shows imageAdapter's icons in a grid and, on a tap, writes the icon at that position under keys
 * built from setButtonBehavior.selectedButtontext, then reopens setButtonBehavior. mThumbIds and
 * mThumbIdsmall are read at the same position, so the two arrays must keep the same order and
 * length.
 */
package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of imageAdapter's icons. A tap stores the icon for the button being set up
 * (setButtonBehavior.selectedButtontext) and returns to setButtonBehavior.
 */
public class showIconGridView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showicongrid);
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new imageAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// For a key prefix P, the large icon is stored under P + ico and the small one
				// under P + ico_small.
				savePreferencesINT(setButtonBehavior.selectedButtontext + "ico", imageAdapter.mThumbIds[position]);
				savePreferencesINT(setButtonBehavior.selectedButtontext + "ico_small", imageAdapter.mThumbIdsmall[position]);
				// This preview key is shared by every button, so it always holds the last icon
				// picked.
				savePreferencesINT("de.and2and.control_remote_medium_preview", imageAdapter.mThumbIds[position]);
				startActivity(new Intent(showIconGridView.this, setButtonBehavior.class));
				// finish removes the grid, so going back from setButtonBehavior does not land on
				// it again.
				finish();
			}
		});
	}

	private void savePreferencesINT(String key, int value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so setButtonBehavior, started right after, reads the new
		// values.
		editor.commit();
	}
}
