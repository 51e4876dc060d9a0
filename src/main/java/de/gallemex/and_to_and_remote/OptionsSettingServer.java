/*
 * Shows the server's three start options as checkboxes bound to boolean preferences, and each
 * click writes the new state and acts on it at once. onCreate loads the stored values into the
 * boxes before the click listeners are attached; setChecked does not fire click listeners, so
 * loading writes nothing. The boot box also switches the boot receiver component on or off, and
 * the Wi-Fi lock box stops WifiLockService and starts it again. Back and the exit menu item both
 * return to ServerMainActivity and finish this screen.
 */
package de.gallemex.and_to_and_remote;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.Toast;

import java.lang.reflect.Field;

public class OptionsSettingServer extends ServerMainActivity {
	
	/**
	 * In order, the boxes are: start the server with the app, start on boot, and keep Wi-Fi locked
	 * on.
	 */
	CheckBox checkBox1;
	CheckBox checkBox2;
	CheckBox checkBox3;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optionscreen_server);

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		// Runs before the menu is built, so the action bar shows an overflow button.
		getOverflowMenu();
		loadsavedOptions();
		addListenerOnCheckBox1();
		addListenerOnCheckBox2();
		addListenerOnCheckBox3();
		
		
	}
	@Override
	public void onBackPressed()
	{
		// Back opens ServerMainActivity directly instead of returning through the stack, and this
		// screen is finished.
		final Intent intento = new Intent(this, ServerMainActivity.class);
		startActivity(intento);
		finish();		
	}
	
