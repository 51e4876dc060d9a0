package de.gallemex.and_to_and_remote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;

/**
 * The remote's listener for the video list ("id##title##folder####" records) that the receiver's
 * ClientByteVideoService sends, six below the server port. It stores the list in pref
 * de.and2and.control_command_Array_Videolist and shows the titles in CommandMusicListView, where a
 * pick sends 799934 with the index.
 */
public class ServerByteVideoService extends ServerService {

	@Override
	protected int listenPort(SharedPreferences prefs) {
		return super.listenPort(prefs) - 6;
	}

	@Override
	protected void received(byte[] data) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("de.and2and.control_command_Array_Videolist", new String(data, StandardCharsets.UTF_8))
				.commit();
		Intent intent = new Intent(this, CommandMusicListView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("listkey", "de.and2and.control_command_Array_Videolist");
		intent.putExtra("command", "799934");
		startActivity(intent);
	}
}
