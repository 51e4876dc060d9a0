/*
 * Posts one notification on each start command, reading its title and text from the default shared
 * preferences at that moment, and then stops itself. A missing pref gives an empty title or text.
 */
package de.gallemex.and_to_and_remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Shows a notification titled pref de.and2and.control_remote_Notify_Title with the text
 * de.and2and.control_remote_Notify_Text, then stops.
 */
public class notifyService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(prefs.getString("de.and2and.control_remote_Notify_Title", ""))
				.setContentText(prefs.getString("de.and2and.control_remote_Notify_Text", ""))
				.setAutoCancel(true);
		// From Android O a notification must name a channel, so the channel is created here before
		// the builder is given its id; creating a channel that already exists with the same id
		// does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("and2and", getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("and2and");
		}
		// The fixed id 1 makes a newer notification replace the one already shown instead of
		// adding another.
		manager.notify(1, builder.build());
		// stopSelf with this startId stops the service only if no later start has arrived;
		// START_NOT_STICKY keeps Android from restarting it if it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
