package de.gallemex.and_to_and_remote;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Shows the titles of a list that the receiver sent ("id##title##artist####" records), by default
 * the songs in pref de.and2and.control_command_Array_Musiclist. A tap sends the command, by default
 * 799967, with the row's index to the receiver. The extras "listkey" and "command" name another
 * list and command (ServerByteVideoService: the videos, 799934).
 */
public class CommandMusicListView extends ListActivity {

	String command;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Intent intent = getIntent();
		String listkey = intent.getStringExtra("listkey");
		command = intent.getStringExtra("command");
		if (listkey == null) {
			listkey = "de.and2and.control_command_Array_Musiclist";
		}
		if (command == null) {
			command = "799967";
		}
		String list = PreferenceManager.getDefaultSharedPreferences(this).getString(listkey, "");
		ArrayList<String> titles = new ArrayList<String>();
		for (String record : list.split("####")) {
			String[] parts = record.split("##");
			if (parts.length > 1) {
				titles.add(parts[1]);
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.rowlayout, R.id.label, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ClientService.sendCommand(this, command + position);
		finish();
	}
}
