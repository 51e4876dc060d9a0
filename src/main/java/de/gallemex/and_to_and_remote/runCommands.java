/*
 * Runs one remote command each time the service is started. onStart reads a command string from
 * the default shared preferences and splits it into a six-digit code and a trailing text, and
 * runACommand's switch maps that code to one action. Most actions either queue a follow-up code
 * for the other device by committing it under control_command_TosendNOW and starting
 * ClientService, open an activity in a new task, send a broadcast with one keyword extra, or call
 * a system service such as power, keyguard, audio or the status bar. Codes form request and reply
 * chains: 799989 replies with 799988 plus a camera flag, and that handler may reply with 799987.
 * Everything that other components see passes through preferences and broadcasts; the fields only
 * hold values for the current call.
 */
package de.gallemex.and_to_and_remote;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * A started service that takes no binding. Each onStart call handles exactly one command, the one
 * found in preferences at that moment, so the writer must commit the command before it starts this
 * service.
 */
public class runCommands extends Service {
    /**
     * Broadcast actions for the music remote view, music player control, video player control and
     * video remote view. Each sender below builds an Intent with one of these as its action and a
     * single string extra, so a receiver must register for the same action string to get these
     * messages.
     */
    public static final String BROADCAST_MUSIC_REMOTE = "";
    public static final String BROADCAST_MUSIC_CONTROL = "";
    public static final String BROADCAST_VIDEO_CONTROL = "";
    public static final String BROADCAST_VIDEO_REMOTE = "";
    /**
     * Used both as the broadcast action and as the extra key, carrying either takeshot or close.
     */
    public static final String BROADCAST_CAMERA_ACTION = "docamerashot";
    Bundle extras;
    /**
     * Reassigned by every broadcast helper, so after a call it only holds the last Intent that was
     * sent.
     */
    Intent intent;
	/**
	 * The parsed command: the numeric code, the six-character prefix it came from, and the text
	 * after that prefix.
	 */
	Integer starterNumb_int;
	String starterNumb_text;
	String starterText;
	private AudioManager audio;
    /**
     * Raw command string as read from preferences, with newlines removed.
     */
    String letitrock_go;
    /**
     * Set to istda when a front-facing camera is found and to false otherwise. It is appended to
     * code 799988 so the other device can choose which camera to offer.
     */
    String FrontCamAvailable;

    /**
     * Does no setup; every field is filled in onStart on each start, so nothing carries over from
     * one command to the next except the audio and intent fields.
     */
    @Override
	public void onCreate() {
    	
    	
    }

	//---------------------------------------------------------------
    @Override
    public void onStart(Intent intent, int startid) {
		  // The Intent passed to onStart is never read; the command always comes from this
		  // preference. 999999 is the default, which the switch treats as the do-nothing sleep
		  // code.
		  letitrock_go = PreferenceManager.getDefaultSharedPreferences(this).getString("de.and2and.control_remote_letitrock_go", "999999");
		  // Strips embedded newlines so a transferred line such as 799995 followed by a newline
		  // still gives the bare code and an empty text.
		  letitrock_go = letitrock_go.replace("\n", "");
		 // Anything shorter than six characters would make substring(0, 6) in getNumberForRun
		 // throw. Replacing it with 999999 turns an empty or damaged preference into a sleep
		 // command.
		 if(letitrock_go.length() <6){
			 letitrock_go = "999999"; //wenn Text entfernt wird aus pref oder defekt
		 }
		  // getNumberForRun returns either a numeric six-character prefix or 1234. The digit
		  // filter on the next line then drops signs, so a prefix of -12345 becomes 12345. Both
		  // 1234 and such stripped values fall into the default branch of the switch.
		  starterNumb_text = getNumberForRun(letitrock_go); // Aus reinem Text Zahl Filtern
		  // String zu int machen
		  starterNumb_int = Integer.parseInt(starterNumb_text.replaceAll("[\\D]", ""));
		  // The text after the first six characters is the argument. For a stored 799988istda, the
		  // code is 799988 and starterText is istda; a bare 799995 gives an empty text and never
		  // null.
		  starterText = getStringForRun(letitrock_go); //Text filtern
		  // Committed before the action runs, so any component started by the action can already
		  // read the argument of the current command.
		  savePreferencesSTRING("de.and2and.control_remote_letitrock_EXTRA_text", starterText);
		  // int dann für Switch vergleichen im Modul
		  runACommand(starterNumb_int,starterText);
    }
    //---------------------------------------------------------------   
     
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only ever driven through startService.
		return null;
	}
	
	@Override
    public void onDestroy() {
	 super.onDestroy();
    }
	
	
	/*#####################################################################*/
    //   N U M B E R S   F I L T E R
    /*#####################################################################*/
	
	//----------------------------------------------------------
    private String getNumberForRun(String letitrock_go){
    	// The first six characters hold the command code. onStart guarantees at least six
    	// characters, so this substring cannot throw when called from there.
    	String substr = letitrock_go.substring(0, 6);
    	if(substr.equalsIgnoreCase("")){
    		substr = "1234";
    	}
    	 // parseInt is only a validity test and its result is thrown away. A prefix such as abc123
    	 // fails and is replaced by 1234, which no case handles, so the switch only logs a
    	 // mismatch.
    	 try {
              Integer.parseInt(substr);
    	    } catch(NumberFormatException e){
    	      System.out.println("String ist keine Zahl");
    	      substr = "1234";
    	    }
    	// Returns the prefix as a string; onStart still removes non-digits before it converts the
    	// prefix to an int.
    	return substr;
    }
    
    //----------------------  S T R I N G   F I L T E R  -----------------------
    private String getStringForRun(String letitrock_go){
    	// Everything from index 6 on. It is an empty string when the command is exactly six
    	// characters long.
    	String substr = letitrock_go.substring(6);
    	return substr;
    }
    
    //----------------------------------------------------------
