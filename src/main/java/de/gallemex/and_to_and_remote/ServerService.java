package de.gallemex.and_to_and_remote;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * TCP listener on pref de.and2and.control_remote_server_listen_port. Each connection brings one
 * message, read until the sender closes; the text is stored in de.and2and.control_remote_letitrock_go
 * and runCommands is started. A connection that brings no data (a port probe) changes nothing.
 * It keeps listening until stopService.
 */
public class ServerService extends Service {

	ServerSocket serverSocket;

	@Override
	public void onCreate() {
		final int port = listenPort(PreferenceManager.getDefaultSharedPreferences(this));
		try {
			serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			System.out.println("listener can not open port " + port + ": " + e);
			stopSelf();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try (Socket socket = serverSocket.accept()) {
						byte[] data = readAll(socket.getInputStream());
						if (data.length > 0) {
							received(data);
						}
					} catch (IOException e) {
						if (!serverSocket.isClosed()) {
							System.out.println("listener: " + e);
						}
					}
				}
			}
		}).start();
	}

	/** The port to listen on: only the digits of the stored value count. */
	protected int listenPort(SharedPreferences prefs) {
		return Integer.parseInt(prefs.getString("de.and2and.control_remote_server_listen_port", "5995")
				.replaceAll("[\\D]", ""));
	}

	/** Hands a message on to runCommands. */
	protected void received(byte[] data) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("de.and2and.control_remote_letitrock_go", new String(data, StandardCharsets.UTF_8))
				.commit();
		startService(new Intent(this, runCommands.class));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Override
	public void onDestroy() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			System.out.println("listener: " + e);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
