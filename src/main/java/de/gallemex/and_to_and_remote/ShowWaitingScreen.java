package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The waiting screen that VideoPlayerRemoteView shows while it checks its listener; SWS is the
 * showing instance, which VideoPlayerRemoteView finishes.
 */
public class ShowWaitingScreen extends Activity {
	public static ShowWaitingScreen SWS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		SWS = this;
	}
}
