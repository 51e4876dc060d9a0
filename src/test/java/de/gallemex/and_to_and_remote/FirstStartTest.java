/*
 * Walks through the first-start dialogs as a user would and checks the role and port that get
 * saved. shows and press work on the latest alert dialog, and press drains Start's queue so that
 * the next dialog or screen is in place before the next check.
 */
package de.gallemex.and_to_and_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends Device {

	/** The message of the dialog on top. */
	static String shows() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives an empty string when no alert has been shown, so a comparison fails with a message
		// instead of a NullPointerException.
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Types text (if any) into the dialog on top and presses its button. */
	static void press(int button, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null) {
			((EditText) shadowOf(dialog).getView()).setText(text);
		}
		dialog.getButton(button).performClick();
		// Without this drain, a screen or service the button starts would not exist yet for the
		// next check.
		Start.runUntil(() -> false, 0);
	}

	@Test
	public void theFirstStartSavesRoleAndPort() {
		Start.launch();
		assertTrue(Start.shown instanceof checkTargetSystem);
		press(AlertDialog.BUTTON_NEGATIVE, null); // receiver / server
		press(AlertDialog.BUTTON_POSITIVE, "1024");
		assertEquals("Port value must be between 1024 and 9999!", shows());
		press(AlertDialog.BUTTON_POSITIVE, null); // reopens the port dialog
		// An empty entry falls back to the standard port 5995; the toast about it being in use
		// does not stop it from being saved.
		press(AlertDialog.BUTTON_POSITIVE, "");
		assertEquals("standard port 5995 in use!", ShadowToast.getTextOfLatestToast());
		assertEquals("server", prefs().getString("de.gallemex.and_to_and_remote_remote-server_which_should_start", ""));
		assertEquals("5995", prefs().getString("de.and2and.control_remote_server_listen_port", ""));
		assertEquals("All set up! Press OK to start the receiver", shows());
		press(AlertDialog.BUTTON_POSITIVE, null);
		assertTrue(Start.shown instanceof ServerMainActivity);
	}
}
