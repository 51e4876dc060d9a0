/*
 * Drives the app headlessly under Robolectric. launch builds the launcher activity; runUntil then
 * loops over the main looper and turns each start or stop that the shadow application has recorded
 * into a real activity or service lifecycle. The static maps and shown are shared with the tests,
 * which read shown to find the current screen and call stop to end services.
 */
package de.gallemex.and_to_and_remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The start: runs the app under Robolectric as a device would from a fresh install. It launches
 * MainActivity as the launcher does, runs every activity and service that the app starts, prints
 * the dialog on the screen it reaches and saves a screenshot (target/start.png).
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** The running services, one instance a class, as on a device. */
	static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/** The activity that was started last and is still on the screen. */
	static Activity shown;
	/** The controller of each activity that was started, which turns it as Android would. */
	static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	/**
	 * Only AlertDialog contents are printed; any other dialog appears in the screenshot only.
	 */
	@Test
	public void start() throws Exception {
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Screen: " + shown.getClass().getSimpleName());
		if (dialog instanceof AlertDialog) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("Title: " + shadowOf(alert).getTitle());
			System.out.println("Text: " + shadowOf(alert).getMessage());
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = alert.getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					System.out.println("Button: " + button.getText());
				}
			}
		}
		// The start.png system property can redirect the file; the default path is relative to the
		// working directory.
		File png = new File(System.getProperty("start.png", "target/start.png"));
		screenshot(dialog, png);
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** Opens the app as the launcher does and runs what it starts. */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start, resume and visible, as the launcher
		// would.
		shown = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// A done that is never true with no time left drains everything pending and returns false
		// as soon as one pass finds nothing to run.
		runUntil(() -> false, 0);
		return shown;
	}

	/**
	 * Creates each activity and service that the app has started, and stops those it has stopped,
	 * as Android would, until done holds or the time (ms) has passed with nothing left to run.
	 */
	static boolean runUntil(BooleanSupplier done, long millis) {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Runs the main-thread work that is due now; work posted from other threads is only
			// seen in a later pass, which is why the loop sleeps 20 ms and tries again until the
			// time has passed.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// stops first: a click that stops a service and starts it again leaves it running
			Intent intent = shadowOf(app).getNextStoppedService();
			if (intent != null) {
				stop(ours(intent));
				continue;
			}
			intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				Class<? extends Activity> activity = ours(intent);
				if (activity != null) {
					// Each start builds a new instance and makes it shown; earlier activities are
					// not paused or destroyed.
					ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
					shown = controller.get();
					controllers.put(shown, controller);
				} else {
					System.out.println("Started: " + intent);
				}
				continue;
			}
			intent = shadowOf(app).getNextStartedService();
			if (intent != null) {
				Class<? extends Service> service = ours(intent);
				ServiceController<? extends Service> running = services.get(service);
				// Only the first start creates the service; later starts reuse that instance and
				// only deliver onStartCommand, as startService does on a device.
				if (running == null) {
					running = Robolectric.buildService(service, intent).create();
					services.put(service, running);
				}
				// Every start is given flags 0 and start id 1.
				running.withIntent(intent).startCommand(0, 1);
				continue;
			}
			// The keys are copied first because stop removes entries during the loop. A service
			// that called stopSelf is destroyed only here, after every pending start, so a start
			// queued in the same pass still reaches it first.
			for (Class<?> service : services.keySet().toArray(new Class<?>[0])) {
				if (shadowOf(services.get(service).get()).isStoppedBySelf()) {
					stop(service);
				}
			}
			// The deadline is checked only once a pass found nothing pending, so a busy queue
			// keeps being run past it.
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as if the time had passed.
				return false;
			}
		}
	}

	/** Stops a running service, as stopService does on a device. */
	static void stop(Class<?> service) {
		// Removing before destroy lets a later start of the same class build a fresh instance; a
		// class that is not running is ignored.
		ServiceController<? extends Service> running = services.remove(service);
		if (running != null) {
			running.destroy();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> ours(Intent intent) {
		ComponentName component = intent.getComponent();
		// Returns a class only for an explicit intent naming a component in the app's own package;
		// the cast is unchecked, so the caller's expected type is not verified here.
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			return null;
		}
		try {
			return (Class<? extends T>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Draws the screen, with the dialog on top of it if one shows, into a PNG file. */
	static void screenshot(Dialog dialog, File png) throws Exception {
		View screen = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's current size; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			// Centres the dialog on the screen: a screen 480 wide and a dialog 400 wide shift the
			// canvas (480 - 400) / 2 = 40 pixels right before it is drawn.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
