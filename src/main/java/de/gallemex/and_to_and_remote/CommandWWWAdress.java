package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
					savePreferences("de.and2and.control_command_TosendNOW", "799998" + adress);
					startService(new Intent(CommandWWWAdress.this, ClientService.class));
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

	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
