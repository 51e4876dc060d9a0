package de.gallemex.and_to_and_remote;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebAndPhotoTest extends Device {

	/** One app, remote and receiver at once (it sends to its own listener on 7090), presses a button with this code. */
	static void press(String code) {
		put("de.gallemex.and_to_and_remote_remote-server_which_should_start", "remote",
				"de.and2and.control_remote_client_send_to_server_ip", "127.0.0.1",
				"de.and2and.control_remote_client_listen_port", "7090",
				"de.and2and.control_remote_server_listen_port", "7090",
				"de.and2and.control_but01_command", code);
		context().startService(new Intent(context(), ServerService.class));
		Start.launch().findViewById(R.id.imageButton1).performClick();
	}

	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	static void camera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	static File picture(String name) {
		return new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
	}

	@Test
	public void anAddressTypedOnTheRemoteOpensOnTheReceiver() {
		press("799999");
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandWWWAdress, 5000));
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("https://example.org");
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Start.runUntil(() -> {
			Intent view = shadowOf((Application) context()).peekNextStartedActivity();
			return view != null && Intent.ACTION_VIEW.equals(view.getAction()) && "https://example.org".equals(view.getDataString());
		}, 5000));
	}

	@Test
	public void anEmptyOrCancelledAddressIsNotSent() {
		for (String typed : new String[] {"", "https://example.org"}) {
			Activity ask = Robolectric.buildActivity(CommandWWWAdress.class).setup().get();
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(typed);
			click(typed.isEmpty() ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ask.isFinishing());
			assertNull(shadowOf((Application) context()).getNextStartedService());
		}
	}

	@Test
	public void aPhotoFromTheFrontCameraArrivesOnTheRemoteThenTheCameraCloses() {
		camera(0, CAMERA_FACING_BACK);
		camera(1, CAMERA_FACING_FRONT);
		press("799989");
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandCameraWhich, 5000));
		click(AlertDialog.BUTTON_POSITIVE); // front
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandTakePhoto, 5000));
		CommandTakePhoto photo = (CommandTakePhoto) Start.shown;
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// the preview surface comes up, as on a device
		SurfaceView preview = (SurfaceView) photo.findViewById(R.id.surfaceView1);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		ShadowCamera camera = shadowOf(photo.camera);
		assertTrue(camera.isPreviewing());
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandCameraShot, 5000));
		click(AlertDialog.BUTTON_POSITIVE); // take
		// the name the receiver sent, stored by the remote; ShadowCamera's picture has zero bytes
		assertTrue(Start.runUntil(() -> prefs().getString("de.and2and.control_command_Image_receive", "").startsWith("and2and_")
				&& picture(prefs().getString("de.and2and.control_command_Image_receive", "")).exists(), 5000));
		assertEquals(0, picture(prefs().getString("de.and2and.control_command_Image_receive", "")).length());
		click(AlertDialog.BUTTON_NEGATIVE); // close
		assertTrue(Start.runUntil(() -> photo.isFinishing() && camera.isReleased(), 5000));
	}

	@Test
	public void theBackCameraIsUsedWhenChosenOrWhenThereIsNoFrontOne() {
		camera(0, CAMERA_FACING_BACK);
		press("799989");
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandTakePhoto || Start.shown instanceof CommandCameraWhich, 5000));
		assertTrue(Start.shown instanceof CommandTakePhoto); // not asked
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		Activity first = Start.shown;
		ShadowCamera.clearCameraInfo();
		camera(0, CAMERA_FACING_FRONT);
		camera(1, CAMERA_FACING_BACK);
		press("799989");
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandCameraWhich, 5000));
		click(AlertDialog.BUTTON_NEGATIVE); // back
		assertTrue(Start.runUntil(() -> Start.shown instanceof CommandTakePhoto && Start.shown != first, 5000));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void aPictureGetsTheNameSentWithItWhicheverComesFirst() throws Exception {
		put("de.and2and.control_remote_server_listen_port", "7090");
		context().startService(new Intent(context(), ServerService.class));
		context().startService(new Intent(context(), ServerImageService.class));
		Start.runUntil(() -> false, 0);
		send(7083, "AB"); // the bytes first: kept until their name comes
		send(7090, "799983a.jpg");
		assertTrue(Start.runUntil(() -> picture("a.jpg").length() == 2, 5000));
		send(7090, "799983b.jpg"); // the name first: the file appears and gets the bytes when they come
		assertTrue(Start.runUntil(() -> picture("b.jpg").exists(), 5000));
		send(7083, "CD");
		assertEquals("AB", new String(Files.readAllBytes(picture("a.jpg").toPath())));
		assertEquals("CD", new String(Files.readAllBytes(picture("b.jpg").toPath())));
	}

	/** Sends as the other device would, and waits until the listener has handled it (it closes then). */
	static void send(int port, String message) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.getOutputStream().write(message.getBytes());
			socket.shutdownOutput();
			socket.getInputStream().read();
		}
	}
}
