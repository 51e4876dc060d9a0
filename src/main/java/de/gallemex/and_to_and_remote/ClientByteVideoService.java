package de.gallemex.and_to_and_remote;

import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

/**
 * Sends the video list in pref de.and2and.control_command_video_byte_TosendNOW to the remote's
 * ServerByteVideoService, which listens six below the remote's own port.
 */
public class ClientByteVideoService extends ClientService {

	@Override
	protected byte[] message(SharedPreferences prefs) {
		return prefs.getString("de.and2and.control_command_video_byte_TosendNOW", "").getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected int portBelowClientPort() {
		return 6;
	}
}
