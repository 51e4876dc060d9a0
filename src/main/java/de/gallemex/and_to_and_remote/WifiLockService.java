/*
 * Takes a full Wi-Fi lock when the service is created and releases it when the service is
 * destroyed, so the Wi-Fi radio is held on for exactly as long as the service runs. onBind returns
 * null, so it can only be started, not bound.
 */
package de.gallemex.and_to_and_remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

/**
 * Holds a Wi-Fi lock from its start until it is stopped.
 */
public class WifiLockService extends Service {

	WifiManager.WifiLock wifiLock;

	@Override
	public void onCreate() {
		WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = myWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "Android2Android receiver");
		wifiLock.acquire();
	}

	@Override
	public void onDestroy() {
		wifiLock.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
