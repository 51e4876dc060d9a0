package de.gallemex.and_to_and_remote;

import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

/**
 * Sends the song list in pref de.and2and.control_command_byte_TosendNOW to the remote, as code
 * 799968, which stores it and shows it.
 */
public class ClientByteService extends ClientService {

	@Override
	protected byte[] message(SharedPreferences prefs) {
		return ("799968" + prefs.getString("de.and2and.control_command_byte_TosendNOW", ""))
				.getBytes(StandardCharsets.UTF_8);
	}
}
