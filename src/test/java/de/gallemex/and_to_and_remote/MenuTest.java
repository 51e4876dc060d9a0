/*
 * Runs each item of the remote's options menu in a single test: changing the listen port with the
 * same range check as the first start, setting the target IP, the two items that only show a
 * toast, and exit. The dialogs are driven through FirstStartTest's helpers, so each press also
 * drains Start's queue.
 */
package de.gallemex.and_to_and_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Device {

	@Test
	public void theRemotesMenu() {
		put("de.gallemex.and_to_and_remote_remote-server_which_should_start", "remote");
		MainActivity remote = (MainActivity) Start.launch();
		ShadowActivity menu = shadowOf(remote);
		menu.clickMenuItem(R.id.menu_changeport);
		FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "1024");
		assertEquals("Port value must be between 1024 and 9999!", FirstStartTest.shows());
		FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, null); // reopens the port dialog
		FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "5984");
		assertEquals("5984", prefs().getString("de.and2and.control_remote_client_listen_port", ""));
		menu.clickMenuItem(R.id.menu_settargetip);
		FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "127.0.0.1");
		assertEquals("127.0.0.1", prefs().getString("de.and2and.control_remote_client_send_to_server_ip", ""));
		menu.clickMenuItem(R.id.menu_options);
		assertEquals("Options is Selected - nothing yet", ShadowToast.getTextOfLatestToast());
		menu.clickMenuItem(R.id.menu_restart);
		assertEquals("restart is Selected - nothing yet", ShadowToast.getTextOfLatestToast());
		// A running ServerService is started first so that exit has something to stop.
		context().startService(new Intent(context(), ServerService.class));
		Start.runUntil(() -> false, 0);
		menu.clickMenuItem(R.id.menu_exit);
		// Exit must stop the service; the test waits up to 10 s for Start to see the stop and drop
		// it from services, then checks the closing toast and that the activity is finishing.
		assertTrue(Start.runUntil(() -> !Start.services.containsKey(ServerService.class), 10000));
		assertEquals("Android2Android remote host closed", ShadowToast.getTextOfLatestToast());
		assertTrue(remote.isFinishing());
	}
}
