package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Receiver: shows the preview of the camera chosen in pref de.and2and.control_Camera_Front_or_Rear
 * (FRONTCAM or BACKCAM) and, once it shows, asks the remote to take the picture (799986). The
 * broadcast "docamerashot" takes it ("takeshot") or closes the camera ("close"). A picture's name
 * goes to the remote as 799983+name, its bytes to the remote's ServerImageService (client port - 7).
 */
public class CommandTakePhoto extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {

	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takephoto);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		surfaceView.getHolder().addCallback(this);

		String frontOrRear = PreferenceManager.getDefaultSharedPreferences(this).getString("de.and2and.control_Camera_Front_or_Rear", "BACKCAM");
		int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		if (frontOrRear.equalsIgnoreCase("FRONTCAM")) {
			facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		int camId = 0;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int camIdx = 0; camIdx < Camera.getNumberOfCameras(); camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == facing) {
				camId = camIdx;
				break;
			}
		}
		camera = Camera.open(camId);
		registerReceiver(broadcastReceiverCamera, new IntentFilter(runCommands.BROADCAST_CAMERA_ACTION));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		// Preview shows: the remote may ask the user to take it
		ClientService.sendCommand(this, "799986");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private BroadcastReceiver broadcastReceiverCamera = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String shot = intent.getStringExtra(runCommands.BROADCAST_CAMERA_ACTION);
			if ("takeshot".equals(shot)) {
				camera.takePicture(null, null, CommandTakePhoto.this);
			}
			if ("close".equals(shot)) {
				camera.release();
				finish();
			}
		}
	};

	@Override
	public void onPictureTaken(final byte[] data, Camera cam) {
		// the preview stops with a picture; start it again for the next one
		camera.startPreview();
		ClientService.sendCommand(this, "799983and2and_" + System.currentTimeMillis() + ".jpg");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String ip = prefs.getString("de.and2and.control_remote_client_send_to_server_ip", null);
		final int port = Integer.parseInt(prefs.getString("de.and2and.control_remote_client_listen_port", "5995")
				.replaceAll("[\\D]", "")) - 7;
		new Thread(new Runnable() {
			public void run() {
				ClientService.send(ip, port, data);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiverCamera);
		super.onDestroy();
	}
}
