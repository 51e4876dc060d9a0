package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Remote: the receiver shows its camera preview. "take" sends 799985 (the receiver takes the
 * picture) and asks again, so that more pictures can follow; "close" sends 799984 (the receiver
 * closes its camera) and ends.
 */
public class CommandCameraShot extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		askTakeShot();
	}

	private void askTakeShot() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("The camera of the receiver is ready.")
		       .setTitle("Take a picture")
		       .setCancelable(false)
		       .setPositiveButton("take",
		           new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   sendShot("799985");
		    	   dialog.dismiss();
		    	   askTakeShot();
		       }})
		       .setNegativeButton("close",
		           new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   sendShot("799984");
		    	   dialog.dismiss();
		    	   finish();
		       }});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void sendShot(String shotcom) {
		savePreferences("de.and2and.control_command_TosendNOW", shotcom);
		startService(new Intent(this, ClientService.class));
	}

	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
