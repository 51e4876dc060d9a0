package de.gallemex.and_to_and_remote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/**
 * Base of the tests: the device's Wi-Fi address is 127.0.0.1, and the services the app started
 * (Start runs them) are stopped after each test, so that their ports are free again.
 */
public abstract class Device {

	@Before
	public void wifiOnThisMachine() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		// The receiver screen test expects this address to be shown as the device's IP.
		shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@After
	public void stopServices() {
		// The keys are copied because stop removes them from the map during the loop.
		for (Class<?> service : Start.services.keySet().toArray(new Class<?>[0])) {
			Start.stop(service);
		}
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** Stores string prefs given as key, value, key, value ... */
	static void put(String... keysAndValues) {
		SharedPreferences.Editor editor = prefs().edit();
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
		// the last key before commit is reached.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		// commit writes at once, so the app sees the values when a test launches it.
		editor.commit();
	}
}
