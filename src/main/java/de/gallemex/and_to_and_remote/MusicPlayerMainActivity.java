package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The receiver's music player: lists the device's songs, plays them and does what the remote
 * asks for through the broadcasts of runCommands.
 */
public class MusicPlayerMainActivity extends Activity {

	MediaPlayer player;
	private ArrayList<Video> songList;
	private int songPosn; // index into songList of the current song

	// Every broadcast passes all handlers, and each acts only on its own extra.
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			controlMUSIC(intent.getStringExtra("musicplayercontrol"));
			String select = intent.getStringExtra("selectsongplay");
			if (select != null) {
				playSong(Integer.parseInt(select));
			}
			if ("startseekbar".equals(intent.getStringExtra("musicplayercontroljto"))) {
				if (player.isPlaying()) {
					sendCommand("799978" + player.getDuration() + "#####" + player.getCurrentPosition());
				} else {
					sendCommand("799971");
				}
			}
			String jumpto = intent.getStringExtra("musicplayerjumpfinalto");
			if (jumpto != null) {
				player.seekTo(Integer.parseInt(jumpto));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musicplayermain);
		player = new MediaPlayer();
		songList = new ArrayList<Video>();
		getSongList();
		((ListView) findViewById(R.id.listViewSongs)).setAdapter(new VideoAdapter(this, songList));
		registerReceiver(broadcastReceiver, new IntentFilter(runCommands.BROADCAST_MUSIC_CONTROL));
	}

	// The songs of the media store, also stored as "id##title##artist####" records for the remote.
	private void getSongList() {
		Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		String songListData = "";
		if (musicCursor != null && musicCursor.moveToFirst()) {
			int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			do {
				Video song = new Video(musicCursor.getLong(idColumn), musicCursor.getString(titleColumn), musicCursor.getString(artistColumn));
				songList.add(song);
				songListData = songListData + song.getID() + "##" + song.getTitle() + "##" + song.getArtist() + "####";
			}
			while (musicCursor.moveToNext());
			musicCursor.close();
		}
		savePreferences("de.and2and.control_command_Array_Musiclist", songListData);
	}

	public void songPicked(View view) {
		playSong((Integer) view.getTag());
	}

	// Only indexes inside songList are played; anything else leaves playback unchanged.
	private void playSong(int index) {
		if (index >= 0 && index < songList.size()) {
			songPosn = index;
			Video song = songList.get(index);
			player.reset();
			try {
				player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getID()));
				player.prepare();
				player.start();
				sendCommand("799966" + song.getArtist() + "##" + song.getTitle());
			} catch (Exception e) {
				Log.e("MUSIC SERVICE", "Error setting data source", e);
			}
		}
	}

	private void controlMUSIC(String control) {
		if ("left".equals(control)) {
			playSong(songPosn > 0 ? songPosn - 1 : songList.size() - 1);
		} else if ("right".equals(control)) {
			playSong(songPosn < songList.size() - 1 ? songPosn + 1 : 0);
		} else if ("center".equals(control)) {
			// A song that has played resumes; with none yet the current index starts.
			if (player.isPlaying()) {
				player.pause();
			} else if (player.getCurrentPosition() > 0) {
				player.start();
			} else {
				playSong(songPosn);
			}
		} else if ("closemusicplayer".equals(control)) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		sendCommand("799974");
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		player.release();
		super.onDestroy();
	}

	private void sendCommand(String command) {
		ClientService.sendCommand(this, command);
	}

	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
