package de.gallemex.and_to_and_remote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiverScreenTest extends Device {
	/**
	 * Pref keys for the role and the receiver's listen port, also used by ButtonSetupTest.
	 */
	static final String WHICH = "de.gallemex.and_to_and_remote_remote-server_which_should_start",
			PORT = "de.and2and.control_remote_server_listen_port";

	/** Taps a button of the dialog on top and runs what it starts. */
	static void click(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Start.runUntil(() -> false, 0);
	}

	static boolean receiverShown() {
		// An exact class match, so a subclass of ServerMainActivity would not count.
		return Start.shown.getClass() == ServerMainActivity.class;
	}

	static OptionsSettingServer options() {
		shadowOf(Start.shown).clickMenuItem(R.id.menu_options);
		Start.runUntil(() -> false, 0);
		return (OptionsSettingServer) Start.shown;
	}

	static int locks() {
		// The number of Wi-Fi locks held through the shadow WifiManager.
		return shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getActiveLockCount();
	}

	static int boot() {
		// The enabled state of the boot receiver component, which the start-on-boot box switches.
		return context().getPackageManager().getComponentEnabledSetting(new ComponentName(context(), OnBootCompleteReceiverServer.class));
	}

	@Test
	public void firstStartAsReceiverShowsAddressAndPortAndListens() {
		Start.launch();
		click(AlertDialog.BUTTON_NEGATIVE); // receiver / server
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("6995");
		click(AlertDialog.BUTTON_POSITIVE); // port
		click(AlertDialog.BUTTON_POSITIVE); // All set up!
		// The screen and the open port are awaited together for up to 5 s, since the port may open
		// after the screen appears.
		assertTrue(Start.runUntil(() -> receiverShown() && MainActivity.IPIsOpen("127.0.0.1", 6995), 5000));
		assertEquals("This device is the receiver.\nIP: 127.0.0.1\nport: 6995",
				((TextView) Start.shown.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void optionsSaveAtOnceAndReturnToTheReceiverScreen() {
		put(WHICH, "server", PORT, "6995");
		Start.launch();
		OptionsSettingServer o = options();
		o.checkBox1.performClick();
		assertEquals("receiver dont start with app now", ShadowToast.getTextOfLatestToast());
		// The default true makes this fail if the box never wrote the key.
		assertFalse(prefs().getBoolean("de.and2and.control_remote_server_start_with_app", true));
		o.checkBox2.performClick();
		assertEquals("enabled start on boot", ShadowToast.getTextOfLatestToast());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, boot());
		o.checkBox2.performClick();
		assertEquals("disabled start on boot", ShadowToast.getTextOfLatestToast());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, boot());
		o.checkBox3.performClick();
		assertEquals("keep wifi on", ShadowToast.getTextOfLatestToast());
		assertEquals("Wifilock can cause high battery drain!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The lock count is awaited rather than read at once.
		assertTrue(Start.runUntil(() -> locks() == 1, 5000));
		o.checkBox3.performClick();
		assertEquals("wifilock disabled", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.runUntil(() -> locks() == 0, 5000));
		o.onBackPressed();
		assertTrue(Start.runUntil(ReceiverScreenTest::receiverShown, 5000));
		// Leaving through the options' own menu item must also return to the receiver screen.
		shadowOf(options()).clickMenuItem(R.id.menu_exitoptions);
		assertEquals("Options closed", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.runUntil(ReceiverScreenTest::receiverShown, 5000));
	}

	/** A boot as Android sends it: to each enabled receiver of BOOT_COMPLETED. */
	static void bootCompleted() throws Exception {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		for (ResolveInfo receiver : context().getPackageManager().queryBroadcastReceivers(boot, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context(), boot);
		}
		Start.runUntil(() -> false, 0);
	}

	@Test
	public void bootStartsTheListenerWhenStartOnBootIsOnAfterTheAppWasOpenedAgain() throws Exception {
		put(WHICH, "server", PORT, "6995");
		// With start with app off, a launch does not open the port, so only a boot can.
		prefs().edit().putBoolean("de.and2and.control_remote_server_start_with_app", false).commit();
		Start.launch();
		options().checkBox2.performClick();
		// The app is opened again after the box is switched on, as the test's name requires before
		// a boot counts.
		Start.launch();
		assertFalse(MainActivity.IPIsOpen("127.0.0.1", 6995));
		bootCompleted();
		assertTrue(Start.runUntil(() -> MainActivity.IPIsOpen("127.0.0.1", 6995), 5000));
		// Stops the listener so the second boot, with the box off again, can be shown to start
		// nothing.
		Start.stop(ServerService.class);
		options().checkBox2.performClick();
		Start.launch();
		bootCompleted();
		assertFalse(MainActivity.IPIsOpen("127.0.0.1", 6995));
	}

	@Test
	public void theSavedOptionsDecideWhatStartsAndWhatTheBoxesShow() {
		put(WHICH, "server", PORT, "6995");
		// All three options are saved before the launch, and the screen must reflect them without
		// any click.
		prefs().edit().putBoolean("de.and2and.control_remote_server_start_with_app", false)
				.putBoolean("de.and2and.control_remote_server_start_broadcastreceiver_on_boot", true)
				.putBoolean("de.and2and.control_remote_server_start_wifilock", true).commit();
		Start.launch();
		OptionsSettingServer o = options();
		assertFalse(MainActivity.IPIsOpen("127.0.0.1", 6995));
		// The saved Wi-Fi lock option alone makes the launch take one lock, with no wait needed.
		assertEquals(1, locks());
		assertFalse(o.checkBox1.isChecked());
		assertTrue(o.checkBox2.isChecked());
		assertTrue(o.checkBox3.isChecked());
	}
}
