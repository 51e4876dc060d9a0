package de.gallemex.and_to_and_remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The receiver's screen: shows this device's address and listen port, which the remote's IP
 * dialog asks for, and starts the listener (and the Wi-Fi lock) as the options say. MainActivity
 * disables the boot receiver on each launch, so the saved boot option enables it again here.
 */
public class ServerMainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_main);
		SharedPreferences sharedPreferencesCont = PreferenceManager.getDefaultSharedPreferences(this);
		String servListenPort = sharedPreferencesCont.getString("de.and2and.control_remote_server_listen_port", "5995");

		WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// first octet in the lowest byte; unsigned, so octets above 127 stay positive
		long myIp = myWifiManager.getConnectionInfo().getIpAddress() & 0xFFFFFFFFL;
		String iptext = (myIp & 0xFF) + "." + (myIp >> 8 & 0xFF) + "." + (myIp >> 16 & 0xFF) + "." + (myIp >> 24);

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("This device is the receiver.\nIP: " + iptext + "\nport: " + servListenPort);

		if (sharedPreferencesCont.getBoolean("de.and2and.control_remote_server_start_with_app", true)) {
			startService(new Intent(this, ServerService.class));
		}
		if (sharedPreferencesCont.getBoolean("de.and2and.control_remote_server_start_wifilock", false)) {
			startService(new Intent(this, WifiLockService.class));
		}
		if (sharedPreferencesCont.getBoolean("de.and2and.control_remote_server_start_broadcastreceiver_on_boot", false)) {
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, OnBootCompleteReceiverServer.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.server_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_options:
			// OptionsSettingServer opens a new receiver screen when it closes
			startActivity(new Intent(this, OptionsSettingServer.class));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
