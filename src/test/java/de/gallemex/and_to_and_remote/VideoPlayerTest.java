package de.gallemex.and_to_and_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends Device {

	/** The receiver's media store with three videos. */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name", "bucket_display_name"});
			c.addRow(new Object[] {11, "beach.mp4", "Camera"});
			c.addRow(new Object[] {12, "party.mp4", "Camera"});
			c.addRow(new Object[] {13, "clip.mp4", "Download"});
			return c;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	VideoPlayerMainActivity player;
	VideoPlayerRemoteView remote;
	ShadowVideoView video;

	/** The remote's button with 799949; the app points at itself (port 8090, video list 8084). */
	void open() {
		Robolectric.setupContentProvider(Media.class, "media");
		put("de.gallemex.and_to_and_remote_remote-server_which_should_start", "remote",
				"de.and2and.control_remote_client_send_to_server_ip", "127.0.0.1",
				"de.and2and.control_remote_client_listen_port", "8090",
				"de.and2and.control_remote_server_listen_port", "8090",
				"de.and2and.control_but01_command", "799949");
		context().startService(new Intent(context(), ServerService.class));
		Start.launch().findViewById(R.id.imageButton1).performClick();
		assertTrue(Start.runUntil(() -> {
			if (Start.shown instanceof VideoPlayerMainActivity) {
				player = (VideoPlayerMainActivity) Start.shown;
			}
			return Start.shown instanceof VideoPlayerRemoteView;
		}, 5000));
		remote = (VideoPlayerRemoteView) Start.shown;
		video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
	}

	boolean plays(int id) {
		return video.getCurrentVideoState() == ShadowVideoView.START
				&& video.getVideoURIString().equals("content://media/external/video/media/" + id);
	}

	boolean shows(String title, String folder) {
		return title.equals(text(remote.findViewById(R.id.textView2)))
				&& folder.equals(text(remote.findViewById(R.id.textView3)));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	void press(int button, BooleanSupplier then) {
		remote.findViewById(button).performClick();
		assertTrue(Start.runUntil(then, 5000));
	}

	@Test
	public void theVideoButtonOpensThePlayerWithTheVideosAndTheRemote() {
		open();
		ListView list = player.findViewById(R.id.listViewVid);
		assertEquals(3, list.getCount());
		assertEquals("clip.mp4", ((Video) list.getItemAtPosition(2)).getTitle());
		assertEquals("Download", ((Video) list.getItemAtPosition(2)).getArtist());
		player.onBackPressed();
		assertTrue(Start.runUntil(() -> remote.isFinishing(), 5000));
		assertTrue(player.isFinishing());
	}

	@Test
	public void theRemotePicksFromTheListAndJumps() throws Exception {
		open();
		video.setDuration(-1); // as VideoView reports it while no file is prepared
		press(R.id.imageButton4, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No File is playing - please select one to start it.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(R.id.imageButton6, () -> Start.shown instanceof CommandMusicListView);
		assertTrue(ShowWaitingScreen.SWS.isFinishing());
		CommandMusicListView titles = (CommandMusicListView) Start.shown;
		assertEquals(3, titles.getListAdapter().getCount());
		assertEquals("party.mp4", titles.getListAdapter().getItem(1));
		titles.getListView().performItemClick(null, 1, 1);
		assertTrue(Start.runUntil(() -> plays(12) && shows("party.mp4", "Camera"), 5000));
		video.setDuration(125000); // the prepared file
		press(R.id.imageButton4, () -> Start.shown instanceof VideoPlayerRemoteViewSkipToView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("2 min, 5 sec", text(dialog.findViewById(R.id.whole_duration_text)));
		assertEquals("0 min, 0 sec", text(dialog.findViewById(R.id.position_text)));
		SeekBar seekbar = dialog.findViewById(R.id.videoplayer_remote_seekbar);
		seekbar.setProgress(60000);
		shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
		assertTrue(Start.runUntil(() -> player.getCurrentPosition() == 60000, 5000));
		// next goes on from the picked video; each status brought one answer
		press(R.id.imageButton1, () -> plays(13) && shows("clip.mp4", "Download"));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void selectInNoFilePlayingBringsTheListAlsoWhenTheCheckEndsBeforeTheWaitingScreenOpens() throws Exception {
		open();
		video.setDuration(-1);
		press(R.id.imageButton4, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShowWaitingScreen.SWS = new ShowWaitingScreen(); // as in a new process: none has opened yet
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // select
		for (long end = System.currentTimeMillis() + 5000; !ShowWaitingScreen.SWS.over && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle(); // the check ends; the screens it started wait
		}
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandMusicListView, 5000));
		((CommandMusicListView) Start.shown).getListView().performItemClick(null, 2, 2);
		assertTrue(Start.runUntil(() -> plays(13) && shows("clip.mp4", "Download"), 5000));
		assertTrue(ShowWaitingScreen.SWS.isFinishing());
	}

	@Test
	public void turnedInFullScreenThePlayerStaysFullScreenAndPlays() {
		open();
		press(R.id.imageButton2, () -> plays(11) && shows("beach.mp4", "Camera"));
		press(R.id.imageButton7, () -> !player.getActionBar().isShowing());
		press(R.id.imageButton8, () -> player.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		assertFalse(player.getActionBar().isShowing());
		Point display = new Point();
		player.getWindowManager().getDefaultDisplay().getRealSize(display);
		ViewGroup.LayoutParams size = player.findViewById(R.id.videoView1).getLayoutParams();
		assertEquals(display.x + "x" + display.y, size.width + "x" + size.height);
		RuntimeEnvironment.setQualifiers("+land"); // Android turns the screen as asked
		assertSame(player, Start.controllers.get(player).configurationChange().get());
		assertTrue(plays(11));
		press(R.id.imageButton7, () -> player.getActionBar().isShowing());
	}

	@Test
	public void theRemoteButtonsSteerThePlayer() {
		open();
		press(R.id.imageButton2, () -> plays(11) && shows("beach.mp4", "Camera"));
		press(R.id.imageButton2, () -> video.getCurrentVideoState() == ShadowVideoView.PAUSE);
		press(R.id.imageButton1, () -> plays(12) && shows("party.mp4", "Camera"));
		press(R.id.imageButton1, () -> plays(13) && shows("clip.mp4", "Download"));
		press(R.id.imageButton1, () -> plays(11) && shows("beach.mp4", "Camera"));
		press(R.id.imageButton3, () -> plays(13) && shows("clip.mp4", "Download"));
		press(R.id.imageButton8, () -> player.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		shadowOf(player.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		press(R.id.imageButton8, () -> player.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View list = player.findViewById(R.id.listViewVid);
		View title = player.findViewById(R.id.textView2);
		press(R.id.imageButton7, () -> list.getVisibility() == View.GONE && title.getVisibility() == View.GONE);
		assertFalse(player.getActionBar().isShowing());
		press(R.id.imageButton7, () -> list.getVisibility() == View.INVISIBLE && title.getVisibility() == View.VISIBLE);
		press(R.id.imageButton5, () -> player.isFinishing());
		assertTrue(remote.isFinishing());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void onTheReceiverARowPlaysAndTheMenuHidesTheList() {
		open();
		ListView list = player.findViewById(R.id.listViewVid);
		list.getChildAt(1).performClick();
		assertTrue(plays(12));
		shadowOf(player).clickMenuItem(R.id.action_showlist_video);
		assertEquals(View.INVISIBLE, list.getVisibility());
		shadowOf(player).clickMenuItem(R.id.action_showlist_video);
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(player).clickMenuItem(R.id.action_close_video);
		assertTrue(Start.runUntil(() -> remote.isFinishing(), 5000));
		assertTrue(player.isFinishing());
	}

	@Test
	public void theTimeLabelsHaveOneUpdateWhileThePlayerRunsAndNoneAfter() {
		Robolectric.setupContentProvider(Media.class, "media");
		ActivityController<VideoPlayerMainActivity> controller = Robolectric.buildActivity(VideoPlayerMainActivity.class).setup();
		int[] updates = {0};
		((TextView) controller.get().findViewById(R.id.textView4)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) { updates[0]++; }
			public void afterTextChanged(Editable s) {}
		});
		for (String pick : new String[] {"0", "1"}) { // two picks from the remote, as runCommands sends them
			controller.get().sendBroadcast(new Intent(runCommands.BROADCAST_VIDEO_CONTROL).putExtra("selectvidtoplay", pick));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		updates[0] = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(1, updates[0]);
		controller.pause().stop().destroy();
		updates[0] = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, updates[0]);
	}

	@Test
	public void withoutVideosPreviousAndPlayChangeNothing() {
		player = Robolectric.buildActivity(VideoPlayerMainActivity.class).setup().get(); // an empty media store
		for (String control : new String[] {"prevvid", "playpause"}) {
			player.sendBroadcast(new Intent(runCommands.BROADCAST_VIDEO_CONTROL).putExtra("videoplayercontrol", control));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(player.isPlaying());
	}

	@Test
	public void theListButtonSaysSoWhenTheListListenerDoesNotAnswer() throws Exception {
		open();
		Start.stop(ServerByteVideoService.class); // and the list button's start is not run
		int toasts = ShadowToast.shownToastCount();
		remote.findViewById(R.id.imageButton6).performClick();
		for (long end = System.currentTimeMillis() + 5000; ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("No connect. Try again", ShadowToast.getTextOfLatestToast());
	}
}
