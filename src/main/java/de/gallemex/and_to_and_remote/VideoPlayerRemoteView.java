/*
 * Shows the video-player remote screen. Eight image buttons each write a command code into the
 * default shared preferences and then start ClientService. A broadcast receiver fills in artist
 * and title, can close the screen, and offers a file selection when it is told nothing is playing.
 * Commands pass only through the preference key "de.and2and.control_command_TosendNOW", so each
 * one is committed before the service starts. The selection path starts ServerByteVideoService and
 * runs AsyncTaskRunner, which builds the device's WiFi address, probes a port derived from the
 * stored server port, and sends a further command only when that probe connects.
 */
package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.net.Socket;

public class VideoPlayerRemoteView extends Activity implements View.OnClickListener {
	/**
	 * Overwritten by checkforServerRun on each probe with the stored port minus 6; being static,
	 * every instance of this class sees the last value written.
	 */
	public static int SERVERPORTREMOTE;	

	ImageButton imageButton1, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, imageButton7, imageButton8;
	TextView    textView1, textView2, textView3;	

	/**
	 * Every matching broadcast goes through all three handlers in turn; each looks only at its own
	 * extra and does nothing when that extra is missing, so one intent can both update the labels
	 * and close the screen.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI(intent);
			updateJumpToDuration(intent);	
			closefromExternal(intent);			
		}
	};	

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplayer_remote);		
		
		imageButton1 = (ImageButton)findViewById(R.id.imageButton1);
		imageButton2 = (ImageButton)findViewById(R.id.imageButton2);
		imageButton3 = (ImageButton)findViewById(R.id.imageButton3);
		imageButton4 = (ImageButton)findViewById(R.id.imageButton4);
		imageButton5 = (ImageButton)findViewById(R.id.imageButton5);
		imageButton6 = (ImageButton)findViewById(R.id.imageButton6);
		imageButton7 = (ImageButton)findViewById(R.id.imageButton7);
		imageButton8 = (ImageButton)findViewById(R.id.imageButton8);
		textView2    = (TextView)findViewById(R.id.textView2);
		textView3    = (TextView)findViewById(R.id.textView3);		
		
		// All buttons share this activity as listener; onClick tells them apart by view id.
		imageButton1.setOnClickListener(this);
		imageButton2.setOnClickListener(this);
		imageButton3.setOnClickListener(this);
		imageButton4.setOnClickListener(this);
		imageButton5.setOnClickListener(this);
		imageButton6.setOnClickListener(this);
		imageButton7.setOnClickListener(this);
		imageButton8.setOnClickListener(this);
		textView2.setText("---");
		textView3.setText("---");
		// the list's listener must run before the list button checks it
		startService(new Intent(this, ServerByteVideoService.class));

	}	
	
	
	@Override  
	public void onClick(View v) {
      switch (v.getId()) {    
    
      // Same path as the dialog's select button: start the video service, then probe the listener
      // in the background before any command is sent.
      case R.id.imageButton6:
          startService(new Intent(this, ServerByteVideoService.class));
          AsyncTaskRunner runner = new AsyncTaskRunner();
          runner.execute();
          break;
          
      // Each command button stores its own code and starts ClientService right after; commit() in
      // savePreferences writes synchronously, so the new code is stored before the service is
      // started.
      case R.id.imageButton1:
    	savePreferences("de.and2and.control_command_TosendNOW", "799946");
  		startService(new Intent(this, ClientService.class));
        break;
        
      case R.id.imageButton2:
      	savePreferences("de.and2and.control_command_TosendNOW", "799947");
    	startService(new Intent(this, ClientService.class));
        break;
      
      case R.id.imageButton3:
    	savePreferences("de.and2and.control_command_TosendNOW", "799945");
    	startService(new Intent(this, ClientService.class));
        break;
        
      case R.id.imageButton4:
    	savePreferences("de.and2and.control_command_TosendNOW", "799944");
    	startService(new Intent(this, ClientService.class));   
        break;      
        
      case R.id.imageButton5:  
        savePreferences("de.and2and.control_command_TosendNOW", "799939");
        startService(new Intent(this, ClientService.class));  
        // This button also closes the screen after sending its code.
        finish();
        break;
        
      case R.id.imageButton7:
      	savePreferences("de.and2and.control_command_TosendNOW", "799938");
        startService(new Intent(this, ClientService.class));         
        break;
      
      case R.id.imageButton8:
    	savePreferences("de.and2and.control_command_TosendNOW", "799937");
        startService(new Intent(this, ClientService.class));
        break;        
      
      default:
        break;
      }
	}
	
	@Override
	  protected void onResume() { 
	    super.onResume();    
	    // The receiver only gets intents with the runCommands.BROADCAST_VIDEO_REMOTE action; the
	    // labels are reset so old titles stay hidden until the next broadcast arrives.
	    IntentFilter filterRemote = new IntentFilter(runCommands.BROADCAST_VIDEO_REMOTE);
	    registerReceiver(broadcastReceiver, filterRemote);	
	    textView2.setText("---");
	    textView3.setText("---");	
	}
	
    @Override
	protected void onDestroy() {	
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();		
	}
    
	/**
	 * Only non-empty extras overwrite a label, so a broadcast carrying just a title keeps the
	 * artist shown before.
	 */
	private void updateUI(Intent intent) {
	    String artist = intent.getStringExtra("artist");
	    String title = intent.getStringExtra("title");	    
	    
	    if(artist!=null && !artist.isEmpty()) {
	    	textView2.setText(artist);	    	
	    }
	    if(title!=null && !title.isEmpty()) {
	    	textView3.setText(title);	    	
	    }	   
	}

