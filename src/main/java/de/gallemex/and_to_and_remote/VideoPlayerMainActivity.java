/*
 * Plays videos from the device's media store in a VideoView and lets a remote drive playback
 * through broadcasts. onCreate loads the video list into a ListView and also stores it as one
 * delimited string in the default shared preferences. onResume registers a receiver for the
 * video-control action, and every received intent goes to four handlers, each of which acts only
 * on its own extra. Every outgoing message is written to the same shared-preference key and then
 * ClientService is started, so the value must be saved before the service start. videoPosn,
 * videoTitle and videoArtist are shared by list taps, remote selection and next/previous, while a
 * Handler refreshes the time labels.
 */
package de.gallemex.and_to_and_remote;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The MediaPlayerControl methods are called by the remote handlers in this class and forward to
 * the VideoView; the MediaController itself is attached to the VideoView in playTrack, songPicked
 * and startremoteselectedVid.
 */
public class VideoPlayerMainActivity extends Activity implements MediaController.MediaPlayerControl {
	
	private VideoView myVideoView;
	private MediaController mediaControls;
	private ListView videoListView; //video list
	private ArrayList<Video> videoList; //List of videos
	/**
	 * Index into videoList read by playTrack and moved by playNext and playPrev. setVideo sets it
	 * from a remote selection; songPicked leaves it unchanged.
	 */
	private int videoPosn; //current videos position
	
	static boolean active = false;
	TextView textView1, textView2,textView3, textView4,textView5, textView6;
	private int position = 0;
	private String videoTitle = ""; // Title of current playng song
	private String videoArtist = ""; //Artist of current playing song
	/**
	 * Set by goFullscreenView and read by rotateScreenView to decide whether fullscreen must be
	 * rebuilt around an orientation change.
	 */
	boolean runAsFullscreen = false;
	
	/**
	 * Created during construction on the main thread, so updateViewer runs on the UI thread and
	 * may touch the text views.
	 */
	private  Handler durationHandler = new Handler(); 
	
