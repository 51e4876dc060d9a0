package de.gallemex.and_to_and_remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends pref de.and2and.control_command_TosendNOW to de.and2and.control_remote_client_send_to_server_ip
 * on port de.and2and.control_remote_client_listen_port, off the main thread, then stops. The
 * message is read when the service starts, so a caller may store the next one right after.
 */
public class ClientService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final byte[] message = message(prefs);
		final String ip = prefs.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");
		final int port = Integer.parseInt(prefs.getString("de.and2and.control_remote_client_listen_port", "5995")
				.replaceAll("[\\D]", "")) - portBelowClientPort();
		new Thread(new Runnable() {
			public void run() {
				send(ip, port, message);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** Sends one message on a connection of its own; blocks. */
	static void send(String ip, int port, byte[] message) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), 3000);
			socket.getOutputStream().write(message);
		} catch (Exception e) {
			System.out.println("could not send to " + ip + ":" + port + ": " + e);
		}
	}

	/** Stores a command for the other device and starts sending it, as the callers do. */
	static void sendCommand(Context context, String command) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("de.and2and.control_command_TosendNOW", command);
		editor.commit();
		context.startService(new Intent(context, ClientService.class));
	}

	/** What to send. */
	protected byte[] message(SharedPreferences prefs) {
		return prefs.getString("de.and2and.control_command_TosendNOW", "").getBytes(StandardCharsets.UTF_8);
	}

	/** How far below the client port the other device listens for this kind of message. */
	protected int portBelowClientPort() {
		return 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