	private void closefromExternal(Intent intent) {
	    String shouldclose = intent.getStringExtra("videoplayerremote");
	    	    
	    // Closes only on the value "closevidplayremote", compared ignoring case; any other value
	    // is ignored.
	    if(shouldclose!=null && !shouldclose.isEmpty() && shouldclose.equalsIgnoreCase("closevidplayremote") ) {		
					finish();
		}		
	}
    
	private void updateJumpToDuration(Intent intent) {
	    String seekstart = intent.getStringExtra("videoplayerjump");	    
	    
	    // Only the value "doesntplay" opens the selection prompt; other values are ignored here.
	    if(seekstart!=null && !seekstart.isEmpty() ) {	    	
		    	if("doesntplay".equals(seekstart)) {		    			    		
		    		showNoFilePlayingATM();		    		
		    	}
	    }	   
	}	
    
    /**
     * The default shared preferences are the hand-off to the services; commit() blocks until the
     * value is written.
     */
    private void savePreferences(String key, String value) {
   		SharedPreferences sharedPreferences = PreferenceManager
   				.getDefaultSharedPreferences(VideoPlayerRemoteView.this);
   		SharedPreferences.Editor editor = sharedPreferences.edit();
   		editor.putString(key, value);
   		editor.commit();
   	} 
	
	/**
	 * Tries a TCP connect with a 300 ms timeout; any exception, such as a refused connection or a
	 * timeout, gives false, and a completed connect gives true. It blocks the calling thread;
	 * within this class it is called only from doInBackground, off the main thread.
	 */
	public Boolean IPIsOpen(String host, int portNum) {
		Boolean isOpen;
		       try {
	              Socket socket = new Socket();			     
	              socket.connect(new InetSocketAddress(host, portNum), 300);
	              socket.close();
	              isOpen = true;
	        } catch (Exception e) { 
	              isOpen = false;  
	        }  
		        
		       return isOpen;		
			}
	
