/*
 * Finds a receiver on the phone's own Wi-Fi subnet by trying a TCP connection to one port on each
 * host number 1 to 255, and then hands the found address to the client and server services.
 * onCreate reads the port and the phone's own address and starts the background scan. The scan's
 * result either sends the hello command at once or opens a dialog where the user enters an address
 * by hand. The address, port and error dialogs open each other and the scan again in a loop until
 * a host answers. The fields carry the own address, target address and port between the dialogs,
 * the scan task and the command step, and shared preferences carry these values on to the
 * services.
 */
package de.gallemex.and_to_and_remote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkScanner extends ActionBarActivity{

	
	/**
	 * Host currently being probed by the scan, the prefix plus a host number, for example
	 * 192.168.1.17.
	 */
	String IPtoScan;
	/**
	 * Filled in by onCreate and again at the start of every scan.
	 */
	String IPtoScancut;// own network prefix ending with a dot
	/**
	 * Set to true only when a scan finds an open host.
	 */
	Boolean connectsetup;
	
	/**
	 * The phone's own address in dotted form, shown in the scan and address dialogs and appended
	 * to the hello command.
	 */
	String iptext;
	/**
	 * Also overwritten with a rejected manual entry, so that the error dialog names the address
	 * that failed.
	 */
	String actualip;// target ip from preferences
	/**
	 * Stored port string read by the port dialog, used as its hint and as the value when the field
	 * is left empty.
	 */
	String actualport; 
	/**
	 * Port that every probe connects to, and that is stored as the client listen port before the
	 * hello command; set in onCreate and by the port dialog.
	 */
	int actualporttoscan;
	
	/**
	 * Created anew by each scan's onPreExecute and dismissed in onPostExecute, and the scan loop
	 * moves its bar.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Reads the port and the own address, then either reports missing Wi-Fi or starts the
		// first scan.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firststartview);
				
		//get networkports from preferences
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String actualportraw = getPrefs.getString("de.and2and.control_remote_remote_listen_port", "5995");
        // Stripping the non-digits before parsing lets a stored value with stray characters still
        // parse; the default is 5995.
        String actualporttemp = actualportraw.replaceAll("[\\D]", ""); // remove non numeric chars
       actualporttoscan = Integer.parseInt(actualporttemp);
       
       
		WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
		WifiInfo myWifiInfo = myWifiManager.getConnectionInfo(); 
		// getIpAddress packs the address with the first octet in the lowest byte, so the octets
		// are read from the low end up.
		int myIp = myWifiInfo.getIpAddress(); 

		int intMyIp3 = myIp>>>24; // unsigned, so octets above 127 stay positive
		int intMyIp3mod = myIp&0xFFFFFF; 
		int intMyIp2 = intMyIp3mod/0x10000; 
		int intMyIp2mod = intMyIp3mod%0x10000; 
		int intMyIp1 = intMyIp2mod/0x100; 
		int intMyIp0 = intMyIp2mod%0x100;

		//prepare IP list
		iptext = String.valueOf(intMyIp0) +"."+ String.valueOf(intMyIp1) +"."+ String.valueOf(intMyIp2) +"."+ String.valueOf(intMyIp3);
		// An all-zero address means the phone is not on a Wi-Fi network, so there is no subnet to
		// scan.
		if (iptext.equalsIgnoreCase("0.0.0.0"))
		{
			errorNowLan();
		}
		else
		{
		// With the example above this is "192.168.1.", and the scan appends the numbers 1 to 255.
		IPtoScancut = String.valueOf(intMyIp0)+"."+String.valueOf(intMyIp1)+"."+String.valueOf(intMyIp2)+"."; 
		new networkScan().execute();
		}
	}

	//kill back button
	@Override
	public void onBackPressed()
	{
	}
	//*********************************************AND=> send command to rec**************************************
    private void fireHelloCommandToServer() 
    {    	
     	// The listener service is started before the command is queued, and the activity stays
     	// open afterwards. The port that answered is the one to send to.
     	savePreferences("de.and2and.control_remote_client_listen_port", Integer.toString(actualporttoscan));
     	// Must come after the save above, because openServerasListener reads the client listen
     	// port back from preferences to work out the server port.
     	openServerasListener();
    	savePreferences("de.and2and.control_command_TosendNOW", "999998"+iptext);//unique number for ip ack check
    	Intent msgIntent = new Intent(this, ClientService.class);
        startService(msgIntent);
        
        //dont die, wait for server!
    }
//**************************************************************************************************************** 
	//The actual check for socket data
    public static Boolean IPIsOpen(String ip, int port)
	{
		Boolean b;
		try
		{
			// A fresh unconnected socket allows a 240 ms connect timeout, so a silent host costs
			// about a quarter second, and a scan of 255 silent hosts takes about 61 seconds.
			Socket clientSocket = new Socket();
			clientSocket.connect(new InetSocketAddress(ip, port), 240);
			// Closed at once: only whether the port accepts a connection matters, and no data is
			// sent.
			clientSocket.close();
			b = true;
		}
		catch (Exception e)
		{
			// Any failure, whether refused, timed out or unresolvable, counts as closed.
			b = false;
		}
		return b;
	}
//**********************************************open server for auto conn.
    private void openServerasListener()
    {
		//getPREFS
    	SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads back the port that fireHelloCommandToServer stored just before this call.
        String shareListenPortCLIENTraw = getPrefs.getString("de.and2and.control_remote_client_listen_port", "5995"); 
        
        String shareListenPortCLIENTtemp = shareListenPortCLIENTraw.replaceAll("[\\D]", ""); // remove non numeric chars
        int looperportnr = 0;
        
        looperportnr =  Integer.parseInt(shareListenPortCLIENTtemp);
        // The local server listens five below the client port: 5995 gives 5990.
        looperportnr -= 5;
        String listenerport = Integer.toString(looperportnr);
          
 		// Stored before the service is started, so the value is in place when ServerService runs.
 		savePreferences("de.and2and.control_remote_server_listen_port", listenerport);
 		//open Server service now
 		Intent msgIntent = new Intent(this, ServerService.class);
 		startService(msgIntent);
    	
    }
//*************************************error messages*********************************************************** 	
    public void errorNowLan()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	 
    	// The dialog cannot be cancelled, so the only way out is retry, which starts a fresh copy
    	// of this activity and finishes this one, repeating the Wi-Fi check in onCreate.
    	builder.setMessage("No Wlan connection available!")
    	       .setTitle("Error")
    	       .setCancelable(false)
    	       .setPositiveButton("retry",
    	           new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   Intent intent = new Intent();
    	        	   intent.setClass(NetworkScanner.this, NetworkScanner.class);
    	        	   startActivity(intent);
    	        	   finish();
    	        	   dialog.dismiss();
    	         }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();	
    	
    }
    
//***************************************************************************************************************
    private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a value saved here can be read on the next line, as
		// openServerasListener needs.
		editor.commit();
	}
    
//****************************************************************************************************************   
    
public void IPwindow()
{

    //getPREFS
SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	    			
actualip = getPrefs.getString("de.and2and.control_remote_client_send_to_server_ip", "192.168.1.100");
           	    			
    	    		//Show dialog
    				
    				AlertDialog.Builder putinport = new AlertDialog.Builder(this);
    				putinport
    				.setTitle("Set IP")
    				.setMessage("No Connection found! define the IP of your receiver. Your IP is "+iptext+" The target IP should be different on the last three digits")
    				.setCancelable(false);
    				final EditText input = new EditText(this);
    				// Only digits and dots can be typed, so letters or minus signs never reach
    				// validation.
    				input.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
    				input.setHint(actualip);
    				putinport.setView(input);
    				

    				
    				putinport.setPositiveButton("Save IP", new DialogInterface.OnClickListener() {
    					
    					
    									
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							String newString = input.getText().toString();
    							Boolean isIPAdr = false;
    							isIPAdr = isValidIPAdress(newString);
    							// A valid address is probed on the current port; if the port is
    							// open the address is saved as the target and the hello command is
    							// sent, and if it is closed the entry is kept in actualip so that
    							// sorryNoConnection names it.
    							if (isIPAdr == true)
    							{
    							Boolean customIPisopen = IPIsOpen(newString, actualporttoscan);
    							if (customIPisopen == true)
    							{
    								Toast.makeText(NetworkScanner.this, "IP Adress is OPEN", Toast.LENGTH_SHORT).show();
    								savePreferences("de.and2and.control_remote_client_send_to_server_ip", newString);
    								fireHelloCommandToServer();
    							}
    							else
    							{
    					    		 Toast.makeText(NetworkScanner.this, "IP Adress is CLOSED", Toast.LENGTH_SHORT).show();
    					    		 actualip = newString;
    					    		 sorryNoConnection();
    							}						
    							if (isIPAdr == false)
    							{
    								 Toast.makeText(NetworkScanner.this, "No valid adress", Toast.LENGTH_SHORT).show();
    								 sorryNoConnection();
    								
    							}
    							}
    							else
    							{
    								// An invalid entry shows an error dialog whose OK button opens
    								// this dialog again.
    								showIPError();
    								
    							}
    							
    		dialog.dismiss();
    						        	    	   
    						        	    }	
    					});	
    					putinport
    					.setNegativeButton("Rescan", new DialogInterface.OnClickListener() {
    					
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							// Rescan runs the full subnet scan again, which reads the own
    							// address anew.
    							new networkScan().execute();
    							dialog.dismiss();
    					        	    				        	    			           	    			
    							}
    					});
    					
    				putinport.show();

}

private void sorryNoConnection()
{
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	// The three buttons lead to the port dialog, a new scan or the address dialog, so every path
	// ends in another probe.
	builder.setMessage("Cant establish connection to "+actualip+"\nOn the port: "+ actualporttoscan + "\nSomething is wrong! Check your settings an retry.\nNow you can:\n- rescan your network\n- change the port to use\n- change the IP to connect to")                   
	   .setTitle("Error")
	   .setNegativeButton("edit port", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int id) {
           	portchangewindow();
		   	Toast.makeText(NetworkScanner.this, "portchangebutton funzt", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			
		}
	})
      .setNeutralButton("rescan", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
	   		   	new networkScan().execute();
	   			dialog.dismiss();
			}
		})
		    	       
	   .setPositiveButton("edit IP", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int id) {
	   		   	IPwindow();
	   			dialog.dismiss();			
			}
		});
			

	AlertDialog alert = builder.create();
	alert.show();	
	
}
public void showIPError()
{
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 
	builder.setMessage("wrong IP code - must be like: 192.168.1.100")
	       .setTitle("Error")
    	   .setCancelable (false)
    	         .setPositiveButton("OK",
    	            new DialogInterface.OnClickListener() {
    	            public void onClick(DialogInterface dialog, int id) {
    	            	// OK returns to the address dialog for another try.
    	            	IPwindow();
    	            	dialog.dismiss();
    	         }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();		
}
public boolean isValidIPAdress(String inputad)
{
	String adress = inputad;
    boolean isaddr = false; 
	// An empty string skips every check and returns false.
	if ( adress.length() > 0 ) 
	{
		// split drops trailing empty parts, so "1.2.3." yields three parts and fails the count
		// check, while "1..2.3" keeps an empty part, which fails parsing.
		String[] nums = adress.split ("\\.");
        if ( nums.length == 4 ) 
        {
        	for ( String part : nums ) 
        	{
                int i;
                try
                {
                	i = Integer.parseInt (part);
                }
                catch (NumberFormatException e)
                {
                	return false; // an empty or overlong part
                }
                if ( i >= 0 && i <= 255 ) 
                {
                	isaddr = true;

                }
                else
                {
                	// every part has to be in range
                	return false;
                }
        	}
        }
	}
	 return isaddr;
}
//*************************************************************PORT window***********************************************
private void portchangewindow()
{
	//getPREFS
		        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		        // The stored port, 5995 by default, appears in the message and the hint and is
		        // used when the field is left empty.
		        actualport = getPrefs.getString("de.and2and.control_remote_remote_listen_port", "5995");
		    	
		    	//Show dialog
				
				AlertDialog.Builder putinport = new AlertDialog.Builder(this);

				putinport
				.setTitle("Set Port")
				.setMessage("define a port to use. Standard = "+actualport+" If you dont know what to do > press OK to use standard value. It should work fine.")
				.setCancelable(false);
				final EditText input = new EditText(this);
				input.setKeyListener(DigitsKeyListener.getInstance());
				input.setHint(actualport);
				// Digits only and at most four characters, so an entry can range from 0 to 9999.
				input.setFilters(new InputFilter[]{
	                      new InputFilter.LengthFilter(4),
	                      DigitsKeyListener.getInstance()
	                      });
				putinport.setView(input);
				

				
				putinport.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
			    	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newString = input.getText().toString();
						if (newString.equals(""))
						{
							newString = actualport;
							
							Toast.makeText(NetworkScanner.this, "standard port "+newString+" in use!", Toast.LENGTH_SHORT).show();
						}
						
						// Non-digits are stripped again because the fallback value comes from
						// preferences.
						int portifvalid = Integer.parseInt(newString.replaceAll("[\\D]", "")); // remove non numeric chars
						
						// Only ports above 1024 are accepted; 1024 and below go to showNumbError,
						// which opens this dialog again.
						if (portifvalid > 1024)
						{
			    			// The accepted port is stored and used at once for a fresh scan.
			    			savePreferences("de.and2and.control_remote_remote_listen_port", newString);	
			    			actualporttoscan = portifvalid;
			    			
			    		//*****************************check if custom port is standard or not
			    			if (!newString.equalsIgnoreCase("5995"))
			    			{
			    			 Toast.makeText(NetworkScanner.this, "custom port "+newString+" in use!", Toast.LENGTH_SHORT).show();
			    			}

			    		new networkScan().execute();	


			    		dialog.dismiss();
						}
						else
						{
							showNumbError();
						}
		    		
		        dialog.dismiss();    	    			           	    			         	    		

	    				        	    	   
	    				        	    }
						});	

				putinport.show();
		
}
//*******************************************port error******************************************************************************
public void showNumbError()
{
AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 
	builder.setMessage("Port value must be between 1024 and 9999!")
	       .setTitle("Error")
	       .setCancelable(false)
	       .setPositiveButton("OK",
	           new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   // OK returns to the port dialog.
	        	   portchangewindow();
	        	   dialog.dismiss();
	         }
	       });
	AlertDialog alert = builder.create();
	alert.show();
	
	
}



//*********************************************
private class networkScan extends AsyncTask<String, Integer, String> {

	// current host number, set to 255 to stop the scan; volatile, as the cancel sets it on the UI thread
	volatile int i;

	@Override
	protected String doInBackground(String... params) {
		// Recomputes the own address and prefix as onCreate does, so a rescan follows a change of
		// network; returns "true" once a host answers, else "false".
		String scansight = "false";
		WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
		WifiInfo myWifiInfo = myWifiManager.getConnectionInfo(); 
		int myIp = myWifiInfo.getIpAddress(); 

		int intMyIp3 = myIp>>>24; // unsigned, so octets above 127 stay positive
		int intMyIp3mod = myIp&0xFFFFFF; 
		int intMyIp2 = intMyIp3mod/0x10000; 
		int intMyIp2mod = intMyIp3mod%0x10000; 
		int intMyIp1 = intMyIp2mod/0x100; 
		int intMyIp0 = intMyIp2mod%0x100;

		//prepare IP list
		iptext = String.valueOf(intMyIp0) +"."+ String.valueOf(intMyIp1) +"."+ String.valueOf(intMyIp2) +"."+ String.valueOf(intMyIp3);
		IPtoScancut = String.valueOf(intMyIp0)+"."+String.valueOf(intMyIp1)+"."+String.valueOf(intMyIp2)+"."; 
		runOnUiThread(new Runnable() { public void run() { // views change on the UI thread only
		progressDialog.setMessage("Your IP is: "+iptext+"\nscanning network range "+IPtoScancut +"*** (001 > 255)");
		}});
		// Hosts 1 to 255 are probed in turn; the bar's maximum is 255, so the bar shows the
		// current host number.
		for (i=1; i<=255; i++) {
			IPtoScan = IPtoScancut+i;
			progressDialog.setProgress(i);
			Boolean whatid = IPIsOpen(IPtoScan, actualporttoscan);
			if (whatid != false)
			{
				// The first host that answers is stored as the target, and setting i to 255 lets
				// the loop's increment end the scan, so later hosts are not tried.
				scansight = "true";
				savePreferences("de.and2and.control_remote_client_send_to_server_ip", IPtoScan);
				i = 255; //kill
			}
		}
		return scansight;
	}
	
    protected void onPreExecute()
    {
    	super.onPreExecute();

                // onPreExecute runs on the UI thread before doInBackground, so the dialog exists
                // before the loop updates it.
                progressDialog = new ProgressDialog(NetworkScanner.this);
                progressDialog.setMessage("scanning network...");
                progressDialog.setCancelable(true);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setMax(255);
                // Cancelling only ends the loop; onPostExecute still runs with "false" unless a
                // host was already found, so the address dialog appears.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
                {
                	public void onCancel(DialogInterface dialogmain)
                	{                    	
	                	Toast.makeText(NetworkScanner.this, "ProgressDialog Cancelled!", Toast.LENGTH_SHORT).show();
	                    i = 255;
	                }
                });                   
                progressDialog.show();
    }
     
    
    @Override
    protected void onPostExecute(String result) 
    {
        super.onPostExecute(result);
    	// Runs on the UI thread: a found host sends the hello command, and no host opens the
    	// manual address dialog.
    	if (result.equalsIgnoreCase("true"))
    	{
    		connectsetup = true;
    		fireHelloCommandToServer();//open app direct
    	}
    		
    	if (result.equalsIgnoreCase("false"))
    	{
    		//ask for the ip here
    		IPwindow();
    	}
		// Dismissed last, after the follow-up action has started.
		progressDialog.dismiss();
			
    }

	
}




}
