package de.gallemex.and_to_and_remote;

import android.app.Activity;

// SKELETON: to be written.
public class CommandTakePhoto extends Activity {
}
