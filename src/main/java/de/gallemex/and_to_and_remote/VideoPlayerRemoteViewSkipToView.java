/*
 * Shows a seek dialog for the remote video player. The launching intent carries duration and
 * position in milliseconds, and a SeekBar spans that range. Releasing the bar sends a jump command
 * with the chosen millisecond offset through the default preferences and ClientService. The OK
 * button closes both the dialog and this activity.
 */
package de.gallemex.and_to_and_remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

public class VideoPlayerRemoteViewSkipToView extends Activity {
	
	/**
	 * Raw strings split from the "extraText" extra; onCreate parses them into ints.
	 */
	String nowDuration, nowPosition;
	/**
	 * Prefix of every jump command; the target milliseconds are appended to it as decimal digits.
	 */
	String jumpCode = "799941";
	Dialog dialog;
	private SeekBar seekbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear);	
		
		Bundle extras = getIntent().getExtras();
		String conctatenatedStringvideo = extras.getString("extraText");	
		
		// Expects the extra to hold at least two parts separated by "#####", duration first and
		// position second, e.g. "125000#####61000"; with fewer parts, reading parts[1] throws.
		String[] parts = conctatenatedStringvideo.split("#####");
		nowDuration = parts[0]; 
		nowPosition = parts[1];

		int intnowDuration = 0, intnowPosition = 0;
		// A value that fails to parse stays 0; if only the position fails, the already parsed
		// duration is kept. The dialog opens either way.
		try
		{
		    intnowDuration = Integer.parseInt(nowDuration);
		    intnowPosition = Integer.parseInt(nowPosition);
		}
		catch (NumberFormatException nfe)
		{
		    System.out.println("Could not parse " + nfe);
		}
		
		showSeekToAlertDialog(intnowDuration, intnowPosition);
	}
	
	 @Override
	  protected void onResume() { 
	    super.onResume();
	}
	
    @Override
	protected void onDestroy() {	
		super.onDestroy();		
	}
	
	private void showSeekToAlertDialog(int durationI, int positionI) {
		
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.videoplayer_seekbar_dialog);
		dialog.setTitle("jump to:");
		dialog.setCancelable(true);
		
		
		TextView textduration = (TextView) dialog.findViewById(R.id.whole_duration_text);
		TextView textposition = (TextView) dialog.findViewById(R.id.position_text);	
		seekbar = (SeekBar) dialog.findViewById(R.id.videoplayer_remote_seekbar);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// Formats milliseconds as whole minutes plus leftover seconds: 125000 ms gives 2 min and
		// 125 - 120 = 5 sec.
		textduration.setText(String.format("%d min, %d sec",
	    	    TimeUnit.MILLISECONDS.toMinutes(durationI),
	    	    TimeUnit.MILLISECONDS.toSeconds(durationI) - 
	    	    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationI))     	   
	    	));		
		textposition.setText(String.format("%d min, %d sec",
	    	    TimeUnit.MILLISECONDS.toMinutes(positionI),
	    	    TimeUnit.MILLISECONDS.toSeconds(positionI) - 
	    	    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(positionI))     	   
	    	));		
		
		seekbar.setClickable(false);
        // The bar's range is the duration in milliseconds, so each progress step is one
        // millisecond.
        seekbar.setMax((durationI));
        seekbar.setProgress(positionI);
        
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the latest value while dragging; the command is sent only once the touch ends,
            // not on each change.
            int progressChanged = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            	progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String jumpto = String.format("%d min, %d sec",
                	    TimeUnit.MILLISECONDS.toMinutes(progressChanged),
                	    TimeUnit.MILLISECONDS.toSeconds(progressChanged) - 
                	    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progressChanged))     	   
                	) ;
                Toast.makeText(VideoPlayerRemoteViewSkipToView.this, "jump to: " + jumpto, Toast.LENGTH_SHORT).show();
                TextView textjumpto = (TextView) dialog.findViewById(R.id.position_to_jump_text);
                textjumpto.setText(jumpto);
                
                // For example, releasing at 90000 sends "799941" + "90000" = "79994190000".
                seekTo(progressChanged);
            }
        });
		
		// OK closes the dialog and then the activity, whose own layout is only the backdrop for
		// the dialog.
		dialogButton.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {
	              dialog.dismiss();
	              finish();
	           }
	        });
		
		dialog.show();
		
		
		} 
	
		private void seekTo(int progressChanged) {
			
			// Written with commit() before ClientService starts, so the code is stored before the
			// service is started.
			String intToSend = Integer.toString(progressChanged);
						
			savePreferences("de.and2and.control_command_TosendNOW",
					jumpCode + intToSend);
            startService(new Intent(VideoPlayerRemoteViewSkipToView.this, ClientService.class));
		
	}
		
		private void savePreferences(String key, String value) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(VideoPlayerRemoteViewSkipToView.this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	
	}
