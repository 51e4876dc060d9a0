package de.gallemex.and_to_and_remote;

import static de.gallemex.and_to_and_remote.ReceiverScreenTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ButtonSetupTest extends Device {

	/**
	 * Pref pairs for put: the app runs as the remote and sends to port 6995 on 127.0.0.1.
	 */
	static final String[] REMOTE = {ReceiverScreenTest.WHICH, "remote",
			"de.and2and.control_remote_client_send_to_server_ip", "127.0.0.1",
			"de.and2and.control_remote_client_listen_port", "6995"};

	static int icon(ImageView view) {
		// Compares by the resource id Robolectric records for the drawable, not by the image.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static String text(int id) {
		return ((TextView) Start.shown.findViewById(id)).getText().toString();
	}

	/** The receiver's side of one message: the first connection that brings data. */
	static String receive(ServerSocket receiver) throws Exception {
		// An accept that waits longer than 5 s throws SocketTimeoutException and fails the test
		// instead of hanging it.
		receiver.setSoTimeout(5000);
		while (true) {
			try (Socket s = receiver.accept()) {
				byte[] data = ServerService.readAll(s.getInputStream());
				// A connection that closes without sending data is skipped and the next one is
				// awaited.
				if (data.length > 0) {
					return new String(data);
				}
			}
		}
	}

	@Test
	public void button2SetUpShowsItsNameAndIconAndRaisesTheVolume() {
		put(REMOTE);
		// The receiver's port is 6995 as well, and button 2 already has the text home, which the
		// set-up screen must show.
		put(ReceiverScreenTest.PORT, "6995", "de.and2and.control_firststart_for_remote", "firststart",
				"de.and2and.control_but02_text", "home");
		Start.launch();
		click(AlertDialog.BUTTON_POSITIVE); // set up!
		setButtonBehavior setup = (setButtonBehavior) Start.shown;
		setup.imageButton20.performClick();
		assertEquals(R.drawable.color_bg, shadowOf(setup.imageButton20.getBackground()).getCreatedFromResId());
		assertEquals("home", setup.button3.getText().toString());
		setup.button1.performClick(); // choose icon
		// Drains pending starts so that the icon grid becomes Start.shown.
		Start.runUntil(() -> false, 0);
		GridView grid = (GridView) Start.shown.findViewById(R.id.gridView1);
		// The position is found by looking the icon up in mThumbIds, so the test does not depend
		// on the order of that array.
		grid.performItemClick(null, Arrays.asList(imageAdapter.mThumbIds).indexOf(R.drawable.button_ok), 0);
		Start.runUntil(() -> false, 0);
		setup = (setButtonBehavior) Start.shown;
		assertEquals(R.drawable.button_ok, icon(setup.imageView1));
		assertEquals(R.drawable.button_ok_small, icon(setup.imageButton20));
		setup.button3.performClick(); // choose command
		Start.runUntil(() -> false, 0);
		((ListActivity) Start.shown).getListView().performItemClick(null, 2, 0);
		click(AlertDialog.BUTTON_POSITIVE); // take it!
		click(AlertDialog.BUTTON_POSITIVE); // set up successful
		assertEquals("volume up", prefs().getString("de.and2and.control_but02_text", ""));
		assertEquals("799995", prefs().getString("de.and2and.control_but02_command", ""));
		// Saving returns to the main screen, which must show the new text and the large icon.
		shadowOf(Start.shown).clickMenuItem(R.id.menu_save);
		Start.runUntil(() -> false, 0);
		MainActivity remote = (MainActivity) Start.shown;
		assertEquals("volume up", text(R.id.textView2));
		assertEquals(R.drawable.button_ok, icon(remote.imageButton2));

		final AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
		// The music volume starts at 5, so one step up gives 6.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// The app's own receiver listens on port 6995 on this machine, and the volume change
		// proves it ran the command.
		context().startService(new Intent(context(), ServerService.class));
		Start.runUntil(() -> false, 0);
		remote.imageButton2.performClick();
		// The wait allows for the command to cross the socket before the volume changes.
		assertTrue(Start.runUntil(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 6, 5000));
	}

	@Test
	public void pressingButton2SendsItsCommandToTheReceiver() throws Exception {
		try (ServerSocket receiver = new ServerSocket(6995, 50, InetAddress.getByName("127.0.0.1"))) {
			put(REMOTE);
			put(ReceiverScreenTest.PORT, "6990", "de.and2and.control_but02_command", "799995");
			MainActivity remote = (MainActivity) Start.launch();
			remote.imageButton2.performClick();
			Start.runUntil(() -> false, 0);
			assertEquals("799995", receive(receiver));
			assertTrue(MainActivity.IPIsOpen("127.0.0.1", 6990)); // the remote's own listener
		}
	}

	/** The main screen's button right above the name with this id. */
	static ImageButton above(int name) {
		View text = Start.shown.findViewById(name);
		ViewGroup row = (ViewGroup) text.getParent(), screen = (ViewGroup) row.getParent();
		// Relies on the buttons' row coming right before the names' row with the same child order,
		// so a name at index 1 of its row maps to the second button of the row above.
		return (ImageButton) ((ViewGroup) screen.getChildAt(screen.indexOfChild(row) - 1)).getChildAt(row.indexOfChild(text));
	}

	@Test
	public void eachButtonOfTheThirdRowShowsAndSendsItsOwnSlotAndNoReceiverSendsNothing() throws Exception {
		put(REMOTE);
		put(ReceiverScreenTest.PORT, "6990", "de.and2and.control_but05_text", "volume down",
				"de.and2and.control_but05_command", "799994", "de.and2and.control_but06_text", "home",
				"de.and2and.control_but06_command", "799993");
		prefs().edit().putInt("de.and2and.control_but05_ico", R.drawable.button_down_light)
				.putInt("de.and2and.control_but06_ico", R.drawable.button_gear1).commit();
		MainActivity remote = (MainActivity) Start.launch();
		ImageButton left = above(R.id.textView5), right = above(R.id.textView6);
		assertEquals("volume down", text(R.id.textView5));
		assertEquals(R.drawable.button_down_light, icon(left));
		assertEquals("home", text(R.id.textView6));
		assertEquals(R.drawable.button_gear1, icon(right));
		left.performClick();
		// With no receiver listening, the press only shows a toast and starts no service.
		assertEquals("No connect. Try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(remote.getApplication()).getNextStartedService());
		// Once a receiver listens, each button of the row sends its own command, which shows that
		// each slot is read from its own prefs.
		try (ServerSocket receiver = new ServerSocket(6995, 50, InetAddress.getByName("127.0.0.1"))) {
			left.performClick();
			Start.runUntil(() -> false, 0);
			assertEquals("799994", receive(receiver));
			right.performClick();
			Start.runUntil(() -> false, 0);
			assertEquals("799993", receive(receiver));
		}
	}
}
