package de.gallemex.and_to_and_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest extends Device {

	MusicPlayerMainActivity receiver;
	MusicPlayerRemoteView remote;

	/** The app pointed at itself, with three songs in its media store. */
	@Before
	public void threeSongs() {
		// Both ports are 9095, so what the remote sends lands on the receiver's own listener.
		put("de.gallemex.and_to_and_remote_remote-server_which_should_start", "remote",
				"de.and2and.control_remote_client_send_to_server_ip", "127.0.0.1",
				"de.and2and.control_remote_client_listen_port", "9095",
				"de.and2and.control_remote_server_listen_port", "9095");
		String[][] songs = {{"Song A", "Ann"}, {"Song B", "Bob"}, {"Song C", "Cat"}};
		for (String[] song : songs) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.TITLE, song[0]);
			values.put(MediaStore.Audio.Media.ARTIST, song[1]);
			Uri uri = context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			// Each song is registered with the shadow media player as 200000 ms long with no
			// preparation delay, so the player can load and seek it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), uri), new ShadowMediaPlayer.MediaInfo(200000, 0));
		}
		// ServerService is only requested here; Start creates it in the first runUntil of each
		// test.
		context().startService(new Intent(context(), ServerService.class));
	}

	@Test
	public void theMusicButtonOpensThePlayerAndItsRemote() {
		put("de.and2and.control_but02_command", "799982");
		// Command 799982 on button 2 makes the receiver open its player and the remote open its
		// player view.
		Start.launch().findViewById(R.id.imageButton2).performClick();
		assertTrue(Start.runUntil(() -> Start.shown instanceof MusicPlayerRemoteView, 5000));
		// the receiver's player has listed its songs
		assertEquals("1##Song A##Ann####2##Song B##Bob####3##Song C##Cat####",
				prefs().getString("de.and2and.control_command_Array_Musiclist", ""));
	}

	@Test
	public void theRemoteDrivesThePlayer() {
		open();
		press(R.id.imageButton4); // seek with nothing playing
		// Seeking with nothing loaded shows an alert instead of opening the seek view.
		assertTrue(Start.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		assertEquals("No File is playing - please select one to start it.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(R.id.imageButton5); // list
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandMusicListView, 5000));
		((CommandMusicListView) Start.shown).getListView().performItemClick(null, 1, 1);
		shows("Bob", "Song B");
		press(R.id.imageButton3); // right
		shows("Cat", "Song C");
		press(R.id.imageButton1); // left
		shows("Bob", "Song B");
		press(R.id.imageButton4); // seek
		assertTrue(Start.runUntil(() -> Start.shown instanceof MusicPlayerRemoteViewSkipToView, 5000));
		SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.videoplayer_remote_seekbar);
		// 60000 ms is one minute into the 200 s song; the listener is called by hand because
		// setProgress from code does not deliver the touch callbacks.
		bar.setProgress(60000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(Start.runUntil(() -> receiver.player.getCurrentPosition() == 60000, 5000));
		press(R.id.imageButton2); // center
		// Center pauses the song that is playing.
		assertTrue(Start.runUntil(() -> !receiver.player.isPlaying(), 5000));
		press(R.id.imageButton6); // close
		assertTrue(Start.runUntil(() -> receiver.isFinishing() && remote.isFinishing(), 5000));
	}

	@Test
	public void centerStartsTheListWrapsAroundAndAnUnknownSongChangesNothing() {
		open();
		press(R.id.imageButton2); // nothing loaded yet: plays the first song
		shows("Ann", "Song A");
		press(R.id.imageButton1); // left of the first is the last
		shows("Cat", "Song C");
		press(R.id.imageButton3); // right of the last is the first
		shows("Ann", "Song A");
		// a list from before the receiver lost a song: index 3 is gone
		put("de.and2and.control_command_TosendNOW", "7999673");
		context().startService(new Intent(context(), ClientService.class));
		assertTrue(Start.runUntil(() -> "3".equals(prefs().getString("de.and2and.control_remote_letitrock_EXTRA_text", "")), 5000));
		assertTrue(receiver.player.isPlaying());
		assertEquals("Song A", text(R.id.textView3));
	}

	@Test
	public void theReceiversUserPicksASongAndClosesBothScreens() {
		open();
		ListView list = receiver.findViewById(R.id.listViewSongs);
		// getView builds row 2 with its click handler, so clicking it acts as the receiver's user
		// picking Song C.
		list.getAdapter().getView(2, null, list).performClick();
		shows("Cat", "Song C");
		// Going back on the receiver must close the remote too.
		receiver.onBackPressed();
		assertTrue(Start.runUntil(() -> remote.isFinishing(), 5000));
	}

	@Test
	public void aSongWithoutTitleShowsItsArtist() {
		open();
		put("de.and2and.control_command_TosendNOW", "799966Ann##"); // now playing, as the receiver sends it
		context().startService(new Intent(context(), ClientService.class));
		// With an empty title the remote shows the artist and leaves the title empty.
		shows("Ann", "");
	}

	void open() {
		receiver = Robolectric.buildActivity(MusicPlayerMainActivity.class).setup().get();
		remote = Robolectric.buildActivity(MusicPlayerRemoteView.class).setup().get();
		// Set by hand because both screens were built directly, not through Start.
		Start.shown = remote;
	}

	void press(int button) {
		remote.findViewById(button).performClick();
	}

	String text(int id) {
		return ((TextView) remote.findViewById(id)).getText().toString();
	}

	void shows(String artist, String title) {
		// Artist and title must both match in the same check before the wait ends.
		assertTrue(Start.runUntil(() -> artist.equals(text(R.id.textView2)) && title.equals(text(R.id.textView3)), 5000));
	}
}