	private int checkforServerRun() {
		SharedPreferences shared2 = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Reads the stored server port, strips every non-digit and subtracts 6; with nothing
		// stored, "5995" gives 5989. If no digit remains, parseInt throws, and doInBackground
		// catches it.
		SERVERPORTREMOTE = Integer.parseInt(shared2.getString(
				"de.and2and.control_remote_server_listen_port", "5995")
				.replaceAll("[\\D]", ""));
		SERVERPORTREMOTE = SERVERPORTREMOTE - 6;

		return SERVERPORTREMOTE;
	}
	
    /**
     * Sends a fixed code through the same preference hand-off as the buttons; it is called only
     * after the port probe has connected.
     */
    private void startClientService() {
		savePreferences("de.and2and.control_command_TosendNOW", "799935");
		startService(new Intent(VideoPlayerRemoteView.this, ClientService.class));
	}
	
	private void showNoFilePlayingATM() {
			
	    // Tapping select reruns the probe path; cancel only closes the prompt.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("No File is playing - please select one to start it.")
	      .setPositiveButton("select", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {					
					showNoFilePlayingATMstartSelect();   	    		
	    	    		}
	    	    	})
	    	        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {					
	    	           public void onClick(DialogInterface dialog, int id) {
	    	           }
	    	       });
	    
	    builder.create();	
	    builder.show();

	}
 
	private void showNoFilePlayingATMstartSelect() {
    	
	      startService(new Intent(this, ServerByteVideoService.class));
          AsyncTaskRunner runner = new AsyncTaskRunner();
          runner.execute();
  	}

	/**
	 * onPreExecute opens ShowWaitingScreen on the main thread, doInBackground does the network
	 * probe off it, and both a published message and onPostExecute close the waiting screen
	 * through ShowWaitingScreen.SWS.
	 */
	private class AsyncTaskRunner extends AsyncTask<String, String, String> {

		private String resp;

		@Override
		protected String doInBackground(String... params) {
			try {				

				WifiManager myWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
				// the WiFi address comes as an int with the first octet in the lowest byte
				int myIp = myWifiInfo.getIpAddress();
				int intMyIp3 = myIp>>>24; // unsigned, so octets above 127 stay positive
				int intMyIp3mod = myIp&0xFFFFFF;                
				int intMyIp2 = intMyIp3mod/0x10000;                
				int intMyIp2mod = intMyIp3mod%0x10000;                
				int intMyIp1 = intMyIp2mod/0x100;                
				int intMyIp0 = intMyIp2mod%0x100;
				
				String iptext = String.valueOf(intMyIp0)
					    + "."
					    + String.valueOf(intMyIp1)
					    + "."
					    + String.valueOf(intMyIp2)
					    + "."
					    + String.valueOf(intMyIp3);

				if(iptext.equalsIgnoreCase("0.0.0.0")) {
					publishProgress("No connect. Try again");
				}

				int Port = checkforServerRun();
								
				// Probes this device's own address, so the listener being checked runs on this
				// device.
				Boolean listenSErvRunning1 = IPIsOpen(iptext, Port);

				if(!listenSErvRunning1) {publishProgress("No connect. Try again");}

				if(listenSErvRunning1) {			
					startClientService();         
				}	

			} catch (Exception e) {
				e.printStackTrace();
				// resp stays null on success; on an exception it carries the message to
				// onPostExecute, which does not use it.
				resp = e.getMessage();
			}
			return resp;
		}

		// Closes the waiting screen and shows the message on the main thread, which both need.
		@Override
		protected void onProgressUpdate(String... message) {
			ShowWaitingScreen.SWS.finish();
			Toast.makeText(VideoPlayerRemoteView.this, message[0], Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPostExecute(String result) {	
			// Runs after every doInBackground, so the waiting screen is closed even when no
			// message was published.
			ShowWaitingScreen.SWS.finish();	
		}

		@Override
		protected void onPreExecute() {
				
			// FLAG_ACTIVITY_NEW_TASK starts the waiting screen in its own task.
			Intent intenta = new Intent(VideoPlayerRemoteView.this, ShowWaitingScreen.class);
			intenta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intenta);	
		}

	}

	
}
