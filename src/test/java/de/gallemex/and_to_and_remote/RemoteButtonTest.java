package de.gallemex.and_to_and_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		context().startService(new android.content.Intent(context(), ServerService.class));
		MainActivity remote = (MainActivity) Start.launch();
		remote.findViewById(R.id.imageButton2).performClick();
		assertTrue(Start.runUntil(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == before + 1, 5000));
	}
}
