/*
 * Starts ServerService whenever a broadcast reaches this receiver, whose component
 * OptionsSettingServer switches on and off.
 */
package de.gallemex.and_to_and_remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootCompleteReceiverServer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	System.out.print("starting echooooo");
	Intent intentServer = new Intent(context, ServerService.class);
	context.startService(intentServer);
    }
}
