package de.gallemex.and_to_and_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteButtonTest extends Device {

	@Test
	public void aRemoteButtonRaisesTheReceiversVolume() {
		// one app that is remote and receiver at once: it sends to its own listener
		put("de.gallemex.and_to_and_remote_remote-server_which_should_start", "remote",
				"de.and2and.control_remote_client_send_to_server_ip", "127.0.0.1",
				"de.and2and.control_remote_client_listen_port", "5995",
				"de.and2and.control_remote_server_listen_port", "5995",
				"de.and2and.control_but02_command", "799995");
		final AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		final int before = 5;
		context().startService(new Intent(context(), ServerService.class));
		MainActivity remote = (MainActivity) Start.launch();
		remote.findViewById(R.id.imageButton2).performClick();
		assertTrue(Start.runUntil(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == before + 1, 10000));
	}

	@Test
	public void noReceiverThenHome() {
		put("de.gallemex.and_to_and_remote_remote-server_which_should_start", "remote",
				"de.and2and.control_remote_client_send_to_server_ip", "127.0.0.1",
				"de.and2and.control_remote_client_listen_port", "5995",
				"de.and2and.control_remote_server_listen_port", "5995",
				"de.and2and.control_but05_command", "799993");
		MainActivity remote = (MainActivity) Start.launch();
		remote.findViewById(R.id.imageButton6).performClick();
		assertEquals("No connect. Try again", ShadowToast.getTextOfLatestToast());
		context().startService(new Intent(context(), ServerService.class));
		Start.runUntil(() -> false, 0);
		remote.findViewById(R.id.imageButton6).performClick(); // sends but05: icons 5 and 6 are crossed
		assertTrue(Start.runUntil(() -> {
			Intent next = shadowOf((Application) context()).peekNextStartedActivity();
			return next != null && next.hasCategory(Intent.CATEGORY_HOME);
		}, 10000));
	}
}
