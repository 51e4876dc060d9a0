/*
 * Lists the command names from a string-array resource and lets the user assign one to the button
 * chosen on setButtonBehavior. Tapping a row copies that row's name, details and command string
 * from three parallel resource arrays into fields and shows a preview dialog. Confirming the
 * preview saves those fields to the default shared preferences under keys built from the button
 * text, then shows a success dialog. Its OK button reopens setButtonBehavior and closes this list.
 * CommandArrayget must fill the fields before takenprev or SaveArraysetting read them.
 */
package de.gallemex.and_to_and_remote;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class listViewCommands extends ListActivity  {
	
	/**
	 * Holds the selection state shared by the dialogs and the save step; it is refilled on every
	 * row tap.
	 */
	String[] commandlist_array;
	String[] commandname_array;
	String[] commanddetails_array;
	String commandname;
	String commanddetails;
	String commandcommand;
	String buttontowhich;
	protected void onCreate (Bundle icicle) {
		
		super.onCreate(icicle);
		// The row position also indexes commanddetails_array and commandlist_array, so all three
		// arrays must keep the same order.
		String[] values = getResources().getStringArray(R.array.commandname_array);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.rowlayout, R.id.label, values);
	    setListAdapter(adapter);
	    
	}  //----- oncreate end -----
	
	
	@Override
	public void onBackPressed() {
	MainActivity ma = new MainActivity();
	ma.finishMAIN();		
	Intent intentc = new Intent(this, setButtonBehavior.class);
	startActivity(intentc);
	finish();
}  //----- onbackpressed end  -----

	    
	@Override
        protected void onListItemClick(ListView l, View v, int position, long id) {
	    
           CommandArrayget(position);
        }
	
	public void CommandArrayget(int position) {
   		
		commandname_array = getResources().getStringArray(R.array.commandname_array);
		commanddetails_array = getResources().getStringArray(R.array.commanddetails_array);
		commandlist_array = getResources().getStringArray(R.array.commandlist_array);
		// An index past the end of the details or command array throws
		// ArrayIndexOutOfBoundsException here.
		commandname = commandname_array[position];
		commanddetails = commanddetails_array[position];
		commandcommand = commandlist_array[position];
		// The button text is read at tap time and prefixes every per-button key, so "B1" gives the
		// keys "B1text", "B1detail" and "B1command".
		buttontowhich = setButtonBehavior.selectedButtontext;
	
		takenprev();
		
	}    //----- commandarrayget end -----
	
        
	public void SaveArraysetting() {
		
		savePreferences(buttontowhich + "text", commandname);
		savePreferences(buttontowhich + "detail", commanddetails);
		savePreferences(buttontowhich + "command", commandcommand);
		// These two keys hold only the most recently saved command, and each save overwrites them.
		savePreferences("de.and2and.control_remote_opt_actual_name", commandname);
	    savePreferences("de.and2and.control_remote_opt_actual_detail", commanddetails);
	    finishit();
	    showsuccess();
		
	}  // ------ SaveArraysetting end -----
	
	
	public void finishit() {
		setButtonBehavior intente = new setButtonBehavior();
		intente.finishit();
   }  // ----- finishit end -----

	          	
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so each value is stored before the next call.
		editor.commit();
	}  // --- saveprefences end ----
	
		
	public void showsuccess () {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("new command:    "+commandname+"     set up successful!")
             .setTitle("Android2Android remote")
               .setCancelable(false)
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   dialog.dismiss();
                   // After OK, control returns to setButtonBehavior and this list is finished.
                   Intent intente = new Intent(listViewCommands.this, setButtonBehavior.class);
                   startActivity(intente);
                   finish();
                        
            	   }
               });
             
        AlertDialog alert = builder.create();
        alert.show();
		
	}   //----- success show END -----

	       
	public void takenprev() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Details:     "+commanddetails)
               .setTitle(commandname)
               .setCancelable(true)
               .setPositiveButton("take it!", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   
					SaveArraysetting(); 
                   
            	   }
               });
         // Back only closes the preview and saves nothing, so the user can pick another row.
         builder.setNegativeButton("back", new DialogInterface.OnClickListener() {
        	    public void onClick(DialogInterface dialog, int which) {
        	
        	                dialog.dismiss();
        	
        	 }});
        AlertDialog alert = builder.create();
        alert.show();
		
	}    //----- takenprev end -----

}  //----- listViewCommands END ------
