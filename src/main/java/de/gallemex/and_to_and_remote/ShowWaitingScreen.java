package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The waiting screen that VideoPlayerRemoteView shows while it checks its listener; SWS is the
 * showing instance, which VideoPlayerRemoteView finishes. The check can end before the screen has
 * opened: until one shows, SWS only remembers that the wait is over, and the screen then closes
 * as it opens.
 */
public class ShowWaitingScreen extends Activity {
	public static ShowWaitingScreen SWS = new ShowWaitingScreen();
	boolean over, opened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		opened = true;
		setContentView(new ProgressBar(this));
		boolean waitOver = SWS.over;
		SWS = this;
		if (waitOver) {
			finish();
		}
	}

	@Override
	public void finish() {
		over = true;
		if (opened) {
			super.finish();
		}
	}
}
