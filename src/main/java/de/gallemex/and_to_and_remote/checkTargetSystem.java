/*
 * Runs the first-start setup. It sets a start flag in the default preferences, asks whether this
 * device acts as remote control or receiver, then asks for a port and stores it under a key built
 * from that choice. Each step is a dialog whose button opens the next one, and the back key is
 * held off throughout. The receiver path ends by relaunching the app's own launch activity, and
 * the remote path ends by opening NetworkScanner. A rejected port leads through an error dialog
 * back to the port dialog.
 */
package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

public class checkTargetSystem extends Activity {
	
	/**
	 * Set to "remote" or "server" by the role dialog; portwindow and its OK handler build the port
	 * key from it, so it must be set before portwindow runs.
	 */
	String ziel;
	String actualport;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_firststartview);
			// The flag is written before the first dialog is shown.
			checkitout();	
			AskWhichPlattformToUse();	
		}	
		
		/**
		 * Stores true under the start-binary flag; nothing in this class sets it back.
		 */
		public void checkitout() {			
			savePreferencesBOOL("de.gallemex.and_to_and_remote_startbinary_installation",
		            true );
			
		}
		
		/**
		 * Left empty so the back key cannot leave setup before a role is chosen.
		 */
		@Override
		public void onBackPressed() {
			
		}

		private void AskWhichPlattformToUse() {
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Android to Android remote" );
		builder.setMessage("If the software should be started in the future as a receiver or remote control?");
	    
		builder.setPositiveButton("remote control",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {	
		            	savePreferences("de.gallemex.and_to_and_remote_remote-server_which_should_start",
		                "remote");		            	
		            	ziel = "remote";
		            	portwindow();	
		            	dialog.dismiss();
		            }
		        }); 
		
		builder.setNegativeButton("receiver / server",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	savePreferences("de.gallemex.and_to_and_remote_remote-server_which_should_start",
		            	"server"); 
		            	ziel = "server";
		            	portwindow();	
		            	dialog.dismiss();
		            }
		        });
		// Returns true for every key, so all keys are consumed while the role dialog is open; back
		// only shows a toast, and the dialog cannot be left without a choice.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface arg0, int keyCode,
		            KeyEvent event) {
		                if (keyCode == KeyEvent.KEYCODE_BACK) {
		                	Toast.makeText(checkTargetSystem.this, "not here..", Toast.LENGTH_SHORT).show();
		                }                  
		        return true;
		    }
		});

		AlertDialog alert = builder.create();
	    alert.show();
	}
		
		/**
		 * Shown after a valid receiver port is saved; OK relaunches this app's launch intent with
		 * FLAG_ACTIVITY_CLEAR_TOP, leaving setup.
		 */
		public void showUSERToRestartServerapp() {	
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("All set up! Press OK to start the receiver")
				   .setTitle("Success!")
				   .setCancelable(false)
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   Toast.makeText(checkTargetSystem.this, "Android2Android remote host closed",
								Toast.LENGTH_SHORT).show();
			        	   
					       Intent g = getBaseContext().getPackageManager()
				                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
					       g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					     
	                    	checkTargetSystem.this.startActivity(g);					    	
			           }
			       });				  
			AlertDialog alert = builder2.create();
			alert.show();	
		}
		
		/**
		 * Shown after a valid remote port is saved; OK opens NetworkScanner to look for a
		 * receiver.
		 */
		public void showUSERaskIfServerIsRunningOnOtherP() {	
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("Be sure that the reciever on the other android unit is running and both devices are in the same network! The app will now scan for available connections - please wait it can take some time. Press OK to start.")
				   .setTitle("Android2Android remote")
				   .setCancelable(false)
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {			    	
			        	   Intent intentc = new Intent(checkTargetSystem.this,NetworkScanner.class);
			        	   checkTargetSystem.this.startActivity(intentc);		    	
			               dialog.dismiss();
			           }
			       });				  
			AlertDialog alert = builder2.create();
			alert.show();	
		}
		
		/**
		 * Not cancelable, and OK reopens the port dialog, so the user goes round until a port is
		 * accepted.
		 */
		public void showNumbError() {	
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("Port value must be between 1024 and 9999!")
				   .setTitle("Error")
				   .setCancelable(false)
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {			    	
			        	  portwindow();	            
			               dialog.dismiss();
			           }
			       });				  
			AlertDialog alert = builder2.create();
			alert.show();	
		}
		
		public void portwindow() {					
			SharedPreferences sharedPreferences = PreferenceManager
			.getDefaultSharedPreferences(this);						
		
			// Reads the port stored for the chosen role, e.g.
			// "de.and2and.control_remote_server_listen_port" for a receiver, the same key
			// VideoPlayerRemoteView reads; "5995" when none is stored.
			actualport = sharedPreferences
			.getString("de.and2and.control_remote_" +ziel+ "_listen_port", "5995");
								
			AlertDialog.Builder putinport =  new AlertDialog.Builder(this);
			putinport.setTitle("Set Port");
			putinport.setMessage("define a port to use. Standard = " + actualport + " If you dont know what to do > press OK to use standard value. It should work fine.");
			putinport.setCancelable(false);
			
			final EditText input = new EditText(this);
			input.setKeyListener(DigitsKeyListener.getInstance());			
			
			input.setHint(actualport);							
			// Digits only and at most four of them, so a typed value is at most 9999.
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4), DigitsKeyListener.getInstance() });
			
			putinport.setView(input);
		
			putinport.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			String newString = input.getText().toString();
				
				// An empty field falls back to the stored or default port shown as the hint.
				if(newString.equals("")) {		            	
					newString = actualport;			            
					Toast.makeText(checkTargetSystem.this, "standard port " + newString + " in use!",
				            Toast.LENGTH_SHORT).show();			            
					}
				// Non-digits are stripped before parsing, which matters only for a stored fallback
				// value.
				int portNumber = Integer.parseInt(newString.replaceAll("[\\D]", ""));
				
				int smallest = 1024;								
				// The check is strictly greater than 1024: 1024 itself leads to the error dialog,
				// while 1025 is accepted.
				if(portNumber> smallest) {		   
											
					if(ziel.equalsIgnoreCase("server")) {
						showUSERToRestartServerapp();	
					}
						
					if(ziel.equalsIgnoreCase("remote")) {
						showUSERaskIfServerIsRunningOnOtherP();						
					}					
					// The text as entered or taken from the fallback is stored, not the parsed
					// portNumber.
					savePreferences("de.and2and.control_remote_" +ziel+ "_listen_port", newString);					
					
					// Any port other than the standard "5995" gets an extra toast.
					if(!newString.equalsIgnoreCase("5995")) { 
						Toast.makeText(checkTargetSystem.this, "custom port " + newString + " in use!",
				            Toast.LENGTH_SHORT).show(); 
					}
			        dialog.dismiss();            
			         }	else {
			        	 	showNumbError();			        	 	
			        	 	}
				}        
			 }); 
		
		putinport.show();	
		
		}
		
		/**
		 * Writes to the default preferences with commit(), which blocks until saved, so the next
		 * dialog or activity reads the new value.
		 */
		private void savePreferencesBOOL(String key, boolean value) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(checkTargetSystem.this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
		  
		/**
		 * Same synchronous commit as savePreferencesBOOL, for string values such as the role and
		 * the port.
		 */
		private void savePreferences(String key, String value) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(checkTargetSystem.this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	
}
