package de.gallemex.and_to_and_remote;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Remote: receives a picture from the receiver's CommandTakePhoto, seven below the own listen
 * port, and saves it in the app's pictures folder under the name that came as 799983+name (pref
 * de.and2and.control_command_Image_receive). Name and bytes come on two connections, either may
 * be first: the file appears with the name and gets the bytes when they come.
 */
public class ServerImageService extends ServerService implements SharedPreferences.OnSharedPreferenceChangeListener {

	/** Bytes that came before their name. */
	byte[] picture;
	/** A name that came before its bytes. */
	String name;

	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected int listenPort(SharedPreferences prefs) {
		return super.listenPort(prefs) - 7;
	}

	@Override
	protected synchronized void received(byte[] data) {
		if (name != null) {
			save(name, data);
			name = null;
		} else {
			picture = data;
		}
	}

	@Override
	public synchronized void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("de.and2and.control_command_Image_receive".equals(key)) {
			name = prefs.getString(key, "");
			if (picture != null) {
				save(name, picture);
				picture = null;
				name = null;
			} else {
				save(name, new byte[0]);
			}
		}
	}

	private void save(String filename, byte[] data) {
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		} catch (IOException e) {
			System.out.println("could not save the picture " + file + ": " + e);
		}
	}

	@Override
	public void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
