package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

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
		    	   ClientService.sendCommand(CommandCameraShot.this, "799985");
		    	   dialog.dismiss();
		    	   askTakeShot();
		       }})
		       .setNegativeButton("close",
		           new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   ClientService.sendCommand(CommandCameraShot.this, "799984");
		    	   dialog.dismiss();
		    	   finish();
		       }});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
