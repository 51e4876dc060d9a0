package de.gallemex.and_to_and_remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// SKELETON: to be written.
public class ServerByteVideoService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
