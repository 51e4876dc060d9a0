package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The remote's music screen. Each button sends its code to the receiver's music player; the
 * broadcasts of runCommands bring what plays, the "no file is playing" answer and the close.
 */
public class MusicPlayerRemoteView extends Activity implements View.OnClickListener {

	TextView textView2, textView3;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String artist = intent.getStringExtra("artist");
			String title = intent.getStringExtra("title");
			if (artist != null) {
				textView2.setText(artist);
			}
			if (title != null) {
				textView3.setText(title);
			}
			if ("doesntplay".equals(intent.getStringExtra("musicplayercontroljto"))) {
				showNoFilePlayingATM();
			}
			if ("closemusicplayer".equals(intent.getStringExtra("musicplayercontrol"))) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musicplayer_remote);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		findViewById(R.id.imageButton1).setOnClickListener(this);
		findViewById(R.id.imageButton2).setOnClickListener(this);
		findViewById(R.id.imageButton3).setOnClickListener(this);
		findViewById(R.id.imageButton4).setOnClickListener(this);
		findViewById(R.id.imageButton5).setOnClickListener(this);
		findViewById(R.id.imageButton6).setOnClickListener(this);
		registerReceiver(broadcastReceiver, new IntentFilter(runCommands.BROADCAST_MUSIC_REMOTE));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			sendCommand("799977");
			break;
		case R.id.imageButton2:
			sendCommand("799975");
			break;
		case R.id.imageButton3:
			sendCommand("799976");
			break;
		case R.id.imageButton4:
			sendCommand("799979");
			break;
		case R.id.imageButton5:
			sendCommand("799969");
			break;
		case R.id.imageButton6:
			sendCommand("799973");
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void showNoFilePlayingATM() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("No File is playing - please select one to start it.")
				.setPositiveButton("select", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						sendCommand("799969");
					}
				})
				.setNegativeButton("cancel", null);
		builder.show();
	}

	private void sendCommand(String command) {
		ClientService.sendCommand(this, command);
	}
}