/*#####################################################################*/
   //   SWITCH zur Auswahl welche Aktion ausgeführt werden soll
   /*#####################################################################*/
    
    private void runACommand(Integer FileNB,String extraText){
    	
    	
    	// The codes fall into groups. 799999 to 799983 cover the browser, screen, volume, home,
    	// status bar and camera. 799982 to 799965 cover music, 799949 to 799934 cover video, and
    	// 999999 to 999997 cover the handshake and sleep. Some cases pass the starterText field
    	// rather than extraText; both hold the same value, because onStart sets starterText just
    	// before this call.
    	switch (FileNB)
        {
        	//________________________________________________________________________________________
        	case 799999:
                // First step of the browser chain: this device asks the other side for an address
                // by queuing 799997.
                System.out.println("start Attempt Webbrowser");
                startAttemptWebbrowser();
                break;
        	//________________________________________________________________________________________    
        	case 799998:
                // Last step of the browser chain: starterText is taken as the address and opened
                // with ACTION_VIEW.
                System.out.println("start Attempt Webbrowser Finally Starting");
                Toast.makeText(this, "now should browser Start", Toast.LENGTH_SHORT).show();
                startAttemptWebbrowserFinallyStarting(starterText);
                break;
        	//________________________________________________________________________________________    	
        	case 799997:
                // Middle step of the browser chain: the device that receives 799997 opens the
                // address entry screen for its user.
                System.out.println("Webbrowser Asking For Webadress");
                startAttemptWebbrowserAskingForWebadress(starterText);
                break;
                
                
        	//________________________________________________________________________________________    	
        	case 799996:
                // Turns the display on and dismisses the keyguard on this device.
                System.out.println("start Screen And Unlock");
                startScreenAndUnlock();
                break;
                
                //________________________________________________________________________________________    	
        	case 799995:
                // Raises and lowers the music stream by one step each time.
                System.out.println("Audio Volume UP");
                audioVolumeUP();
                break;
                
                //________________________________________________________________________________________    	
        	case 799994:
                System.out.println("Audio Volume DOWN");
                audioVolumeDOWN();
                break;
                
    	    //________________________________________________________________________________________
        	case 799993:
                // Brings up the home screen, the same effect as pressing the Home key.
                System.out.println("go to HOME");
                ButtonTouchEventHome();
                break;
                
        	//________________________________________________________________________________________
        	case 799992:
                // Expands and collapses the notification panel through reflection; failures are
                // silent.
                System.out.println("expand Statusbar");
                expandStatusbar();
                break;
                
        	//________________________________________________________________________________________
        	case 799991:
                System.out.println("contract Statusbar");
                contractStatusBar();
                break; 
                
                //________________________________________________________________________________________
        	case 799989:
                // Start of the camera chain: this device reports whether it has a front camera by
                // replying 799988 with the flag appended.
                System.out.println("Camera Take a Picture");
                startCameraTakePicture();
                break;
                
        	//________________________________________________________________________________________
        	case 799988:
                // The text is the flag from 799988. This step either lets the user pick a camera
                // or replies 799987BACKCAM directly.
                System.out.println("Ask which Cam to use (client)");
                askWhichCameraTakePicture(starterText);
                break; 
        	//________________________________________________________________________________________
        	case 799987:
                // The text names the chosen camera (for example BACKCAM) and is stored before the
                // preview activity opens.
                System.out.println("Start Cam surface");
                selectViewCameraTakePicture(starterText);
                break; 
        	//________________________________________________________________________________________
        	case 799986:
                // Opens the screen that asks the user whether to take the shot.
                System.out.println("ask User to take it");
                takeITCameraTakePicture();
                break; 
                
        	//________________________________________________________________________________________
        	case 799985:
                // Triggers and closes the camera by broadcast; only a receiver registered for
                // docamerashot reacts.
                System.out.println("make a photo");
                AusloesenCameraTakePicture();
                break; 
                
        	//________________________________________________________________________________________
        	case 799984:
                System.out.println("close all cam");
                beendeCameraTakePicture();
                break; 
                
        	//________________________________________________________________________________________
        	case 799983:
                // Stores the image file name sent with the command so the receiving side can use
                // it.
                System.out.println("generate Filename for image on Phone");
                createImageNameOnPhone(starterText);
                break; 
                
        	//________________________________________________________________________________________
        	case 799982:
                // Opens the music player here and tells the other device, with 799981, to open its
                // remote control view.
                System.out.println("start Music Player");
                startMusicPlayer();
                break; 
                
            //________________________________________________________________________________________
        	case 799981:
                System.out.println("start Music Player Control on Phone");
                startMusicPlayerControl();
                break; 
                
        	//________________________________________________________________________________________
        	case 799979:
                // Asks the music player to start reporting seekbar data.
                System.out.println("quest for seekbar");
                seekbarAskMusicPlayerControl();
                break; 
                
                //________________________________________________________________________________________
        	case 799978:
                // Opens the seek view and passes it the position data from the text.
                System.out.println("Music Player send seekbar data to phone");
                seekbarPutMusicPlayerControl(starterText);
                break; 
                
                //________________________________________________________________________________________
        	case 799977:
                // Left, right and center map to the musicplayercontrol extra values left, right
                // and center.
                System.out.println("Music Player Control left");
                LEFTcontrolMusicPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799976:
                System.out.println("Music Player Control right");
                RIGHTcontrolMusicPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799975:
                System.out.println("Music Player Control center");
                CENTERcontrolMusicPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799974:
                // Codes 799974, 799973 and 799972 all end in the same closemusicplayer broadcast.
                System.out.println("Music Player server send close");
                closeMusicPlayerfromServer();
                break;
                
                //________________________________________________________________________________________
        	case 799973:
                System.out.println("Music Player server send close");
                closeMusicPlayerfromRemote();
                break;
                
                //________________________________________________________________________________________
        	case 799972:
                System.out.println("Music Player server send close");
                closeMusicPlayerfromRemote();
                break;
                
                //________________________________________________________________________________________
        	case 799971:
                // Tells the music control that nothing is playing, so the seek request cannot be
                // served.
                System.out.println("Music Player seekbar catch error");
                seekbarErrorMusicPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799969:
                // Sends the saved song list to the other device as one long string through
                // ClientByteService.
                System.out.println("send array list as looong string");
                sendSongListMusicPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799968:
                // Saves the received song list and opens the list view that shows it.
                System.out.println("receive array list as looong string");
                receiveSongListMusicPlayerControl(starterText);
                break;
                
                //________________________________________________________________________________________
        	case 799967:
                // The text identifies the chosen song and is forwarded to the music player by
                // broadcast.
                System.out.println("start remote selected song");
                playRemoteSelectedSongMusicPlayerControl(starterText);
                break;
                
                //________________________________________________________________________________________
        	case 799966:
                // The text is artist and title joined by ##.
                System.out.println("update now playing View on remote");
                updateNowPlayingOnRemote(starterText);
                break;
                
                //________________________________________________________________________________________
        	case 799965:
                // Forwards the final seek target chosen on the remote device to the music player.
                System.out.println("Music Player seekbar jumpto on server");
                seekbarfinaljumpMusicPlayerControl(starterText);
                break;
                
                //________________________________________________________________________________________
                //---------------------------------------------------------------------------------------
                //________________________________________________________________________________________
        	case 799949:
                // Video follows the music pattern: open the player here and reply with 799948 so
                // the other side opens its video remote.
                System.out.println("start Video Player");
                startVideoPlayer();
                break; 
                
        	//________________________________________________________________________________________
        	case 799948:
                System.out.println("start Video Player controller");
                startVideoPlayerControl();
                break; 
                
                //________________________________________________________________________________________
        	case 799947:
                // Play/pause, next and previous are sent as videoplayercontrol values.
                System.out.println("playpause video");
                PlayPauseVideoPlayerControl();
                break;
                
                //________________________________________________________________________________________
                //________________________________________________________________________________________
        	case 799946:
                System.out.println("next video");
                nextVideoPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799945:
                System.out.println("prev");
                prevVideoPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799944:
                // Asks the video player for its current position and duration.
                System.out.println("check if running vid and send data");
                sendActRunningTimeToPhone();
                break;
                //________________________________________________________________________________________
        	case 799943:
                // Tells the video side that nothing is playing, so the seek request cannot be
                // served.
                System.out.println("catching doesnt play right now error");
                catchPlayErrorForSeek();
                break;
                //________________________________________________________________________________________
        	case 799942:
                // Opens the video seek view with the position and duration text received from the
                // player device.
                System.out.println("receive actual pos and act duration on Phone");
                receiveActPosDurVidtoPhone(starterText);
                break;
                //________________________________________________________________________________________
        	case 799941:
                // Forwards the seek time the user picked to the video player.
                System.out.println("jump to user wanted position");
                videojumpToTimeUser(starterText);
                break;
                //________________________________________________________________________________________
        	case 799939:
                // Asks the video player on this device to close.
                System.out.println("close video player from phone");
                closeAndFinishVideoPlayer();
                break;
                //________________________________________________________________________________________
        	case 799938:
                // Fullscreen and rotate are further videoplayercontrol values.
                System.out.println("toggle fullscreen videoplayer");
                fullscreenVideoPlayerControl();
                break;
                
                //________________________________________________________________________________________
        	case 799937:
                System.out.println("rotate screen videoplayer");
                rotateScreenVideoPlayerControl();
                break;
                //________________________________________________________________________________________
        	case 799936:
                // Uses the video remote action rather than the player control action, so it
                // reaches the remote view.
                System.out.println("close video player from server");
                closeAndFinishVideoPlayerRemote();
                break;
                 
                
                //________________________________________________________________________________________
        	case 799935:
                // Sends the saved video list through ClientByteVideoService, separate from the
                // music list path.
                System.out.println("send array list as looong string");
                sendArrayToVideoPlayerControl();
                break;
                //________________________________________________________________________________________
        	case 799934:
                // The text identifies the video to play and is forwarded by broadcast.
                System.out.println("start string selection");
                startArrayToVideoPlayerControl(starterText);
                break;
                
                //________________________________________________________________________________________
                //-----------------------------------------------------------------------------------------------
                //________________________________________________________________________________________
                    
        	case 999998:
                // Handshake on the server side: the text is the address to answer to.
                System.out.println("hello2server");
                inithello2server(starterText);
                break;
                
                
                //________________________________________________________________________________________
        	case 999997:
                // Handshake on the remote side, reached through the 999997 reply that
                // inithello2server queues.
                System.out.println("helloBackToClient");
                inithello2client(starterText);
                break;
       
           //________________________________________________________________________________________
          case 999999:
            // Also reached through onStart's fallback for short or empty commands; nothing is
            // done.
            System.out.println("sleep");
          break;  
          //________________________________________________________________________________________
              
          default:
			    // Catches the 1234 fallback from getNumberForRun and any code without a case; it
			    // only logs.
			    System.out.println("Error - missmatching input!");
          
        }
    }   
    
    
    
    
    /*#####################################################################*/
    //---------------------------------------   PREFERENCES SPEICHERN  --------------------------------------
    /*#####################################################################*/
    
    
    	private void savePreferencesSTRING(String key, String value) {
    		// Every write in this class goes through here.
    		SharedPreferences sharedPreferences = PreferenceManager.
      		getDefaultSharedPreferences(this);
    		SharedPreferences.Editor editor = sharedPreferences.edit();
    		editor.putString(key, value);
    		// commit writes synchronously, and its boolean result is ignored. Because the write
    		// finishes before this method returns, a value is stored before the startService call
    		// that often follows it.
    		editor.commit();
    		}
    	
	/*#####################################################################*/
    //---------------------------------------   A L E R T   B O X  --------------------------------------
    /*#####################################################################*/
	//-----------------------------------------------------------------
    public void showCustomAlert(String title,String message,String Buttok) {
       
       // Builds a dialog that the back key cannot cancel, with one button whose only effect is to
       // dismiss it.
       AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
       builder2.setMessage(message)
       
              .setTitle(title)
              .setCancelable(false)
              
              .setPositiveButton(Buttok,
                 new DialogInterface.OnClickListener() {
                    
                    // The button does nothing beyond closing the dialog, and the dialog cannot be
                    // closed any other way.
                    public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss(); //wenn nicht gewünscht dann löschen
                    }
              });
       
       // Building and showing the dialog run in this order on each call, and no reference to it is
       // kept.
       AlertDialog alert = builder2.create();
       
            alert.show();
       
    }
    
    
    
    /*#####################################################################*/
    //---------------------------------------   I N I T    H E L L O ---------------------------
    /*#####################################################################*/
	//-----------------------------------------------------------------
    private void inithello2server(String extraText) {
	// Als Remote
      	
  		// Schreibe Port ins preferences und für ClientService dann auch senden
  	    //zum Server damit dieser die portnr für jeden verwaltet	 
  	    int listenerportraw = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("de.and2and.control_remote_server_listen_port", "5995").replaceAll("[\\D]", ""));
  	    // NOW save listener number-5 = client
  	    int listenerportr = listenerportraw-5;
  	    // The client listen port is the server listen port minus five, so the default 5995 gives
  	    // 5990. Non-digits are removed first; if none remain, parseInt throws
  	    // NumberFormatException and the handshake stops here.
  	    String listenerport = Integer.toString(listenerportr);
      	savePreferencesSTRING("de.and2and.control_remote_client_listen_port", listenerport);
      	
      	//Rückantwort senden das fertig ist
      	savePreferencesSTRING("de.and2and.control_remote_client_send_to_server_ip", extraText);
      	// The sender's address and the 999997 reply are both committed before ClientService
      	// starts. The other device then runs inithello2client.
      	savePreferencesSTRING("de.and2and.control_command_TosendNOW", "999997");
      	
		// Started only after the port, address and reply code are all stored.
		Intent service1 = new Intent(this, ClientService.class);
    	startService(service1);
    	
      	//SHOW NOTIFY an USer das connected!
  		savePreferencesSTRING("de.and2and.control_remote_Notify_Title", "Android 2 Android server");
  		// The notification title and text are stored first; notifyService is started afterwards to
  		// show them.
  		savePreferencesSTRING("de.and2and.control_remote_Notify_Text", "New remote found!");
      			  		
 		Intent service = new Intent(this, notifyService.class);
  		startService(service);
    	
    }
	

 /*#####################################################################*/
    //---------------------------------------   I N I T    B A C K ---------------------------
    /*#####################################################################*/
	//-----------------------------------------------------------------
    private void inithello2client(String extraText) {
    	
			//SHOW NOTIFY an USer das connected!
		savePreferencesSTRING("de.and2and.control_remote_Notify_Title", "Android 2 Android remote");
		// Same notification pattern as on the server side, with remote-side wording.
		savePreferencesSTRING("de.and2and.control_remote_Notify_Text", "New host found!");
			  		
		Intent service = new Intent(this, notifyService.class);
		startService(service);
		
        // Marks the next app start as the first start in remote mode.
        savePreferencesSTRING("de.and2and.control_firststart_for_remote", "firststart");
        
        //NEUSTART APP
     	Intent g = getBaseContext().getPackageManager()
     			.getLaunchIntentForPackage(getBaseContext().getPackageName());
        // Relaunches the app's launch activity. CLEAR_TOP finishes any activities above it in the
        // task, so the app comes back at its entry screen with the new mode in place.
        g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(g);
        
    }
	
	/*#####################################################################*/
    //---------------------------------------   WEBBROWSER BEFEHLSREIHE  --------------------------------------
    /*#####################################################################*/
    
    
    
    //--------------------------  W E B B R O W S E R   FRAGE NACH ADRESSE -----------------------
    private void startAttemptWebbrowser() {
    	// Anfrage schicken damit nach neuer Adresse gefragt wird
        Toast.makeText(this, "Ask For Adress", Toast.LENGTH_LONG).show();
     	// Queues 799997 so the other device asks its user for the address.
     	savePreferencesSTRING("de.and2and.control_command_TosendNOW", "799997");
     	Intent clientToServer = new Intent(this, ClientService.class);
  		startService(clientToServer);
    }

    
    //--------------------------  W E B B R O W S E R      FRAGE NACH ADRESSE -----------------------
    private void startAttemptWebbrowserAskingForWebadress(String extraText) {
    	//FRAGE AN USER NACH ADRESSE
        Intent intento = new Intent(this, CommandWWWAdress.class);
        // A new task flag is needed to start an activity from a Service context.
        intento.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intento);
    }
    
    
    //--------------------------  W E B B R O W S E R      STARTEN MIT ADRESSE -----------------------
    private void startAttemptWebbrowserFinallyStarting(String extraText) {
    	
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not check the address. If no app can show the resulting Intent,
        // startActivity throws ActivityNotFoundException, which the catch turns into a toast.
        Uri u = Uri.parse(extraText);
        try{
           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
           i.setData(u);
           startActivity(i);
        }
        catch(ActivityNotFoundException e){
           Toast.makeText(this, "Browser not found.", Toast.LENGTH_SHORT).show();
        }

    }
    

	/*#####################################################################*/
    //---------------------------------------   SCREEN OFF AUSSCHALTEN --------------------------------------
    /*#####################################################################*/
    //--------------------------------------------------------
	private void startScreenAndUnlock() {
		// ACQUIRE_CAUSES_WAKEUP switches the display on when the lock is acquired. Releasing it
		// right away leaves the screen on, and normal timeout applies afterwards.
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
	    WakeLock wl = pm.newWakeLock( 
	    		PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "TAG");
	    wl.acquire();
	    
	    //lock freigeben
	    wl.release();
	    
	    // disableKeyguard hides the lock screen. This class never calls reenableKeyguard on the
	    // returned lock, so the lock screen stays off.
	    KeyguardManager km  = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	    KeyguardLock kl = km.newKeyguardLock("TAG");
	    kl.disableKeyguard();
	    	
	}

	
	
	/*#####################################################################*/
    //---------------------------------------   AUDIO VOLUME BEFEHLSREIHE  --------------------------------------
    /*#####################################################################*/
    
    
    //--------------------------------------------------------
	private void audioVolumeUP() {
		// Raises STREAM_MUSIC by one step and shows the system volume panel. The AudioManager is
		// also kept in the audio field.
		try {
	        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,  AudioManager.FLAG_SHOW_UI);       
	    }
	    catch(Exception e) {
	    	Toast.makeText(this, "Volume setting error", Toast.LENGTH_SHORT).show();
	        e.printStackTrace();
	    }

		
	}
	
	//--------------------------------------------------------
	private void audioVolumeDOWN() {
		
		// Mirror of audioVolumeUP with ADJUST_LOWER, so each command lowers the volume by one
		// step.
		try {
	        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,  AudioManager.FLAG_SHOW_UI);       
	    }
	    catch(Exception e) {
	    	Toast.makeText(this, "Volume setting error", Toast.LENGTH_SHORT).show();
	        e.printStackTrace();
	    }

	}
	
	/*#####################################################################*/
    //---------------------------------------   BUTTON Home  --------------------------------------
    /*#####################################################################*/
    // Home Button simulieren
    private void ButtonTouchEventHome() {
    	 
        // Starts whatever activity handles CATEGORY_HOME. The new task flag is needed because the
        // caller is a Service.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
 
    }

    /*#####################################################################*/
    //---------------------------------------   S T A T U S   B A R   E X P A N D  --------------------------------------
    /*#####################################################################*/
    //Statusbar öffnen 
    private void expandStatusbar() {
             // StatusBarManager is not public API, so both the class and the method are found by
             // reflection on the statusbar system service.
             try {
                  Object service  = getSystemService("statusbar");
                  Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                  Method expand = statusbarManager.getMethod("expandNotificationsPanel");
                  // If the method is not found on the running platform, or invoking it fails, the
                  // empty catch swallows the exception and nothing happens.
                  expand.invoke(service);
             } catch (Exception ex) {
             }
        }
    //--------------------------------------------------------
  //Statusbar schliessen 
    private void contractStatusBar() {
             try {
                  Object service  = getSystemService("statusbar");
                  Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                  // Same reflection path as expandStatusbar, calling collapsePanels to close the
                  // panel instead.
                  Method expand = statusbarManager.getMethod("collapsePanels");
                  expand.invoke(service);
             } catch (Exception ex) {
             }
    }    
    
    //--------------------------------------------------------
    
    
    /*#####################################################################*/
    //---------------------------------------   CAMERA BEFEHLSREIHE  --------------------------------------
    /*#####################################################################*/
    
    //--------------------------  C A M E R A    TAKE PICTURE     -----------------------
    private void startCameraTakePicture() {
    	
    	// Check if screen is on and unlock
    	PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
    	// The device is woken and unlocked only when the screen is off; if it is already on, the
    	// camera check runs directly.
    	boolean isScreenOn = pm.isScreenOn();
    	
    	if (isScreenOn == false) {
            PowerManager.WakeLock wl = ((android.os.PowerManager) getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.FULL_WAKE_LOCK, "TAG");
            // Keep screen on
            wl.acquire();
            // Release lock
    		wl.release();
    		KeyguardManager km  = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    		KeyguardLock kl = km.newKeyguardLock("TAG");
    	    kl.disableKeyguard();
    	}
    	
        // Reset on every call so that a result from an earlier check does not carry over.
        FrontCamAvailable = "false";
    	// Pruefe ob Front cam da ist
    	Boolean CAMDA = FrontCamDa();
    	
    	if (CAMDA) {
    		FrontCamAvailable = "istda";
    	}
    		
    	// The reply is either 799988istda or 799988false. On the other device,
    	// askWhichCameraTakePicture compares the text after the code with istda.
    	savePreferencesSTRING("de.and2and.control_command_TosendNOW", "799988"+FrontCamAvailable);
		Intent cam = new Intent(this, ClientService.class);
		startService(cam);
		
    }
    
    //--------------------------  C A M E R A    C H E C K    -----------------------
    private Boolean FrontCamDa(){
    	// Scans every camera and keeps going after a match. The result is true if any camera
    	// reports CAMERA_FACING_FRONT, and false when there are no cameras at all.
    	Boolean FrontcamAV = false;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            // getCameraInfo fills the single CameraInfo object in place, so one instance is reused
            // for every index.
            Camera.getCameraInfo( camIdx, cameraInfo );
            if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                FrontcamAV = true;
            }
        }
        
        
		return FrontcamAV;
  }
    
    
    
    //--------------------------  C A M E R A      CHECK M Y   CAM      -----------------------
    private void askWhichCameraTakePicture(String extraText) {
    	
    	// Pruefe ob Front cam da ist
    	String FrontCamavailable = extraText;
    	
     // The comparison ignores case, so ISTDA also matches. Any other text, including false or an
     // empty string, takes the back-camera path without asking the user.
     if (FrontCamavailable.equalsIgnoreCase("istda")) {    
         Intent intentw = new Intent(this, CommandCameraWhich.class); //Call for Photo
         intentw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intentw);
         }else{
        	 // On the other device, the text BACKCAM becomes the extraText of 799987 and is stored
        	 // as the camera choice.
        	 String camcom = "799987BACKCAM";
        	 savePreferencesSTRING("de.and2and.control_command_TosendNOW", camcom);
        	//Starte sendeservice
             Intent intento = new Intent(this, ClientService.class);
             startService(intento);
        }
    	
     // ServerImageService is started on both branches, so it runs whether the user chooses a
     // camera or the back camera is picked automatically.
     Intent intento = new Intent(this, ServerImageService.class);
     startService(intento);
}
        
    	
    
    //--------------------------  C A M E R A      T A K E   SURFACE     -----------------------
        private void selectViewCameraTakePicture(String extraText) {
        	//Hier wird übersichtsbild gestartet von gewünschter Cam
    		savePreferencesSTRING("de.and2and.control_Camera_Front_or_Rear", extraText);
            // The camera choice is committed before CommandTakePhoto is launched, so the stored
            // value is in place when the activity opens.
            Intent intento = new Intent(this, CommandTakePhoto.class); //Call for Photo
            intento.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intento);
        }
    
    //------------------------------ C A M E R A        M A K E   C A M SHOT CMD -------------------   
    private void takeITCameraTakePicture() {
    	// FRAG USER OB FOTO MACHEN WILL
        Intent intenta = new Intent(this, CommandCameraShot.class); //Call for Photo
        // A new task flag is needed because the activity is started from the service.
        intenta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intenta);
    	
		}
    
    
  //------------------------------  C A M E R A       AUSLÖSEN FOTO  -------------------   
    private void AusloesenCameraTakePicture() {
    	//Nachricht mit Bundlicon
        intent = new Intent(BROADCAST_CAMERA_ACTION);
		// The docamerashot constant serves both as the action and as the extra key; the value
		// takeshot asks for a photo.
		intent.putExtra(BROADCAST_CAMERA_ACTION, "takeshot");
		sendBroadcast(intent);
    	
		}
    //------------------------------   C A M E R A       E N D E   C M DS HOT CMD -------------------
    private void beendeCameraTakePicture() {
  //Nachricht mit Bundlicon
    intent = new Intent(BROADCAST_CAMERA_ACTION);
	// Same broadcast as AusloesenCameraTakePicture, with close as the value.
	intent.putExtra(BROADCAST_CAMERA_ACTION, "close");
	sendBroadcast(intent);
        
    	
	}
    
    
  //------------------------------------------------------
    private void createImageNameOnPhone(String extraText) {
    	
		// Only stores the name from the command text; no other work is done here.
		savePreferencesSTRING("de.and2and.control_command_Image_receive", extraText);
	}
    
    
  //------------------------------------------------------
    /*#####################################################################*/
    //---------------------------------------   MUSIC PLAYER APP  --------------------------------------
    /*#####################################################################*/
    
  //------------------------------------------------------
   
    
    private void startMusicPlayer() {
    	//zuerst Player Activity starten
         Intent intentm = new Intent(this, MusicPlayerMainActivity.class);
         // The player opens first, and only then is 799981 queued and ClientService started so the
         // other device opens its remote view.
         intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intentm);
    	
    	//aktion erfolgreich an client schicken d.h. Musicplayer wurde gestartet
    	savePreferencesSTRING("de.and2and.control_command_TosendNOW", "799981"); //Start Musicplayer-Control auf Client
		//Nachricht an client schicken damit die Remote-Steuerung auf Handy bzw. Client gestartet wird
		Intent slideradd = new Intent(this, ClientService.class);
    	startService(slideradd);
		
	}
    
    private void startMusicPlayerControl() {
   	//zuerst remote Controller starten
        Intent intentm = new Intent(this, MusicPlayerRemoteView.class);
        // A new task flag is needed because the remote control view is started from the service.
        intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentm);
   	}
    /*------------------
     * Ready...go...STRING von SERVER mit Bundlicon an Musicservice Senden.
     *------------------*/
    //------------------------------------------------------
    private void seekbarAskMusicPlayerControl() {
    	
     	// The extra key musicplayercontroljto with value startseekbar tells the music control to
     	// start the seekbar exchange.
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayercontroljto", "startseekbar");
    	sendBroadcast(intent);
   	}
    /*------------------
     * Ready...go...catchen Fehler von SERVER mit Bundlicon an Musicservice zu doesnt play
     *------------------*/
    //------------------------------------------------------
    private void seekbarErrorMusicPlayerControl() {
    	
     	// Same key as seekbarAskMusicPlayerControl, with doesntplay as the value.
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayercontroljto", "doesntplay");
    	sendBroadcast(intent);
   	}
    
    /*------------------
     * Ready...go...Musicplayer soll aufgerufen werden um seekbar nutzen zu können
     *------------------*/
    //------------------------------------------------------
    private void seekbarPutMusicPlayerControl(String extraText) {
    	
    	//zuerst JUMPTO starten
        Intent intentm = new Intent(this, MusicPlayerRemoteViewSkipToView.class);
        // The received text is passed unchanged to MusicPlayerRemoteViewSkipToView under the key
        // extraText.
        intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        //String z.B vom Seekbar schicken mit dem Intent
        Bundle b = new Bundle();
        b.putString("extraText", extraText);
        intentm.putExtras(b);
        
        startActivity(intentm);
    
    	
   	}
    /*------------------
     * Ready...go...STRING von CLIENT mit Bundlicon an Musicservice Senden.
     *------------------*/
    //------------------------------------------------------
    private void seekbarfinaljumpMusicPlayerControl(String extraText) {
    	
     	// Uses a separate extra key, musicplayerjumpfinalto, whose value is the seek target text.
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayerjumpfinalto", extraText);
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void LEFTcontrolMusicPlayerControl() {
    	
     	// The musicplayercontrol key carries left, right, center or closemusicplayer; each button
     	// press sends one broadcast.
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayercontrol", "left");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void RIGHTcontrolMusicPlayerControl() {
    	
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayercontrol", "right");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void CENTERcontrolMusicPlayerControl() {
    	
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayercontrol", "center");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void closeMusicPlayerfromServer() {
    	
     	// Identical to closeMusicPlayerfromRemote; which side sent the close cannot be told from
     	// the broadcast.
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayercontrol", "closemusicplayer");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void closeMusicPlayerfromRemote(){
    	
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("musicplayercontrol", "closemusicplayer");
    	sendBroadcast(intent);
   	
    }
    
  //------------------------------------------------------
    private void sendSongListMusicPlayerControl() {
    	// If no list was saved, null is passed on, and putString with null removes the outgoing
    	// key rather than storing text.
    	String songlist = PreferenceManager.getDefaultSharedPreferences(this)
    	            .getString("de.and2and.control_command_Array_Musiclist", null);
    	
    	
    	//Songliste senden
     	savePreferencesSTRING("de.and2and.control_command_byte_TosendNOW", songlist);
		// ClientByteService handles this list instead of ClientService.
		Intent playsong = new Intent(this, ClientByteService.class);
    	startService(playsong);
    	
    }
    
  //------------------------------------------------------
    private void receiveSongListMusicPlayerControl(String extraText) {
    	
    	//ListView Ding starten
    	savePreferencesSTRING("de.and2and.control_command_Array_Musiclist", extraText);
        // The list is committed before CommandMusicListView starts, so it is stored by the time
        // the view opens.
        Intent intentm = new Intent(this, CommandMusicListView.class);
        intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentm);
   
    	

   	}
    
  //------------------------------------------------------
    private void playRemoteSelectedSongMusicPlayerControl(String extraText) {
    	
     	// The extra key is selectsongplay, and its value is the selection text as received.
     	intent = new Intent(BROADCAST_MUSIC_CONTROL);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("selectsongplay", extraText);
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    public void updateNowPlayingOnRemote(String extraText) {
    	
    	// Null or empty text sends nothing. For Artist##Title, parts[0] is Artist and parts[1] is
    	// Title; for A##B##C, anything after the second part is ignored.
    	if(extraText != null && !extraText.isEmpty()){
    	System.out.println(extraText);	
        String[] parts = extraText.split("##"); 
        String artist = parts[0]; 
        String title = parts.length > 1 ? parts[1] : ""; // "a##" splits into one part
        
    	
     	// Artist and title go out as two separate broadcasts with one extra each, so a receiver
     	// gets them in two different Intents.
     	intent = new Intent(BROADCAST_MUSIC_REMOTE);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("artist", artist);
    	sendBroadcast(intent);
    	
    	
     	intent = new Intent(BROADCAST_MUSIC_REMOTE);
     	//auch intent hinzufügen zum senden STRING mit Bundlicon MUSIC Control
    	intent.putExtra("title", title);
    	sendBroadcast(intent);
    	
        }
	}
    
    
    /*#####################################################################*/
    //---------------------------------------   VIDEO PLAYER APP  --------------------------------------
    /*#####################################################################*/
    
  //------------------------------------------------------
    private void startVideoPlayer() {
    	//zuerst Player Activity starten
         Intent intentm = new Intent(this, VideoPlayerMainActivity.class);
         // Same order as startMusicPlayer: the player opens first, then 799948 is queued so the
         // other device opens its video remote.
         intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intentm);
    	
    	//aktion erfolgreich an client schicken d.h. Videoplayer wurde gestartet
    	savePreferencesSTRING("de.and2and.control_command_TosendNOW", "799948"); //Start Videoplayer-Control auf Client
		//Nachricht an client schicken damit die Remote-Steuerung auf Handy bzw. Client gestartet wird
		Intent sliderVideo = new Intent(this, ClientService.class);
    	startService(sliderVideo);
		
	}
  //------------------------------------------------------
    private void startVideoPlayerControl() {
      //zuerst remote Controller starten
          Intent intentm = new Intent(this, VideoPlayerRemoteView.class);
          // A new task flag is needed because the video remote view is started from the service.
          intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intentm);
     	}
    
  //------------------------------------------------------
    private void PlayPauseVideoPlayerControl() {
    	
    	// The videoplayercontrol key is shared by playpause, nextvid, prevvid, gofullscreen,
    	// closeplayernow and rotatescreen; each call sends one value.
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayercontrol", "playpause");
    	sendBroadcast(intent);
    	
   	}
    
  //------------------------------------------------------
    private void nextVideoPlayerControl() {
    	
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayercontrol", "nextvid");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void prevVideoPlayerControl() {
    	
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayercontrol", "prevvid");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void fullscreenVideoPlayerControl() {
    	
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayercontrol", "gofullscreen");
    	sendBroadcast(intent);
   	}
    
    
  //------------------------------------------------------
    private void sendArrayToVideoPlayerControl() {
    	// Mirrors sendSongListMusicPlayerControl with the video list keys. A missing list likewise
    	// ends up removing the outgoing key.
    	String videolist = PreferenceManager.getDefaultSharedPreferences(this)
    	            .getString("de.and2and.control_command_Array_Videolist", null);
    	
    	
    	//Videoliste senden
     	savePreferencesSTRING("de.and2and.control_command_video_byte_TosendNOW", videolist);
		// ClientByteVideoService sends the video list, separate from the song list service.
		Intent playsong = new Intent(this, ClientByteVideoService.class);
    	startService(playsong);
    	
    }
    
  //------------------------------------------------------
    private void startArrayToVideoPlayerControl(String extraText) {
    	
    	// The extra key is selectvidtoplay, and its value is the chosen entry text.
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("selectvidtoplay", extraText);
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void sendActRunningTimeToPhone() {
    	
    	// Uses the extra key videoplayerjumpto with value getstatus to ask for position and
    	// duration.
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayerjumpto", "getstatus");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void catchPlayErrorForSeek() {
    	
    	// The extra key is videoplayerjump, not videoplayerjumpto, so a receiver must check both
    	// keys.
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayerjump", "doesntplay");
    	sendBroadcast(intent);
   	}
    
  //------------------------------------------------------
    private void receiveActPosDurVidtoPhone(String extraText) {
    	
    	//Jumpview mit extratext anstoßen
        Intent intentm = new Intent(this, VideoPlayerRemoteViewSkipToView.class);
        // The received position and duration text is passed unchanged under extraText, the same
        // key the music seek view gets.
        intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        Bundle b = new Bundle();
        b.putString("extraText", extraText);
        intentm.putExtras(b);
        
        startActivity(intentm);
   	}
    
  //------------------------------------------------------
    private void videojumpToTimeUser(String extraText) {
    	
    	// The extra key is videoplayertargetjumptime, and its value is the target time text.
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayertargetjumptime", extraText);
    	sendBroadcast(intent);
   	}
  //------------------------------------------------------
    private void closeAndFinishVideoPlayer() {
    	
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayercontrol", "closeplayernow");
    	sendBroadcast(intent);
   	}
  //------------------------------------------------------
    private void closeAndFinishVideoPlayerRemote() {
    	
    	// The only broadcast sent to the video remote action; its extra key is videoplayerremote.
    	intent = new Intent(BROADCAST_VIDEO_REMOTE);
    	intent.putExtra("videoplayerremote", "closevidplayremote");
    	sendBroadcast(intent);
   	}
    
    //------------------------------------------------------
    private void rotateScreenVideoPlayerControl() {
    	
    	// Rotation is one more videoplayercontrol value, rotatescreen.
    	intent = new Intent(BROADCAST_VIDEO_CONTROL);
    	intent.putExtra("videoplayercontrol", "rotatescreen");
    	sendBroadcast(intent);
   	}
	    
}
