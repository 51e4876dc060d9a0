package de.gallemex.and_to_and_remote;

import android.support.v7.app.ActionBarActivity;

// SKELETON: to be written.
public class ServerMainActivity extends ActionBarActivity {
}
