package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Remote: asks the user for a web address and sends it (799998+address) to the receiver, which
 * opens it. An empty address is not sent.
 */
public class CommandWWWAdress extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder putinadress = new AlertDialog.Builder(this);
		putinadress.setTitle("Web address")
		.setMessage("Which page should the receiver open?")
		.setCancelable(false);
		final EditText input = new EditText(this);
		input.setHint("http://");
		putinadress.setView(input);

		putinadress.setPositiveButton("Open", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String adress = input.getText().toString();
				if (!adress.equals("")) {
					ClientService.sendCommand(CommandWWWAdress.this, "799998" + adress);
				}
				dialog.dismiss();
				finish();
			}
		});

		putinadress.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		putinadress.show();
	}
}
