package de.gallemex.and_to_and_remote;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;

@SuppressLint("Override") @SuppressWarnings("deprecation")
public class MainActivity extends ActionBarActivity
                               implements View.OnClickListener {

	/**
	 * The six remote buttons, bound in onCreate and all routed to onClick.
	 */
	ImageButton imageButton1;
	ImageButton imageButton2;
	ImageButton imageButton3;
	ImageButton imageButton4;
	ImageButton imageButton5;
	ImageButton imageButton6;

	ProgressDialog progressDialog;
	
	/**
	 * Hold the last values read for the dialogs and clicks. The dialog defaults differ: .100 here
	 * for the address, .104 in onClick.
	 */
	String actualip, actualport, actualportOnClick, actualIPOnClick;
	
	@SuppressLint("Override")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lets IPIsOpen open sockets on the UI thread. Without this policy, API 11 and later throw
		// NetworkOnMainThreadException on the first button press. It must be set before any click
		// can reach the network.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
	  	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	  	      StrictMode.setThreadPolicy(policy);
	  	    }
		
		super.onCreate(savedInstanceState);
		// Runs before setContentView. A stored "nothing", which is also the default when the key
		// is unset, opens checkTargetSystem and finishes this activity. "server" opens
		// ServerMainActivity but keeps this one. finish() only schedules the end, so the rest of
		// onCreate still runs.
		checkwhichTostart();
		setContentView(R.layout.activity_main);		
		getOverflowMenu();
		final ActionBar actionBar=getSupportActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(false);
    	actionBar.setDisplayShowTitleEnabled(true);
    	actionBar.setTitle("Android2Android remote");
    	actionBar.setIcon(R.drawable.ic_launcher);
    	actionBar.setDisplayShowCustomEnabled(true);
  	
		imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton4 = (ImageButton) findViewById(R.id.imageButton4);
		imageButton5 = (ImageButton) findViewById(R.id.imageButton5);
		imageButton6 = (ImageButton) findViewById(R.id.imageButton6);
		
		imageButton1.setOnClickListener(this);
		imageButton2.setOnClickListener(this);
		imageButton3.setOnClickListener(this);
		imageButton4.setOnClickListener(this);
		imageButton5.setOnClickListener(this);
		imageButton6.setOnClickListener(this);
		
		
		// Must follow the findViewById calls, because it sets images on the imageButton fields.
		loadSavedPreferences();
		
		// Disables the boot receiver each time the remote screen is created. DONT_KILL_APP keeps
		// the running process alive while the component state changes.
		ComponentName receiver = new ComponentName(this, OnBootCompleteReceiverServer.class);
		PackageManager pm = getPackageManager();
		pm.setComponentEnabledSetting(receiver,
		         PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
		         PackageManager.DONT_KILL_APP);
			

		
	}

	/**
	 * Sends the user to the home screen instead of finishing, so this activity stays in its task.
	 */
	@Override
	public void onBackPressed() {
		 Intent startMain = new Intent(Intent.ACTION_MAIN);
		 startMain.addCategory(Intent.CATEGORY_HOME);
		 startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(startMain);
	}

	@SuppressLint("Override")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		  getMenuInflater().inflate(R.menu.menu, menu);
		  return true; 
		 }
	
	/**
	 * Forces the private ViewConfiguration flag to false so the action bar shows an overflow
	 * button even on devices with a hardware menu key. getDeclaredField throws rather than
	 * returning null when the field is absent. Any failure is only logged and the menu falls back
	 * to the default behaviour.
	 */
	private void getOverflowMenu() {
		 
	     try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}	
	
	@SuppressLint("Override")
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		  // Same preset sequence as the "set up!" button in showWelcomeScreen; change both
		  // together.
		  case R.id.menu_setButtons:
			  	// to set up buttonbehaviour
				savePreferencesSTRING("de.and2and.control_remote_opt_actual_name", "nothing selected");
				savePreferencesSTRING("de.and2and.control_remote_opt_actual_detail", "---");
				savePreferencesSTRING("de.and2and.control_remote_small_icon_number", "00");
				savePreferencesBOOL("de.and2and.control_remote_combutt_clickable", false);
				
		        // getIdentifier returns 0 if the drawable name is not found, and that 0 is what
		        // gets stored.
		        int resIDimg=getResources().getIdentifier("button_touchleft", "drawable", getPackageName());
		        savePreferencesINT("de.and2and.control_remote_medium_preview", resIDimg);
		        savePreferencesBOOL("de.and2and.control_remote_showscreen_one", false);
				Intent intentc=new Intent(this, setButtonBehavior.class);
				startActivity(intentc);
			    return true;	    
		  case R.id.menu_changeport:
			  portwindow();
			  return true;
		  case R.id.menu_settargetip:
			  	IPwindow();
			  	return true;
		  case R.id.menu_options:
			  	Toast.makeText(MainActivity.this,  "Options is Selected - nothing yet", Toast.LENGTH_SHORT).show();				  	
			  	return true;
		  case R.id.menu_restart:
			  Toast.makeText(MainActivity.this, "restart is Selected - nothing yet", Toast.LENGTH_SHORT).show();
				return true;		
		  case R.id.menu_exit:
			  String reset = "000000";
			  savePreferencesSTRING("de.and2and.control_remote_letitrock_go", reset);
			  savePreferencesSTRING("de.and2and.control_remote_letitrock_EXTRA_text", reset);
			  Toast.makeText(MainActivity.this, "Android2Android remote host closed", Toast.LENGTH_SHORT).show();
			  
              // Stops the server service before leaving. The two keys above are reset to "000000",
              // whereas startServeraslistener resets them to "null".
              stopService(new Intent(MainActivity.this, ServerService.class));   
              Intent startMain = new Intent(Intent.ACTION_MAIN);
    		  startMain.addCategory(Intent.CATEGORY_HOME);
	    	  startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	  startActivity(startMain);
	    	  finish();
	    	  return true;
		  default:
		   return super.onOptionsItemSelected(item);
	    }	    
	  }
	
	@Override
	public void onClick(View src) {
	 // The fields are refreshed on every click. Each case below re-reads the same keys itself.
	 SharedPreferences sharedPreferencesCont = PreferenceManager.getDefaultSharedPreferences(this);	
	 actualportOnClick = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port" , "5995"); 
	 actualIPOnClick = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");
	   switch (src.getId()) {
	  
	    case R.id.imageButton1:   	
	         // where to connect:
	    	   	 String actIP1 = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");	         
	         String actPORTraw1 = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port" , "5995") ; 
	         
	        	       	 // Strips every non-digit before parsing, so "59 95" becomes 5995. A value
	        	       	 // with no digits leaves "", and parseInt throws NumberFormatException on
	        	       	 // it. More than ten digits overflow int and also throw.
	        	       	 int actPORT1 = Integer.parseInt(actPORTraw1.replaceAll("[\\D]", "")); // only numbers			 
			 Boolean listenSErvRunning1 = IPIsOpen(actIP1, actPORT1);
			    if (!listenSErvRunning1) {
			    	Toast.makeText(this, "No connect. Try again", Toast.LENGTH_SHORT).show();
			}
		  // Order matters. The local server is checked or started first. Then the command is
		  // committed to the shared key that ClientService reads, and only then is the service
		  // started.
		  if (listenSErvRunning1)    {
			  startServeraslistener();      
	         String imgBut01Command = sharedPreferencesCont.getString("de.and2and.control_but01_command", "999999x");	    
	         savePreferences("de.and2and.control_command_TosendNOW", imgBut01Command);
	         startService(new Intent(MainActivity.this, ClientService.class));
		  }	
		  break;
	         
	    case R.id.imageButton2:
		         //where to connect:
		    	String actIP2 = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");	         
		        String actPORTraw2 = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port" , "5995") ; 
		        
		       int actPORT2 = Integer.parseInt(actPORTraw2.replaceAll("[\\D]", "")); // only number	
			 Boolean listenSErvRunning2 = IPIsOpen(actIP2, actPORT2);
			    if (!listenSErvRunning2) {
			    	Toast.makeText(this, "No connect. Try again", Toast.LENGTH_SHORT).show();
			}
		  if (listenSErvRunning2)    {
			  startServeraslistener();      
		         String imgBut02Command = sharedPreferencesCont.getString("de.and2and.control_but02_command", "999999x");	      
		         savePreferences("de.and2and.control_command_TosendNOW", imgBut02Command);
		         startService(new Intent(MainActivity.this, ClientService.class));
			  }	
		  break;

	    case R.id.imageButton3:
		         //where to connect:
		        String actIP3 = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");	         
		         String actPORTraw3 = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port" , "5995") ; 
		         
		        int actPORT3 = Integer.parseInt(actPORTraw3.replaceAll("[\\D]", "")); // only number		 
				 Boolean listenSErvRunning3 = IPIsOpen(actIP3, actPORT3);
				    if (!listenSErvRunning3) {
				    	Toast.makeText(this, "No connect. Try again", Toast.LENGTH_SHORT).show();
				}
			  if (listenSErvRunning3)    {
				  startServeraslistener();      
			         String imgBut03Command = sharedPreferencesCont.getString("de.and2and.control_but03_command", "999999x");	    
			         savePreferences("de.and2and.control_command_TosendNOW", imgBut03Command);
			         startService(new Intent(MainActivity.this, ClientService.class));
				  }	
			  break;
			  

	    case R.id.imageButton4:
		         //where to connect:
		         String actIP4 = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");	         
		         String actPORTraw4 = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port" , "5995") ; 
		         
		       int actPORT4 = Integer.parseInt(actPORTraw4.replaceAll("[\\D]", "")); // only number			 
				 Boolean listenSErvRunning4 = IPIsOpen(actIP4, actPORT4);
				    if (!listenSErvRunning4) {
				    	Toast.makeText(this, "No connect. Try again", Toast.LENGTH_SHORT).show();
				}
			  if (listenSErvRunning4)    {
				  startServeraslistener();      
			         String imgBut04Command = sharedPreferencesCont.getString("de.and2and.control_but04_command", "999999x");	    		    
			         savePreferences("de.and2and.control_command_TosendNOW", imgBut04Command);
			         startService(new Intent(MainActivity.this, ClientService.class));
				  }	    	  
		  break;
		  
		// imageButton6 sends the but05 command and imageButton5 sends but06. This matches the icon
		// swap in loadSavedPreferences, so icon and command stay paired.
		case R.id.imageButton6:
		        //where to connect:
		        String actIP5 = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");	         
		        String actPORTraw5 = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port" , "5995") ; 
		        
		        int actPORT5 = Integer.parseInt(actPORTraw5.replaceAll("[\\D]", "")); // only number			 
				 Boolean listenSErvRunning5 = IPIsOpen(actIP5, actPORT5);
				    if (!listenSErvRunning5) {
				    	Toast.makeText(this, "No connect. Try again", Toast.LENGTH_SHORT).show();
				}
			  if (listenSErvRunning5)    {
				  startServeraslistener();      
			         String imgBut05Command = sharedPreferencesCont.getString("de.and2and.control_but05_command", "999999x");      
			         savePreferences("de.and2and.control_command_TosendNOW", imgBut05Command);
			         startService(new Intent(MainActivity.this, ClientService.class));
				  }	    	  
		  break;
		  
		case R.id.imageButton5:
		         //where to connect:
		         String actIP6 = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.104");	         
		         String actPORTraw6 = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port" , "5995") ; 
		         
		       int actPORT6 = Integer.parseInt(actPORTraw6.replaceAll("[\\D]", "")); // only number			 
				 Boolean listenSErvRunning6 = IPIsOpen(actIP6, actPORT6);
				    if (!listenSErvRunning6) {
				    	Toast.makeText(this, "No connect. Try again", Toast.LENGTH_SHORT).show();
				}
			  if (listenSErvRunning6)    {
				  startServeraslistener();     
			         String imgBut06Command = sharedPreferencesCont.getString("de.and2and.control_but06_command", "999999x");	    		    
			         savePreferences("de.and2and.control_command_TosendNOW", imgBut06Command);
			         startService(new Intent(MainActivity.this, ClientService.class));
				  }	    	  		  
		  break;		 
	   }
	 }	
	
	/**
	 * Resets the server's pending action to the string "null", then probes this device's own Wi-Fi
	 * address on the server listen port (default 5990). ServerService is started only when nothing
	 * accepts there.
	 */
	private void startServeraslistener()  // checks if server runs along and starts it if not
	{
		SharedPreferences sharedPreferencesCont; 
		sharedPreferencesCont = PreferenceManager.getDefaultSharedPreferences(this);
		savePreferencesSTRING("de.and2and.control_remote_letitrock_go", "null"); // RESET - so the button of the server does nothing in the beginn.
		savePreferencesSTRING("de.and2and.control_remote_letitrock_EXTRA_text", "null"); //also reset
		
		String servListenPort = sharedPreferencesCont.getString("de.and2and.control_remote_server_listen_port" , "5990") ;	
		
		WifiManager myWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE); 
        WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
        // getIpAddress packs the first octet into the lowest byte; the mask reads it as unsigned
        // so octets above 127 don't make the long negative.
        long myIp = myWifiInfo.getIpAddress() & 0xFFFFFFFFL; // unsigned, so octets above 127 stay positive
        
        long intMyIp3 = myIp/0x1000000;
        long intMyIp3mod = myIp%0x1000000;
        long intMyIp2 = intMyIp3mod/0x10000;
        long intMyIp2mod = intMyIp3mod%0x10000;
        long intMyIp1 = intMyIp2mod/0x100;
        long intMyIp0 = intMyIp2mod%0x100;
        String iptext = String.valueOf(intMyIp0)+"."+String.valueOf(intMyIp1)+ "."+String.valueOf(intMyIp2)+"."+String.valueOf(intMyIp3); 
 
        int serlsport = Integer.parseInt(servListenPort.replaceAll("[\\D]", ""));
		Boolean listenSErvRunning = IPIsOpen(iptext, serlsport);
		    if (!listenSErvRunning) {               
                  Intent myServerService = new Intent(MainActivity.this, ServerService.class);
                  startService(myServerService);
            }	
	}
	
	/**
	 * Blocking probe that returns true only if a TCP connect succeeds within 350 ms. Any exception
	 * gives false, including a refused connection, a timeout or an unparsable address. The result
	 * is never null.
	 */
	public static Boolean IPIsOpen(String ip, int port) {
        Boolean isOnline = true;
        try {
        		Socket s = new Socket();   
        		s.connect(new InetSocketAddress(ip, port), 350);
        		s.close();        		 
        }
        catch (Exception e) {
               isOnline = false;
        }
        return isOnline;
  }

	private void savePreferencesSTRING(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and its boolean result is ignored. The value is stored
		// before the caller's next step, such as starting a service.
		editor.commit();
	}
	
	private void savePreferencesBOOL(String key, boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private void savePreferencesINT(String key, int value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
		
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private void loadSavedPreferences() {				
		//prepare remote window
		SharedPreferences sharedPreferencesCont = PreferenceManager.getDefaultSharedPreferences(this);
				
		String buttext01 = sharedPreferencesCont.getString("de.and2and.control_but01_text" , "nothing yet") ;
		String buttext02 = sharedPreferencesCont.getString("de.and2and.control_but02_text" , "nothing yet");
		String buttext03 = sharedPreferencesCont.getString("de.and2and.control_but03_text", "nothing yet");
		String buttext04 = sharedPreferencesCont.getString("de.and2and.control_but04_text" , "nothing yet") ;
		String buttext05 = sharedPreferencesCont.getString("de.and2and.control_but05_text" , "nothing yet");
		String buttext06 = sharedPreferencesCont.getString("de.and2and.control_but06_text" , "nothing yet");
		
		int resIDgo=getResources().getIdentifier("button_blank", "drawable", getPackageName());
		// Icons are stored as drawable resource ids. The blank button image is the fallback when
		// unset.
		Integer buticon01 = sharedPreferencesCont.getInt("de.and2and.control_but01_ico", resIDgo); 
		Integer buticon02 = sharedPreferencesCont.getInt("de.and2and.control_but02_ico", resIDgo); 
		Integer buticon03 = sharedPreferencesCont.getInt("de.and2and.control_but03_ico", resIDgo); 
		Integer buticon04 = sharedPreferencesCont.getInt("de.and2and.control_but04_ico", resIDgo); 
		Integer buticon05 = sharedPreferencesCont.getInt("de.and2and.control_but05_ico", resIDgo);
		Integer buticon06 = sharedPreferencesCont.getInt("de.and2and.control_but06_ico", resIDgo);
				
		TextView editText01 = (TextView) findViewById(R.id.textView1);
		TextView editText02 = (TextView) findViewById(R.id.textView2);
		TextView editText03 = (TextView) findViewById(R.id.textView3);
		TextView editText04 = (TextView) findViewById(R.id.textView4);
		TextView editText05 = (TextView) findViewById(R.id.textView5);
		TextView editText06 = (TextView) findViewById(R.id.textView6);
		
		editText01.setText(buttext01);	
		editText02.setText(buttext02);
		editText03.setText(buttext03);	
		editText04.setText(buttext04);
		editText05.setText(buttext05);	
		editText06.setText(buttext06);
		
		imageButton1.setImageResource(buticon01);
		imageButton2.setImageResource(buticon02);
		imageButton3.setImageResource(buticon03);
		imageButton4.setImageResource(buticon04);			
		// Icons for buttons 5 and 6 are crossed here, while the text views stay in order. Keep
		// this in step with the command mapping in onClick.
		imageButton5.setImageResource(buticon06);
		imageButton6.setImageResource(buticon05);
		
		// The welcome dialog appears only when the flag equals "firststart", ignoring case.
		// Clearing it right after means it shows once.
		String installiert=sharedPreferencesCont.getString("de.and2and.control_firststart_for_remote", ""); 
		if(installiert != null && !installiert.isEmpty() && installiert.equalsIgnoreCase("firststart"))
			{
				MainActivity.this.showWelcomeScreen();
				savePreferencesSTRING("de.and2and.control_firststart_for_remote","");
			}
		}
	
	private void checkwhichTostart()
	{
		SharedPreferences sharedPreferencesCont = PreferenceManager.getDefaultSharedPreferences(this);
		String whichtostart = sharedPreferencesCont.getString("de.gallemex.and_to_and_remote_remote-server_which_should_start" , "nothing");
		String startserver = "server";
		String newdontknow = "nothing";
		if(whichtostart.equalsIgnoreCase(startserver))
		{
			Intent intentc=new Intent(this, ServerMainActivity.class);
			startActivity(intentc);
		}
		if(whichtostart.equalsIgnoreCase(newdontknow))
		{
			Intent intentc=new Intent(this, checkTargetSystem.class);
			startActivity(intentc);
			finish();
		}
	}
	
	/**
	 * Not cancelable by the user, so whoever calls this must dismiss progressDialog.
	 */
	public boolean showwaitingscreenStart()
	{
		progressDialog = ProgressDialog.show(MainActivity.this, "Loading.", "Please wait..."); 
		progressDialog.setCancelable(false);
		return true;
	}
	
	public void finishMAIN()
	{
		finish();
	}
	
	@SuppressLint("Override") 
	@Override
	public void onResume() { // registers the client status receiver	 
	 super.onResume();
	 // Must stay paired with unregisterReceiver in onPause. Unregistering a receiver that was
	 // never registered throws IllegalArgumentException.
	 registerReceiver(broadcastReceiverMain, new IntentFilter("de.and_2:and_remote_client_status")); 
	}
	 
	@SuppressLint("Override") 
	@Override
	public void onPause() { // unregisters the client status receiver
	 super.onPause();
	 unregisterReceiver(broadcastReceiverMain);
	}		
		
	private BroadcastReceiver broadcastReceiverMain = new BroadcastReceiver()
	{     
	@Override               
	public void onReceive(Context context, Intent intent) {               
		  // The status extra is read and discarded; no state changes on receipt.
		  intent.getStringExtra("clientstatus");
	  }
	};
      
	public void portwindow()
	{
		final SharedPreferences sharedPreferencesCont = PreferenceManager.getDefaultSharedPreferences(this);
		actualport = sharedPreferencesCont.getString("de.and2and.control_remote_client_listen_port", "5995");
		AlertDialog.Builder putinport = new AlertDialog.Builder(this);
		putinport.setTitle("Set Port");
		putinport.setMessage("define port to use. Standard = 5995" + " | actual setting = " + actualport);
			
		final EditText input = new EditText(this); 
		input.setKeyListener(DigitsKeyListener.getInstance());// Only Digits
		input.setHint(actualport);
		// The length filter caps input at four digits, so the largest accepted port is 9999.
		input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4), DigitsKeyListener.getInstance()});
		putinport.setView(input);												
			
		putinport.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			  String newString =input.getText().toString(); 
			  	// Empty input falls back to the current port but still shows the error dialog. Its
			  	// OK reopens this dialog.
			  	if (newString.equals("")) {
			  		newString=actualport;
			  		showNumbError();
				  }
			  	int i = Integer.parseInt(newString.replaceAll("[\\D]", ""));
			  	int smallest = 1024;
			  	
			  	// Only values above 1024 are saved; 1024 and below show the error dialog.
			  	if (i>smallest)
				  {
			  		savePreferences("de.and2and.control_remote_client_listen_port" , newString);	
					dialog.dismiss();
				  }
			  	else
				  {
			  		showNumbError();
				  }	
			  dialog.dismiss();
			}
		});
			
		putinport.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
		putinport.show();
	}
	
	/**
	 * The OK button reopens portwindow, so a bad entry loops back to the input dialog.
	 */
	public void showNumbError(){
		
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		
		builder2.setMessage("Port value must be between 1024 and 9999!")
		       .setTitle("Error")
		       .setCancelable(false)
		       .setPositiveButton("OK",
		           new DialogInterface.OnClickListener() {
		       @Override
		       public void onClick(DialogInterface dialog, int id) {
		    	   portwindow();		    	   
		    	   dialog.dismiss();
		           
		       }});
		AlertDialog alert = builder2.create();
		alert.show();
	}
	
	public void IPwindow()
	{
		final SharedPreferences sharedPreferencesCont = PreferenceManager.getDefaultSharedPreferences(this);
		actualip = sharedPreferencesCont.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.100");
		AlertDialog.Builder putinport = new AlertDialog.Builder(this);
		putinport.setTitle("Set IP");
		putinport.setMessage("define the IP of your server." + "\n actual setting = " + actualip );
			
		final EditText input = new EditText(this); 
		// Restricts typing to digits and dots. No octet format or range check is made before
		// saving.
		input.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		input.setHint(actualip);
		putinport.setView(input);												
		
		putinport.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			  String newString =input.getText().toString(); 
			  	// Empty input keeps the current address, saves it again and opens the error
			  	// dialog, whose OK reopens this one.
			  	if (newString.equals("")) {
			  		newString=actualip;
			  		showIPError();
				  }	
			  	savePreferences("de.and2and.control_remote_client_send_to_server_ip" , newString);	
			    dialog.dismiss();
			}
		});
			
		putinport.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
									
				dialog.dismiss();
			}
		});
		putinport.show();
	}
		
	public void showIPError(){
		
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		
		builder2.setMessage("wrong IP code - must be like: 192.168.1.100")
		       .setTitle("Error")
		       .setCancelable(false)
		       .setPositiveButton("OK",
		           new DialogInterface.OnClickListener() {
		       @Override
		       public void onClick(DialogInterface dialog, int id) {
		    	   IPwindow();		    	   
		    	   dialog.dismiss();
		           
		       }});
		AlertDialog alert = builder2.create();
		alert.show();
	}
	
	/**
	 * Only closes itself; it does not retry or reopen anything.
	 */
	public void showConnectionError(){
		
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		
		builder2.setMessage("No connection available! Wifi down?")
		       .setTitle("Error")
		       .setCancelable(false)
		       .setPositiveButton("OK",
		           new DialogInterface.OnClickListener() {
		       @Override
		       public void onClick(DialogInterface dialog, int id) {
		    	   dialog.dismiss();
		           
		       }});
		AlertDialog alert = builder2.create();
		alert.show();
	}
	
	private void showWelcomeScreen(){
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		
		builder2.setMessage("Welcome, this is your first start!\n"+
				"Please set up some functions and icons.\n"+
				"have fun!")
			       .setTitle("Welcome to Android2Android remote")
			       .setPositiveButton("set up!",
			           new DialogInterface.OnClickListener() {
			       @Override
			       public void onClick(DialogInterface dialog, int id) {
			    	   // to set up buttonbehaviour
						savePreferencesSTRING("de.and2and.control_remote_opt_actual_name", "nothing selected");
						savePreferencesSTRING("de.and2and.control_remote_opt_actual_detail", "---");
						savePreferencesSTRING("de.and2and.control_remote_small_icon_number", "00");
						savePreferencesBOOL("de.and2and.control_remote_combutt_clickable", false);
						
				        int resIDimg=getResources().getIdentifier("button_touchleft", "drawable", getPackageName());
				        savePreferencesINT("de.and2and.control_remote_medium_preview", resIDimg);
				        savePreferencesBOOL("de.and2and.control_remote_showscreen_one", false);
						Intent intentc=new Intent(MainActivity.this, setButtonBehavior.class);
						startActivity(intentc);					    
			    	   dialog.dismiss();
			           
			       }})
			       .setNegativeButton("not yet", new DialogInterface.OnClickListener() {
				           @Override
				           public void onClick(DialogInterface dialog, int id) {
				        	   				        	  
				        	   dialog.dismiss();
				       }});
			AlertDialog alert = builder2.create();
			alert.show();
		}

}