	//Broadcast receiver for remote control commands:
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
	      @Override
	      public void onReceive(Context context, Intent intent) {
	    	  //Choose accocordingly sent remote control command
	    	  controlVIDEO(intent);
	    	  // Each handler returns at once when its extra is missing, so one intent can trigger
	    	  // several actions, in this order.
	    	  startremoteselectedVid(intent);
	    	  getDurationForJump(intent);
	    	  setUserTimeToJumpTo(intent);	
	      }
	    };
	    
	    //Update duration change of video:
	    private Runnable updateViewer = new Runnable() {
	    	public void run() {
	    		// Values are in milliseconds, for example duration 125000 and position 20000 leave
	    		// 105000, shown as "1 min, 45 sec".
	    		double timeRemaining = getDuration() - getCurrentPosition();
	    		textView4.setText(String.format("%d min, %d sec", 
	    				TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
	    				TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - 
	    				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
	    		textView6.setText(String.format("%d min, %d sec",  
	    				TimeUnit.MILLISECONDS.toMinutes(getDuration()),
	    				TimeUnit.MILLISECONDS.toSeconds(getDuration())-
	    				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(getDuration()))));
	    		// Reposting itself keeps the refresh going until startdurationViewUpdate or
	    		// onDestroy removes it.
	    		durationHandler.postDelayed(this, 250);
	    	};
	    };
	
	
	//Activate screen & get a videoview & videolist
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplayermain);
		active=true;
		
		// The field is null on a new instance, so the controller is always created here.
		if (mediaControls == null) {
			mediaControls = new MediaController(this);
		}
		
		//Titles of video playing:
		textView1 = (TextView) findViewById (R.id.textView1);
	    textView2 = (TextView) findViewById (R.id.textView2);
	    textView3 = (TextView) findViewById (R.id.textView3);
	    textView4 = (TextView) findViewById (R.id.textView4);
	    textView5 = (TextView) findViewById (R.id.textView5);
	    textView6 = (TextView) findViewById (R.id.textView6);
	    
	    //Videoplayer and videolist
	    videoPosn=0;
	    // VideoView, list and labels must be looked up before getVideoList and the adapter use
	    // them.
	    myVideoView = (VideoView) findViewById (R.id.videoView1);
	    videoListView = (ListView) findViewById(R.id.listViewVid);
	    videoList = new ArrayList<Video>();
	    getVideoList();
	    // The adapter is built after getVideoList has filled videoList, so the list shows every
	    // video found.
	    VideoAdapter vidAdt = new VideoAdapter(this, videoList); //create the adapter
		videoListView.setAdapter(vidAdt); //set the adapter for the list
	    
	    // Fixed windowed size of the player; goFullscreenView restores the same 640 by 480 when it
	    // leaves fullscreen.
	    LinearLayout.LayoutParams videoviewlp2 = new LinearLayout.LayoutParams(640, 480);
	    myVideoView.setLayoutParams(videoviewlp2);

	}
	
	//On resume receiver
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filterControl = new IntentFilter(runCommands.BROADCAST_VIDEO_CONTROL);
	    registerReceiver(broadcastReceiver, filterControl);
	    startdurationViewUpdate();
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	//Setting inflate
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate menu layout
		getMenuInflater().inflate(R.menu.videoplayer_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Handle item selection
		
		switch (item.getItemId()){
		case R.id.action_close_video:
			// Stores a code under the send key, starts ClientService and closes the player;
			// onBackPressed does the same.
			savePreferences("de.and2and.control_command_TosendNOW", "799936");
			startService(new Intent(this, ClientService.class));
			this.finish();
			break;
		case R.id.action_showlist_video:
			// Toggles between VISIBLE and INVISIBLE, so a hidden list keeps its place in the
			// layout.
			if (videoListView.getVisibility() == View.VISIBLE){
				videoListView.setVisibility(View.INVISIBLE);
			}
			else
			{
				videoListView.setVisibility(View.VISIBLE);
			}
		}
		// Both handled items still fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	
	//GETTING ALL VIDEOS FROM EXTERNAL STORAGE
	public void getVideoList()
	{
		ContentResolver videoResolver = getContentResolver();
		 Uri vidUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		 // A null projection asks for all columns. If the cursor is null or empty, videoList stays
		 // empty and an empty string is stored.
		 Cursor videoCursor = videoResolver.query(vidUri, null, null, null, null);
		 
		String videoListData = "";
		 if(videoCursor!=null && videoCursor.moveToFirst()){
			 //get columns
		     int titleColumn = videoCursor.getColumnIndex
		       (MediaStore.Video.Media.DISPLAY_NAME);
		     int idColumn = videoCursor.getColumnIndex
		       (MediaStore.Video.Media._ID);
		     // The bucket (folder) name is kept in the artist field, so the "artist" shown and
		     // sent is the folder name.
		     int artistColumn = videoCursor.getColumnIndex
		       (MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
		     //add videos to list
		     do {
		       long thisId = videoCursor.getLong(idColumn); 
		       String thisTitle = videoCursor.getString(titleColumn);
		       String thisArtist = videoCursor.getString(artistColumn);
		       //Save these information in variable:
		       videoList.add(new Video(thisId, thisTitle, thisArtist));
		       // An entry for id 12, title "a.mp4" and bucket "Camera" appends
		       // "12##a.mp4##Camera####". Entry order matches videoList indexes, the same indexes
		       // that startremoteselectedVid accepts.
		       videoListData = videoListData + thisId + "##" + thisTitle + "##" + thisArtist + "####";
		     }
		     while (videoCursor.moveToNext());
		     videoCursor.close();
		 }
		 SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putString("de.and2and.control_command_Array_Videolist", videoListData);
		 // commit writes synchronously, so the list string is stored before onCreate continues.
		 editor.commit();
	}
	
	//PLAY SELECTED VIDEO:
	public void songPicked(View view){
		// The tapped view's tag is parsed as an index into videoList; a tag that is not a number
		// throws NumberFormatException.
		int newNumb = Integer.parseInt (view.getTag().toString());
		Video playVideo = videoList.get(newNumb);
    	long currvid = playVideo.getID();
    	Uri trackUri = ContentUris.withAppendedId(
    			android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
    		currvid);
    	try{
    		myVideoView.setMediaController(mediaControls);
    		myVideoView.setVideoURI(trackUri);
    		// videoPosn, videoTitle and videoArtist are not changed here, so next and previous
    		// still move from the previously set position.
    		myVideoView.start();
    		} catch(Exception e) {
    			Log.e("MUSIC SERVICE", "Error setting data source", e);
    		}	
		
		startdurationViewUpdate();
		updateNowPlayingView();
	}
	
	//PLay next Videofile
	private void playNext() {
		videoPosn++;
		// Wraps to the first entry after the last.
		if (videoPosn >= videoList.size()) videoPosn = 0;
		playTrack();
	}

	// Play a previous video
	private void playPrev() {
		// From index 0 this wraps to the last entry. On an empty list it becomes -1, but playTrack
		// then returns before using it.
		videoPosn--;
		if (videoPosn < 0) videoPosn = videoList.size() - 1;
		playTrack();
	}
	
	
	@Override
	public void start() {
		int currPos=getCurrentPosition();
		// A position of 0 or less means nothing has played yet, so the video at videoPosn is
		// loaded; otherwise playback resumes where it paused.
		if (currPos<=0) {
			playTrack();} else {
				myVideoView.start();
			}
		startdurationViewUpdate();		
	}

	@Override
	public void pause() {
		myVideoView.pause();
	}

	@Override
	public int getDuration() {
		return myVideoView.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return myVideoView.getCurrentPosition();
	}

	@Override
	public void seekTo(int posn) {
		myVideoView.seekTo(posn);
	}

	@Override
	public boolean isPlaying() {
		return myVideoView.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// A fixed 0 is reported, because only local media-store files are played here.
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * Only records the index; playback starts when playTrack runs or when the caller starts the
	 * view itself.
	 */
	public void setVideo(int songIndex){
		videoPosn=songIndex;
	}
	
	public void playTrack() {
		if (videoList.isEmpty()) return; // no videos on this device
		// Stops and releases the current player before the new URI is set.
		myVideoView.stopPlayback();
		Video playvid = videoList.get(videoPosn);
		videoTitle = playvid.getTitle();
    	videoArtist = playvid.getArtist();
		
    	long  currTrack = playvid.getID();
    	 
    	Uri trackUri = ContentUris.withAppendedId(
    		MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
    		currTrack);
    	 
    	try{
    	myVideoView.setMediaController(mediaControls);
    	myVideoView.setVideoURI(trackUri);
    	} catch(Exception e) {
    	Log.e("MUSIC SERVICE", "Error setting data source", e);
    	}
    	// The listener returns true, which marks the error as handled, so VideoView shows only the
    	// toast and no default error dialog.
    	myVideoView.setOnErrorListener(mOnErrorListener);
    	myVideoView.start();
    	// Refreshes the labels and sends the title and folder name of the new video.
    	updateNowPlayingView();	 
	}

	//Video on error listener
	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

	    public boolean onError(MediaPlayer mp, int what, int extra) {
	        Toast.makeText(VideoPlayerMainActivity.this, "File error", Toast.LENGTH_SHORT).show();
	        return true;
	    }

	};

	
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		// Removing the callback stops the self-reposting refresh after the activity is gone.
		durationHandler.removeCallbacks(updateViewer);
		super.onDestroy();
	}
	
	//****************************************************************
	//************************REMOTE********************************
	
	//On back pressed
	@Override
	public void onBackPressed() {
		savePreferences("de.and2and.control_command_TosendNOW", "799936");
		startService(new Intent(this, ClientService.class));
		this.finish();
	}
	
		
	//Controll Videoplaying within remote
	private void controlVIDEO (Intent intent){
		// Expects one command word; unknown words are ignored.
		String control = intent.getStringExtra("videoplayercontrol");
	      if ((control !=null) && !control.isEmpty()) 
	      {
	    	  if ("playpause".equals(control))
	    	  {
	    		  // playpause switches on the current state: a playing video pauses, and otherwise
	    		  // start resumes or loads the video at videoPosn.
	    		  Boolean playIS = isPlaying();
	    		  if (playIS == true)
	    		  {
	    			  pause();
	    		  }
	    		  else 
	    		  {
	    			  start();
	    		  }
	    	  }
	    	  else if ("nextvid".equals(control))
	    	  {
	    		  playNext();
	    	  }
	    	  else if ("prevvid".equals(control))
	    	  {
	    		  playPrev();
	    	  }
	    	  else if ("closeplayernow".equals(control))
	    	  {
	    		  // Unlike the back button, this command closes the player without sending a code.
	    		  pause();
	    		  finish();
	    	  }
	    	  else if ("gofullscreen".equals(control))
	    	  {
	    		  goFullscreenView();
	    	  }
	    	  else if ("rotatescreen".equals(control))
	    	  {
	    		  rotateScreenView();
	    	  }
	      }
	}
	
	//Startremote selected Vid
	private void startremoteselectedVid (Intent intent){
		String select = intent.getStringExtra("selectvidtoplay");
	      if ((select !=null) && !select.isEmpty()) {
	    	  int newNumb;
	    	  try {
	    		  // A non-numeric value becomes -1, which then fails the range check below.
	    		  newNumb = Integer.parseInt (select);
	    	  } catch (NumberFormatException e) {
	    		  newNumb = -1;
	    	  }
	    	  // An index outside videoList plays nothing, but the refresh and now-playing update
	    	  // below still run.
	    	  if (newNumb >= 0 && newNumb < videoList.size()) {
	  		Video playVideo = videoList.get(newNumb);
	  		// Unlike songPicked, this keeps videoPosn in step, so next and previous continue from
	  		// the selected video.
	  		setVideo(newNumb);
	  		videoTitle = playVideo.getTitle();
	  		videoArtist = playVideo.getArtist();
	      	long currvid = playVideo.getID();
	      	Uri trackUri = ContentUris.withAppendedId(
	      			android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	      		currvid);
	      	try{
	      		myVideoView.setMediaController(mediaControls);
	      		myVideoView.setVideoURI(trackUri);
	      		myVideoView.start();
	      		} catch(Exception e) {
	      			Log.e("MUSIC SERVICE", "Error setting data source", e);
	      		}	
	    	  }
	      startdurationViewUpdate();
	      updateNowPlayingView();            	  
	      }
		};
	
		//Get duration to set up the seekbar
		private void getDurationForJump (Intent intent){
			String checkfor = intent.getStringExtra("videoplayerjumpto");
		      if ((checkfor !=null) && !checkfor.isEmpty()) {
		    	  // Only "getstatus" is answered; any other value is ignored.
		    	  if ("getstatus".equals(checkfor)){
		    		  int isrunning = getDuration();
		    		  // A negative duration (VideoView's -1 when no media is prepared) sends the
		    		  // other status code instead of duration and position.
		    		  if (isrunning >=0)
		    		  {
		    			  try
	    			  	{
		    			  // If collecting or sending the status throws, the same code as for an
		    			  // unprepared player is sent.
		    			  getDurationForJumpCollectDataASend();
	    			  	} catch (Exception e){
	    			  		savePreferences("de.and2and.control_command_TosendNOW", "799943");
	    			  		startService(new Intent(this, ClientService.class));
	    			  		e.printStackTrace();
	    			  	}
		    		  }
		    		  else
		    		  {
		    			  try
		    			  {
		    				  savePreferences("de.and2and.control_command_TosendNOW", "799943");
			    			  startService(new Intent(this, ClientService.class));
		    			  }
		    			  catch (Exception e){
		    				  	savePreferences("de.and2and.control_command_TosendNOW", "799943");
		    			  		startService(new Intent(this, ClientService.class));
		    			  		e.printStackTrace();
		    			  }	
		    		  }
		    	  }
		      }
		};
		private void getDurationForJumpCollectDataASend(){
			int actDuration=0;
			// getDuration is read again, so the value sent matches the current state.
			actDuration = getDuration();
			int actPosition = getCurrentPosition();
    		// Both values are in milliseconds, for example duration 125000 and position 20000 give
    		// "799942125000#####20000".
    		savePreferences("de.and2and.control_command_TosendNOW", "799942" + actDuration + "#####" + actPosition);
    		startService(new Intent(this, ClientService.class));
		}
		
		//Get target position set by user
		private void setUserTimeToJumpTo (Intent intent){
			String checkfor = intent.getStringExtra("videoplayertargetjumptime");
		      if ((checkfor !=null) && !checkfor.isEmpty()) {
		    	  try {
		    		  // The value is a target in milliseconds, for example "90000" seeks to 1 min
		    		  // 30 sec; non-numeric or out-of-int-range text is only logged.
		    		  int time = Integer.valueOf(checkfor);
		    		  seekTo(time);
		    	  } catch (NumberFormatException e) {
		    		  Log.e("MUSIC SERVICE", "Invalid jump time", e);
		    	  }
		      }
		}
		
		//Now playing: get Duration while playing to set correct seekbar Position
		private void startdurationViewUpdate(){
			// The first refresh comes after 200 ms, and later ones follow updateViewer's own 250
			// ms delay. A running chain is replaced, so only one refreshes the labels.
			durationHandler.removeCallbacks(updateViewer);
			// The delay is in milliseconds.
			durationHandler.postDelayed(updateViewer, 200);
		}
		
//*******************************************************
//**********************REMOTE*******************************	
		
		
		
		//SHOW Current playing song
		private void updateNowPlayingView() {
			// An empty title leaves the previous label text unchanged.
			if (videoTitle != null  && !videoTitle.isEmpty())
			{
				textView2.setText(videoTitle);
			}
			if (videoArtist != null  && !videoArtist.isEmpty())
			{
				textView3.setText(videoArtist);
				// The message is sent only when the folder name is non-empty, for example
				// "799966a.mp4##Camera".
				savePreferences("de.and2and.control_command_TosendNOW", "799966" + videoTitle + "##" + videoArtist);
				startService(new Intent(this, ClientService.class));
			}
		}
		
		//Saving Preferences
		private void savePreferences(String key, String value) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Each call replaces the previous value under the key, and commit stores it
			// synchronously before the caller's startService.
			editor.putString(key, value);
			editor.commit();
		}
		
		//Go fullscreen
		private void goFullscreenView() {
			ActionBar myActionBar = getActionBar();
			myActionBar.setShowHideAnimationEnabled(false); // else isShowing() stays false while show() animates
			View myview = findViewById(R.id.videoplayermainbackground);
			// The background turns black before the branch; the restore branch sets it back to
			// blue.
			myview.setBackgroundColor(getResources().getColor(R.color.black));
			boolean myActionBarisShowing = myActionBar.isShowing();
			// A showing action bar means the windowed layout is active, so this call enters
			// fullscreen; otherwise it restores the windowed layout.
			if (myActionBarisShowing == true)
			{
				boolean decview;
				decview = checkThatViewsAreInvisible();
				// The VideoView is resized only if hiding the bars and views threw nothing.
				if (decview ==true)
				{
					WindowManager w = getWindowManager();
					Display d = w.getDefaultDisplay();
					DisplayMetrics metrics = new DisplayMetrics();
					d.getMetrics(metrics);
					int widthPixels = metrics.widthPixels;
					// These metrics exclude window decorations and are kept if both reflective
					// lookups below fail.
					int heightPixels = metrics.heightPixels;
					// includes window decorations (statusbar bar/menu bar)
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
						try {
							// Reflection calls getRawWidth and getRawHeight on API levels 14 to
							// 16.
							widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
							heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
						} catch (Exception ignored) {

						}
					// includes window decorations (statusbar bar/menu bar)
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						try {
							Point realSize = new Point();
							// From API level 17, getRealSize fills realSize with the full display
							// size.
							Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
							widthPixels = realSize.x;
							heightPixels = realSize.y;
						} catch (Exception ignored) {
						}
					LinearLayout.LayoutParams videoviewlp2 = new LinearLayout.LayoutParams(widthPixels, heightPixels);
				    myVideoView.setLayoutParams(videoviewlp2);
				    myVideoView.invalidate();
				    // Read by rotateScreenView to rebuild fullscreen after a rotation.
				    runAsFullscreen = true;
				}
			}
			else
			{
				View decorView = getWindow().getDecorView();
				// Show the status bar.
				int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
				decorView.setSystemUiVisibility(uiOptions);
				// Showing the bar again makes the next goFullscreenView call take the fullscreen
				// branch.
				myActionBar.show();
				
				textView1.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				textView3.setVisibility(View.VISIBLE);
				textView4.setVisibility(View.VISIBLE);
				textView5.setVisibility(View.VISIBLE);
				textView6.setVisibility(View.VISIBLE);
				
				videoListView.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams videoviewlp2 = new LinearLayout.LayoutParams(640, 480);
				myVideoView.setLayoutParams(videoviewlp2);
				myview.setBackgroundColor(getResources().getColor(R.color.blue));
				myVideoView.invalidate();
				runAsFullscreen = false;
			}	
		}
		
		//Fullscreenmode check for invisible views:
		private Boolean checkThatViewsAreInvisible (){
			// Hides the status and navigation bars, the action bar, all six labels and the list.
			// Returns false if any step throws, and goFullscreenView then leaves the player size
			// unchanged.
			View decorView = getWindow().getDecorView();
			ActionBar myActionBar = getActionBar();
			try
			{
				// Hide the status bar and navigation bar.
				int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				decorView.setSystemUiVisibility(uiOptions);
				myActionBar.hide();
				
				textView1.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				textView3.setVisibility(View.GONE);
				textView4.setVisibility(View.GONE);
				textView5.setVisibility(View.GONE);
				textView6.setVisibility(View.GONE);
				
				// GONE, unlike the INVISIBLE used elsewhere, frees the list's space for the
				// enlarged player.
				videoListView.setVisibility(View.GONE);
			}
			catch (Exception e){
				return false;
			}
			return true;
		}
		
		//Rotate views adequate to landscape/portrait
		private void rotateScreenView (){
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
			// The current rotation decides the requested orientation: ROTATION_0 asks for
			// landscape and ROTATION_90 for portrait.
			int orientation = display.getRotation();
			switch (orientation) 
			{
				// Any rotation other than these two leaves the orientation unchanged.
				case Surface.ROTATION_0: 
					if (runAsFullscreen == true)
					{
						// In fullscreen the action bar is hidden, so the first call restores the
						// windowed layout, and the second, with the bar shown again, enters
						// fullscreen again.
						goFullscreenView();
						this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						goFullscreenView();
					}
					else
					{
						this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				break;
				case Surface.ROTATION_90: 
					if (runAsFullscreen == true)
					{
						// Same pair of calls as for ROTATION_0, here around the request for
						// portrait.
						goFullscreenView();
						this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						goFullscreenView();
					}
					else
					{
						this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				break;
			}
		}
}
