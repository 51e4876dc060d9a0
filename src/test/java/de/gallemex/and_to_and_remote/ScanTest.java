package de.gallemex.and_to_and_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends Device {

	/** The other device's listener on port, on this machine. */
	static ServerSocket listen(int port) throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.setSoTimeout(60000);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		return socket;
	}

	/** The first message with data that reaches the listener (a scan's probe brings none). */
	static String first(ServerSocket listener) throws IOException {
		while (true) {
			try (Socket socket = listener.accept()) {
				String message = new String(ServerService.readAll(socket.getInputStream()));
				if (!message.isEmpty()) {
					return message;
				}
			}
		}
	}

	static void send(String ip, int port, String message) throws IOException {
		try (Socket socket = new Socket(ip, port)) {
			socket.getOutputStream().write(message.getBytes());
		}
	}

	static boolean notified(String text) {
		for (Notification n : shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return true;
			}
		}
		return false;
	}

	/** The receiver on port: keeps the first hello and answers it as the receiver does, to its port - 5. */
	static String[] answer(ServerSocket receiver, int port) {
		final String[] hello = new String[1];
		new Thread(() -> {
			try {
				hello[0] = first(receiver);
				send(hello[0].substring(6), port - 5, "999997");
			} catch (IOException e) {
			}
		}).start();
		return hello;
	}

	@Test
	public void theRemoteFindsTheReceiver() throws Exception {
		String[] hello;
		try (ServerSocket receiver = listen(5997)) { // a custom port
			hello = answer(receiver, 5997);
			Start.launch();
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, null); // remote control
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "5997");
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, null); // scan now
			assertTrue(Start.runUntil(() -> notified("New host found!") && Start.shown instanceof MainActivity
					&& FirstStartTest.shows().startsWith("Welcome"), 30000));
		}
		String own = InetAddress.getLoopbackAddress().getHostAddress();
		assertEquals(own, prefs().getString("de.and2and.control_remote_client_send_to_server_ip", ""));
		assertEquals("999998" + own, hello[0]);
	}

	@Test
	public void afterEditPortTheRescanUsesTheNewPort() throws Exception {
		try (ServerSocket receiver = listen(6101)) {
			answer(receiver, 6101);
			Start.launch();
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, null); // remote control
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "6100");
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, null); // scan now
			assertTrue(Start.runUntil(() -> FirstStartTest.shows().startsWith("No Connection found!"), 30000));
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "127.0.0.1"); // Save IP
			assertTrue(FirstStartTest.shows().contains("On the port: 6100"));
			FirstStartTest.press(AlertDialog.BUTTON_NEGATIVE, null); // edit port
			FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "6101");
			assertTrue(Start.runUntil(() -> notified("New host found!") && Start.shown instanceof MainActivity, 30000));
		}
		assertEquals("6101", prefs().getString("de.and2and.control_remote_client_listen_port", ""));
	}

	@Test
	public void theReceiverAnswersTheRemote() throws Exception {
		put("de.and2and.control_remote_server_listen_port", "5995");
		context().startService(new Intent(context(), ServerService.class));
		Start.runUntil(() -> false, 0);
		String own = InetAddress.getLoopbackAddress().getHostAddress();
		try (ServerSocket remote = listen(5990)) { // the remote's listener: the receiver's port - 5
			send(own, 5995, "999998" + own);
			assertTrue(Start.runUntil(() -> notified("New remote found!"), 10000));
			assertEquals("999997", first(remote));
		}
	}

	@Test
	public void withoutWlanOrReceiverTheScanAsks() throws Exception {
		shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
		Intent scan = new Intent(context(), NetworkScanner.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context().startActivity(scan);
		assertTrue(Start.runUntil(() -> FirstStartTest.shows().equals("No Wlan connection available!"), 10000));
		wifiOnThisMachine();
		context().startActivity(scan);
		assertTrue(Start.runUntil(() -> FirstStartTest.shows().startsWith("No Connection found!"), 30000));
		FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "127.0.1");
		assertEquals("wrong IP code - must be like: 192.168.1.100", FirstStartTest.shows());
		FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, null);
		assertTrue(FirstStartTest.shows().startsWith("No Connection found!"));
		FirstStartTest.press(AlertDialog.BUTTON_POSITIVE, "127..0.1"); // an empty part
		assertEquals("wrong IP code - must be like: 192.168.1.100", FirstStartTest.shows());
	}
}
