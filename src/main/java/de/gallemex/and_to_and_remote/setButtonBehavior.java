/*
 * Lets the user pick one of six remote-control slots and shows what is stored for it. All state
 * lives in the default SharedPreferences, so the screen looks the same after it is left and
 * reopened. onCreate binds the views, registers this activity as the one click listener, then
 * calls loadSavedPreferences to restore the small icons, labels, clickability, preview image,
 * visibility and highlighted slot. Each slot tap in onClick commits the slot number, a medium
 * preview ID and two flags, and sets the static prefix selectedButtontext. button1 and button3
 * open other screens and close this one, while back and the save menu item return to MainActivity.
 */
package de.gallemex.and_to_and_remote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Extends MainActivity, so it inherits that activity's behaviour apart from the callbacks
 * overridden here. It implements OnClickListener so that one onClick serves all nine registered
 * views.
 */
public class setButtonBehavior extends MainActivity implements
		android.view.View.OnClickListener {

	/**
	 * The fields numbered 10 to 60 hold the views with IDs imageButton1 to imageButton6 in order.
	 * Slot n maps to the key prefix de.and2and.control_but0n_.
	 */
	ImageButton imageButton10;
	ImageButton imageButton20;
	ImageButton imageButton30;
	ImageButton imageButton40;
	ImageButton imageButton50;
	ImageButton imageButton60;
	ImageView imageView1;

	/**
	 * button1 opens the icon grid, button3 opens the command list and button2 only shows detail
	 * text. All three are hidden or shown together with textView1 to textView3.
	 */
	Button button1;
	Button button3;
	Button button2;

	/**
	 * Static, so the last chosen prefix stays in the class after this activity finishes. It is set
	 * only in onClick, for example to "de.and2and.control_but04_" after the fourth slot is tapped,
	 * and is null until the first slot tap in the process.
	 */
	public static String selectedButtontext;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, otherwise those lookups
		// return null and the listener registration throws.
		setContentView(R.layout.activity_setbuttonbeavior);

		// to load and implement all buttons
		imageButton10 = (ImageButton) findViewById(R.id.imageButton1);
		imageButton20 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton30 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton40 = (ImageButton) findViewById(R.id.imageButton4);
		imageButton50 = (ImageButton) findViewById(R.id.imageButton5);
		imageButton60 = (ImageButton) findViewById(R.id.imageButton6);
		imageView1 = (ImageView) findViewById(R.id.imageView1);

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);

		// Every view routes to the same onClick, which tells them apart by view ID.
		imageButton10.setOnClickListener(this);
		imageButton20.setOnClickListener(this);
		imageButton30.setOnClickListener(this);
		imageButton40.setOnClickListener(this);
		imageButton50.setOnClickListener(this);
		imageButton60.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

		// Runs last because it writes to the view fields assigned above.
		this.loadSavedPreferences();

	}

	@Override
	public void onBackPressed() {
		// to do intent der mainactivity
		MainActivity ma = new MainActivity();
		ma.finishMAIN(); // to finish mainactivity before open
		// mainactivity later
		final Intent intentc = new Intent(this, MainActivity.class);
		startActivity(intentc);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setupkey_menu, menu);

		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean mresult = true;

		// Only the two items below are handled here; any other ID goes to the superclass and its
		// result is returned.
		switch (item.getItemId()) {

		// menu_goback
		case R.id.menu_goback:
			Toast.makeText(setButtonBehavior.this, "go back is Selected",
					Toast.LENGTH_SHORT).show();

			// Closes this screen without starting anything, so the user lands on whatever activity
			// lies below it.
			finish();

			break;
		// menu_save
		case R.id.menu_save:
			// Writes no preferences itself, because every slot choice was already committed in
			// onClick. Saving here therefore means leaving to MainActivity the same way
			// onBackPressed does.
			Toast.makeText(setButtonBehavior.this, "Save is Selected",
					Toast.LENGTH_SHORT).show();
			// to do intent der mainactivity
			MainActivity ma = new MainActivity();
			ma.finishMAIN(); // to finish mainactivity before open
			// mainactivity later

			final Intent intentc = new Intent(this, MainActivity.class);
			startActivity(intentc);
			finish();

			break;

		default:
			mresult = super.onOptionsItemSelected(item);
			break;
		}

		return mresult;
	}

	@Override
	// Was gemacht werden soll, wenn ein Button gedrückt wird
	public void onClick(final View src) {
		// These are the same views as the fields button2 and button3, looked up again by ID.
		final Button buttonDetail = (Button) findViewById(R.id.button2); // detail
		final Button buttonName = (Button) findViewById(R.id.button3); // name
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(setButtonBehavior.this);

		// define button icon to set: button blank:
		final int resIDgo = getResources().getIdentifier("button_blank",
				"drawable", getPackageName());

		final ImageView imageview = (ImageView) findViewById(R.id.imageView1);

		// to save the boolean values
		button3.setClickable(true);
		button1.setClickable(true);
		this.savePreferencesBOOL("de.and2and.control_remote_combutt_clickable",
				true);
		this.savePreferencesBOOL(
				"de.and2and.control_remote_showscreen_one", true);

		setscreenVisible();

		// button2 has no case, so a tap on it only runs the common steps above.
		switch (src.getId()) {
		// icon 1
		case R.id.imageButton1: {
			// Example: tapping this slot sets the prefix de.and2and.control_but01_ and stores the
			// number "01", so loadSavedPreferences will highlight imageButton10 again. It then
			// reads the _ico, _detail and _text keys under that prefix and commits the icon ID as
			// the medium preview that imageView1 shows on the next onCreate.
			selectedButtontext = "de.and2and.control_but01_";

			this.savePreferences("de.and2and.control_remote_small_icon_number",
					"01");

			// selected imageButton get colored
			imageButton10.setBackgroundResource(R.drawable.color_bg);
			imageButton20.setBackgroundResource(R.drawable.my_button_selector);
			imageButton30.setBackgroundResource(R.drawable.my_button_selector);
			imageButton40.setBackgroundResource(R.drawable.my_button_selector);
			imageButton50.setBackgroundResource(R.drawable.my_button_selector);
			imageButton60.setBackgroundResource(R.drawable.my_button_selector);

			// to load saved data from string matrix
			// insert medium sized preview icon
			final Integer prescreen1 = sharedPreferences.getInt(
					"de.and2and.control_but01_ico", resIDgo);
			// The stored int is used directly as a drawable resource ID.
			imageview.setImageResource(prescreen1);

			// get text from sharedPref with key selected button
			final String buttext1 = sharedPreferences.getString(
					"de.and2and.control_but01_detail", "nothing yet");
			buttonDetail.setText(buttext1); // showing the position
			final String buttext2 = sharedPreferences.getString(
					"de.and2and.control_but01_text", "please select");
			buttonName.setText(buttext2);

			// save the preview icon for imageView1
			this.savePreferencesINT(
					"de.and2and.control_remote_medium_preview", prescreen1);

			break;
		}

		// icon 2
		case R.id.imageButton2: {
			// Same steps as slot 1, using the keys for slot 2.
			selectedButtontext = "de.and2and.control_but02_";

			this.savePreferences("de.and2and.control_remote_small_icon_number",
					"02");

			// selected ImageButton get colored
			imageButton10
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton20.setBackgroundResource(R.drawable.color_bg);
			imageButton30
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton40
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton50
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton60
					.setBackgroundResource(R.drawable.my_button_selector);

			// to load data from string matrix
			// insert medium sized preview icon
			final Integer prescreen2 = sharedPreferences.getInt(
					"de.and2and.control_but02_ico", resIDgo);
			imageview.setImageResource(prescreen2);

			// get textfrom sharedPref with key selected button
			final String buttext1 = sharedPreferences.getString(
					"de.and2and.control_but02_detail", "nothing yet");
			buttonDetail.setText(buttext1); // showing the position
			final String buttext2 = sharedPreferences.getString(
					"de.and2and.control_but02_text", "please select");
			buttonName.setText(buttext2);

			// save the preview icon for imageView1
			this.savePreferencesINT(
					"de.and2and.control_remote_medium_preview", prescreen2);

			break;
		}
		// icon 3
		case R.id.imageButton3: {
			selectedButtontext = "de.and2and.control_but03_";

			this.savePreferences("de.and2and.control_remote_small_icon_number",
					"03");

			// selected ImageButton get colored
			imageButton10
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton20
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton30.setBackgroundResource(R.drawable.color_bg);
			imageButton40
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton50
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton60
					.setBackgroundResource(R.drawable.my_button_selector);

			// set the Icon that was saved in preferences
			final Integer prescreen3 = sharedPreferences.getInt(
					"de.and2and.control_but03_ico", resIDgo);
			imageview.setImageResource(prescreen3);

			// get textfrom sharedPref with key selected button
			final String buttext1 = sharedPreferences.getString(
					"de.and2and.control_but03_detail", "nothing yet");
			buttonDetail.setText(buttext1); // showing the position

			final String buttext2 = sharedPreferences.getString(
					"de.and2and.control_but03_text", "please select");
			buttonName.setText(buttext2);

			// save the preview icon for imageView1
			this.savePreferencesINT(
					"de.and2and.control_remote_medium_preview", prescreen3);

			break;
		}

		// icon 4
		case R.id.imageButton4: {
			selectedButtontext = "de.and2and.control_but04_";

			this.savePreferences("de.and2and.control_remote_small_icon_number",
					"04");

			// selected ImageButton get colored
			imageButton10
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton20
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton30
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton40.setBackgroundResource(R.drawable.color_bg);
			imageButton50
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton60
					.setBackgroundResource(R.drawable.my_button_selector);

			// insert the picked icon
			final Integer prescreen4 = sharedPreferences.getInt(
					"de.and2and.control_but04_ico", resIDgo);
			imageview.setImageResource(prescreen4);

			// get textfrom sharedPref with key selected button
			final String buttext1 = sharedPreferences.getString(
					"de.and2and.control_but04_detail", "nothing yet");
			buttonDetail.setText(buttext1); // showing the position
			final String buttext2 = sharedPreferences.getString(
					"de.and2and.control_but04_text", "please select");
			buttonName.setText(buttext2);

			// save the preview icon for imageView1
			this.savePreferencesINT(
					"de.and2and.control_remote_medium_preview", prescreen4);

			break;
		}

		// icon 6
		case R.id.imageButton6: {
			// Slot 6 is handled before slot 5; the order of cases in a switch does not change
			// which one runs.
			selectedButtontext = "de.and2and.control_but06_";

			this.savePreferences("de.and2and.control_remote_small_icon_number",
					"06");

			// selected ImageButton get colored
			imageButton10
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton20
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton30
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton40
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton50
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton60.setBackgroundResource(R.drawable.color_bg);

			// choose the picked icon
			final Integer prescreen6 = sharedPreferences.getInt(
					"de.and2and.control_but06_ico", resIDgo);
			imageview.setImageResource(prescreen6);

			// get textfrom sharedPref with key selected button
			final String buttext1 = sharedPreferences.getString(
					"de.and2and.control_but06_detail", "nothing yet");
			buttonDetail.setText(buttext1); // showing the position
			final String buttext2 = sharedPreferences.getString(
					"de.and2and.control_but06_text", "please select");
			buttonName.setText(buttext2);

			// save the preview icon for imageView1
			this.savePreferencesINT(
					"de.and2and.control_remote_medium_preview", prescreen6);

			break;
		}

		// icon 5
		case R.id.imageButton5: {
			selectedButtontext = "de.and2and.control_but05_";

			this.savePreferences("de.and2and.control_remote_small_icon_number",
					"05");

			// selected ImageButton get colored
			imageButton10
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton20
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton30
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton40
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton50.setBackgroundResource(R.drawable.color_bg);
			imageButton60
					.setBackgroundResource(R.drawable.my_button_selector);

			// choose picked icon
			final Integer prescreen5 = sharedPreferences.getInt(
					"de.and2and.control_but05_ico", resIDgo);
			imageview.setImageResource(prescreen5);

			// get textfrom sharedPref with key selected button
			final String buttext1 = sharedPreferences.getString(
					"de.and2and.control_but05_detail", "nothing yet");
			buttonDetail.setText(buttext1); // showing the position
			final String buttext2 = sharedPreferences.getString(
					"de.and2and.control_but05_text", "please select");
			buttonName.setText(buttext2);

			this.savePreferences("de.and2and.control_remote_small_icon_number",
					"05");

			// save the preview icon for imageView1
			this.savePreferencesINT(
					"de.and2and.control_remote_medium_preview", prescreen5);

			break;
		}

		// Opens the icon grid and finishes this screen. Coming back therefore creates a new
		// instance and runs loadSavedPreferences again.
		case R.id.button1: {
			// to choose an icon from the list & leave this screen
			final Intent intentg = new Intent(this, showIconGridView.class);
			startActivity(intentg);
			finish();

			break;
		}

		// Opens the command list and, like button1, finishes this activity.
		case R.id.button3: {
			final Intent intente = new Intent(this, listViewCommands.class);

			startActivity(intente);

			finish();

			break;
		}
		}
	}

	/**
	 * Each save helper opens an editor on the default preferences, writes one key and commits
	 * synchronously, so the value is stored before the next line runs. The boolean result of
	 * commit is ignored.
	 */
	private void savePreferencesINT(final String key, final int value) {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(setButtonBehavior.this);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();

	}

	/**
	 * Stores the clickable and showscreen flags that loadSavedPreferences reads back.
	 */
	private void savePreferencesBOOL(final String key, final boolean value) {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(setButtonBehavior.this);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();

	}

	/**
	 * Used only for the slot number, one of "01" to "06".
	 */
	private void savePreferences(final String key, final String value) {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(setButtonBehavior.this);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Rebuilds the screen from preferences alone. The fallback values cover a first run, when no
	 * key exists yet.
	 */
	private void loadSavedPreferences() {

		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(setButtonBehavior.this);

		// To show that sharedprefs is empty / before set first entry
		final int resIDgo = getResources().getIdentifier("button_small",
				"drawable", getPackageName());

		final int resIDimgmed = getResources().getIdentifier(
				"button_touchleft",
				"drawable", getPackageName());

		// default empty icon:
		final Integer buticon01 = sharedPreferences.getInt(
				"de.and2and.control_but01_ico_small", resIDgo);
		final Integer buticon02 = sharedPreferences.getInt(
				"de.and2and.control_but02_ico_small", resIDgo);
		final Integer buticon03 = sharedPreferences.getInt(
				"de.and2and.control_but03_ico_small", resIDgo);
		final Integer buticon04 = sharedPreferences.getInt(
				"de.and2and.control_but04_ico_small", resIDgo);
		final Integer buticon05 = sharedPreferences.getInt(
				"de.and2and.control_but05_ico_small", resIDgo);
		final Integer buticon06 = sharedPreferences.getInt(
				"de.and2and.control_but06_ico_small", resIDgo);

		// The two labels read the opt_actual keys, not the per-slot _detail and _text keys that
		// onClick shows.
		final String namename = sharedPreferences.getString(
				"de.and2and.control_remote_opt_actual_name",
				"nothing selected");
		final String namedetail = sharedPreferences.getString(
				"de.and2and.control_remote_opt_actual_detail", "---");

		// Defaults to false, so on a first run button1 and button3 cannot be clicked until a slot
		// tap makes onClick commit true.
		final boolean clickableVal = sharedPreferences.getBoolean(
				"de.and2and.control_remote_combutt_clickable", false);

		// Falls back to button_touchleft while no slot has been tapped yet.
		final int medPreview = sharedPreferences.getInt(
				"de.and2and.control_remote_medium_preview", resIDimgmed);

		// update button now
		button2.setText(namedetail); // showing the position
		button3.setText(namename);
		imageButton10.setImageResource(buticon01);
		imageButton20.setImageResource(buticon02);
		imageButton30.setImageResource(buticon03);
		imageButton40.setImageResource(buticon04);
		imageButton50.setImageResource(buticon05);
		imageButton60.setImageResource(buticon06);

		button3.setClickable(clickableVal);
		button1.setClickable(clickableVal);

		imageView1.setImageResource(medPreview);

		// to show the elements for detailing button and so on
		final Boolean showscreen = sharedPreferences.getBoolean(
				"de.and2and.control_remote_showscreen_one", false);
		// The showscreen flag stays false until onClick first commits true, so the detail area
		// starts hidden.
		if (showscreen) {
			setscreenVisible();
		} else {
			setscreenInvisible();
		}

		// to set the marker on the selected imagebutton
		final String backgroundNr = sharedPreferences.getString(
				"de.and2and.control_remote_small_icon_number", "00");
		// because just 6 colored button exist
		if (backgroundNr.equals("01")) {
			imageButton10.setBackgroundResource(R.drawable.color_bg);
		}

		if (backgroundNr.equals("02")) {
			imageButton20.setBackgroundResource(R.drawable.color_bg);
		}
		if (backgroundNr.equals("03")) {
			imageButton30.setBackgroundResource(R.drawable.color_bg);
		}
		if (backgroundNr.equals("04")) {
			imageButton40.setBackgroundResource(R.drawable.color_bg);
		}
		if (backgroundNr.equals("05")) {
			imageButton50.setBackgroundResource(R.drawable.color_bg);
		}
		if (backgroundNr.equals("06")) {
			imageButton60.setBackgroundResource(R.drawable.color_bg);
		}

		// "00" means no slot has been chosen yet, so all six get the plain selector.
		if (backgroundNr.equals("00")) {
			imageButton10
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton20
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton30
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton40
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton50
					.setBackgroundResource(R.drawable.my_button_selector);
			imageButton60
					.setBackgroundResource(R.drawable.my_button_selector);

		}

	}

	/**
	 * INVISIBLE hides the three buttons and three text views but keeps their space in the layout,
	 * so the screen does not shift when they reappear.
	 */
	public void setscreenInvisible() {
		button1.setVisibility(View.INVISIBLE);
		button2.setVisibility(View.INVISIBLE);
		button3.setVisibility(View.INVISIBLE);

		final TextView textview1 = (TextView) findViewById(R.id.textView1);
		final TextView textview2 = (TextView) findViewById(R.id.textView2);
		final TextView textview3 = (TextView) findViewById(R.id.textView3);

		textview1.setVisibility(View.INVISIBLE);
		textview2.setVisibility(View.INVISIBLE);
		textview3.setVisibility(View.INVISIBLE);

	}

	/**
	 * Called from onClick on every click, and from loadSavedPreferences when the showscreen flag
	 * is true.
	 */
	public void setscreenVisible() {
		button1.setVisibility(View.VISIBLE);
		button2.setVisibility(View.VISIBLE);
		button3.setVisibility(View.VISIBLE);

		final TextView textview1 = (TextView) findViewById(R.id.textView1);
		final TextView textview2 = (TextView) findViewById(R.id.textView2);
		final TextView textview3 = (TextView) findViewById(R.id.textView3);

		textview1.setVisibility(View.VISIBLE);
		textview2.setVisibility(View.VISIBLE);
		textview3.setVisibility(View.VISIBLE);
	}

	/**
	 * A public wrapper around finish, callable by code that holds a reference to this activity.
	 */
	public void finishit() {
		finish();
	}
}
