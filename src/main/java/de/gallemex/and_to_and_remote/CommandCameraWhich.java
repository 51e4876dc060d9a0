package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Remote: the receiver has a front camera, so the user picks front or back; the choice goes to
 * the receiver as 799987FRONTCAM or 799987BACKCAM.
 */
public class CommandCameraWhich extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Which camera of the receiver should take the picture?")
		       .setTitle("Camera")
		       .setCancelable(false)
		       .setPositiveButton("front",
		           new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   sendCamera("799987FRONTCAM");
		    	   dialog.dismiss();
		       }})
		       .setNegativeButton("back",
		           new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   sendCamera("799987BACKCAM");
		    	   dialog.dismiss();
		       }});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void sendCamera(String camcom) {
		ClientService.sendCommand(this, camcom);
		finish();
	}
}