//******************************************************************************************************************************	   
	private void loadsavedOptions() {
		
			SharedPreferences getPrefs = PreferenceManager
			       .getDefaultSharedPreferences(this);
			//load boolean setting
	       Boolean chkBx01 = getPrefs.getBoolean("de.and2and.control_remote_server_start_with_app", true);
	       // When nothing has been saved, start with app defaults to on, and boot start and the
	       // Wi-Fi lock default to off.
	       if (chkBx01 == true)	checkBox1.setChecked(true);
	       else checkBox1.setChecked(false);
	       
	       Boolean chkBx02 = getPrefs.getBoolean("de.and2and.control_remote_server_start_broadcastreceiver_on_boot", false);
	       if (chkBx02 == true)	checkBox2.setChecked(true);
	       else checkBox2.setChecked(false);
	       
	       Boolean chkBx03 = getPrefs.getBoolean("de.and2and.control_remote_server_start_wifilock", false);
	       if (chkBx03 == true)	checkBox3.setChecked(true);
	       else checkBox3.setChecked(false);
	       
	       
	}
	//******************************************************************************************************************************	
	   public boolean onCreateOptionsMenu(Menu menu) {
	    	getMenuInflater().inflate(R.menu.options_server_menu, menu);
	        return true;
	    }
	   //*****************************************************************************************************************************
	   
	   	private void getOverflowMenu() {

	   	     try {
	   	        ViewConfiguration config = ViewConfiguration.get(this);
	   	        // Setting the private field sHasPermanentMenuKey to false through reflection makes
	   	        // this ViewConfiguration report no hardware menu key, so the overflow button
	   	        // appears in the action bar.
	   	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	   	        if(menuKeyField != null) {
	   	            menuKeyField.setAccessible(true);
	   	            menuKeyField.setBoolean(config, false);
	   	        }
	   	    } catch (Exception e) {
	   	        // Any failure, such as the field not existing, is printed and ignored, and the
	   	        // menu keeps the device's default behaviour.
	   	        e.printStackTrace();
	   	    }
	   	 
	   	}
	   	//******************************************************************************************************************************	
	   	
	   public boolean onOptionsItemSelected(MenuItem item)
	    {
	        // Only the exit item is handled here; other items are passed on to the superclass.
	        switch (item.getItemId())
	        {     
	            case R.id.menu_exitoptions:
	            	Toast.makeText(this, "Options closed", Toast.LENGTH_SHORT).show();
	     			final Intent intento = new Intent(this, ServerMainActivity.class);
	     			startActivity(intento);
	     			finish();
	     			
	            	
	                return true;

	            default:
	                return super.onOptionsItemSelected(item);
	        }

	    }
	   
	 //****************************************************************************************************************************** 
	      	
	   public void addListenerOnCheckBox1() {
		 
		 
			checkBox1.setOnClickListener(new View.OnClickListener() {

				//@Override
				public void onClick(View v) {

					StringBuilder result = new StringBuilder();

					 // The text and the preference are first set for the unchecked state and are
					 // overwritten when the box is checked, so each click stores the box's new
					 // state.
					 result.append("receiver dont start with app now");
	    			
					 savePreferencesBOOL("de.and2and.control_remote_server_start_with_app", false);
					
			if (checkBox1.isChecked())
			{
				// delete(0, 200) clears the builder, because its text is shorter than 200
				// characters.
				result.delete(0, 200);
				result.append("receiver start with app now");
				savePreferencesBOOL("de.and2and.control_remote_server_start_with_app", true);
						}
					  				    
					Toast.makeText(getApplicationContext(), result.toString(), Toast.LENGTH_SHORT).show();

				}

			});
	   }

	   public void addListenerOnCheckBox2() {

			checkBox2.setOnClickListener(new View.OnClickListener() {

				//@Override
				public void onClick(View v) {

					StringBuilder result = new StringBuilder();

					 result.append("disabled start on boot");

					 // Disabling first and then enabling when checked leaves the receiver in the
					 // state the box shows.
					 disableBroadcastReceiver();

			if (checkBox2.isChecked())
			{
				result.delete(0, 200);
				result.append("enabled start on boot");
				enableBroadcastReceiver();
						}

					Toast.makeText(getApplicationContext(), result.toString(), Toast.LENGTH_SHORT).show();

				}

			});
	   }

	   public void addListenerOnCheckBox3() {

				checkBox3.setOnClickListener(new View.OnClickListener() {

						//@Override
						public void onClick(View v) {

							StringBuilder result = new StringBuilder();

							 result.append("wifilock disabled");
							 					 
							 // The lock service is stopped on every click; when the box is checked
							 // it is started again after the battery warning, so checking the box
							 // restarts it.
							 savePreferencesBOOL("de.and2and.control_remote_server_start_wifilock", false);
							 //fire wifilock service stop
							 stopWifilockService();


							
					if (checkBox3.isChecked())
					{
						result.delete(0, 200);
						result.append("keep wifi on");

						savePreferencesBOOL("de.and2and.control_remote_server_start_wifilock", true);
						// The warning only informs the user: the service starts at once, without
						// waiting for OK.
						wfilockMuchPowerwarn();//show warning dialog 
		   				// fire wifilock service init
						startWifilockService();
								}
							  				    
							Toast.makeText(getApplicationContext(), result.toString(), Toast.LENGTH_SHORT).show();

						}

					});
				
//*******************************************************************************************************************************
				
	}
	   
	   private void startWifilockService()
	    {
	    	Intent msgIntent = new Intent(OptionsSettingServer.this, WifiLockService.class);//startnow
	        startService(msgIntent);
	    	
	    }
	   private void stopWifilockService()
	    {
	    	Intent msgIntent = new Intent(OptionsSettingServer.this, WifiLockService.class);
	        stopService(msgIntent);
	    	
	    }
	   
	   private void wfilockMuchPowerwarn()
	   {
	   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	 
	    	builder.setMessage("Wifilock can cause high battery drain!")
	    	       .setTitle("Warning")
	    	       .setCancelable(false)
	    	       .setPositiveButton("OK",
	    	           new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {

	    	        	   dialog.dismiss();
	    	         }
	    	       });
	    	AlertDialog alert = builder.create();
	    	alert.show();	
	   
	   }
	 //**************************************************************************************************************************
	   private void savePreferencesBOOL(String key, boolean value) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, value);
			// commit writes synchronously before it returns.
			editor.commit();
		}
	
//*******************************************************************************************************************************
	  public void enableBroadcastReceiver()
	  {
		  // The preference is saved along with the component state, so that loadsavedOptions can
		  // show it the next time.
		  savePreferencesBOOL("de.and2and.control_remote_server_start_broadcastreceiver_on_boot", true);
		  ComponentName receiver = new ComponentName(this, OnBootCompleteReceiverServer.class);
		  PackageManager pm = this.getPackageManager();
		  // DONT_KILL_APP keeps the running app alive while the component state changes, and the
		  // setting persists across reboots.
		  pm.setComponentEnabledSetting(receiver,
		    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
		    PackageManager.DONT_KILL_APP);
		 }
		
	  public void disableBroadcastReceiver()
	  {
		  savePreferencesBOOL("de.and2and.control_remote_server_start_broadcastreceiver_on_boot", false);
		  ComponentName receiver = new ComponentName(this, OnBootCompleteReceiverServer.class);
		  PackageManager pm = this.getPackageManager();
		  pm.setComponentEnabledSetting(receiver,
		    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
		    PackageManager.DONT_KILL_APP);
		 }
	  

	  }//main class
