/*
 * Runs the whole card game front end in one activity: a timed splash screen leads to the home
 * screen, and from there the settings screen and the hand-size or deck-size dialogs pass the
 * chosen dealer, hand size, deck percentage, opponent and background into a new GameView. Screens
 * are swapped by calling setContentView on this one activity. The StartedGame and Paused flags
 * link the lifecycle callbacks, the options menu and the dialogs to onGamePause and onGameResume,
 * so a running game pauses when the activity is hidden or a menu screen opens, and resumes when
 * its view is shown again. Background, opponent, high score, last player name and win counts are
 * kept in small private files written with DataOutputStream and read back at startup; a file error
 * leaves the current values in place. A looping MediaPlayer plays music only while the sound flag
 * is set, and a BluetoothService created on the first new game reports to mHandler.
 */
package com.bellevik.whot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainActivity extends Activity {
	
	public final String TAG1="MyLogger";
    // Debugging
    private static final String TAG = "BluetoothChat";
    /**
     * When true, mHandler logs each connection state change under TAG.
     */
    private static final boolean D = true;   
    // Name of the connected device
    private String mConnectedDeviceName = null; 
    // Member object for the chat services
    private BluetoothService mChatService = null; 
    private RelativeLayout RelativeLayout;     
    private TextView cpuName;
    private ImageView cpu;
    /**
     * gameSelection records which home-screen entry opened the current flow: 0 after leaving
     * settings with the previous button, 1 for New Game, 2 for Quick Game and 3 for First Three.
     */
    public int gamesPlayed=0,gamesWon=0,playerScore=0,comScore=0,gameSelection =2;
    private String PlayerName="You",ComName="Sonia",PREVNAME="PREVNAME";
    /**
     * Holds a drawable resource id rather than a bitmap; newGame and nextNewGS decode it into a
     * Bitmap only when a GameView needs it.
     */
    private int usedBckgrnd=R.drawable.splash; 
    private int comImage = R.drawable.girlconfused;
    /**
     * level is the opponent's difficulty (3, 4 or 5). It is set together with comNameInt by the
     * clickThree to clickSix handlers and by convertComName. At level 5 the setup skips the
     * dialogs and uses a 35% deck and a hand of 3.
     */
    public int BckgrndNum=0, level =3, comNameInt= R.string.Jane;
    public int handSize=4;
    public int highScore=0;
    /**
     * Percentage of the deck used by a game. The deck-size seek bar writes it directly,
     * setHandSize forces it to 20, and level 5 forces it to 35.
     */
    public int deckPercent=90;
    /**
     * Remembers the id of the last checked radio button, so newGameSettings can restore the
     * selection each time the settings layout is inflated again.
     */
    public int  checkedID=R.id.playername;
    private int[] bckGrnd;
    private LayoutInflater inflater,inflater1;
    private View dialog_layout, d_layout, popupView, popupView1;
    /**
     * StartedGame becomes true on the first newGame call and gates every access to mGameView.
     * Paused is set only by onPause and onStop, so the game is paused once when the activity goes
     * to the background and resumed once in onResume.
     */
    public boolean sound= false, actionB =false, StartedGame=false,Paused=false;
    /**
     * cardDealer is one of "computer", "player" or "random". It is set by the settings radio group
     * and decides which setup dialog nextNewGS and quickGame open.
     */
    String HISCORE="HIGHSCORE",cardDealer="computer",HiScoreName="Unknown";
    /**
     * Names of the private files used for persistence. Each file holds a single int, except the
     * name files, which hold one modified-UTF string.
     */
    String SCORENAME="NAME",GAMESPLAYED="GAMESPLAYED",GAMESWON="GAMESWON",BACKGROUND="BACKGROUND",COMNAME="COMNAME", COMIMAGE="COMIMAGE";
	public boolean playerTurn=false, isVibrate=false;
	private CheckBox soundSwitch,actionSwitch;
    private Button save,share;
    private ProgressDialog barProgressDialog;
    private Handler updateBarHandler;
	private Menu menu;
	private PopupWindow pw;
	private GameView mGameView;
	private EditText mEdit;
	private MediaPlayer mp;
	String msg;

	private AdView adView;
	private WebView webView;
	private Dialog dialog;
	
	
	//SplashScreen Requirements
	  private int myProgress = 0;
	  private ProgressBar loadSplash;
	  
	  //SoundPool object
	    private SoundPool soundPool;
		private int soundID;

	    
	    
	    //Bluetooth
	    private ArrayAdapter<String> mNDArrayAdapter,mPDArrayAdapter, mConversationArrayAdapter;
	    private StringBuffer mOutStringBuffer;
	    private BluetoothAdapter mBtAdapter;
	    private BluetoothAdapter mBluetoothAdapter = null;
	    
	boolean loaded = false;
	/**
	 * When both this and StartedGame are true, nextNewGS and newGame build a fresh GameView from
	 * the current settings instead of returning to the running one.
	 */
	public Boolean abandonGame=false;
	
	
	//Load Splash Screen
	  private Runnable myThread = new Runnable(){
	    // Runs on its own thread and posts one empty message every half second until the counter
	    // reaches 100. Sleeping here keeps the UI thread free while the splash screen is shown.
	    public void run() {
	      while (myProgress < 100) {
	        try {
	          myHandle.sendMessage(myHandle.obtainMessage());
	          Thread.sleep(500);
	        }
	        catch (Throwable t) {
	        }
	      }
	    }

	    // This Handler is created while the activity is being constructed, so it is bound to the
	    // main thread's looper. That is why handleMessage may update the progress bar and switch
	    // layouts.
	    Handler myHandle = new Handler() {
	      public void handleMessage(Message msg) {
	        // Each message adds 10. The tenth message, about five seconds after start, brings the
	        // count to exactly 100 and opens the home screen. The equality test means any later
	        // message does not open it again.
	        myProgress += 10;
	        loadSplash.setProgress(myProgress);
	        
	        if (myProgress  == 100) { 
	          // DIsplay the main screen
	          homeScreen();
	        }
	      }
	    };
	  };
	
	 /**
	  * Receives the status messages that BluetoothService posts, since setupChat passes this
	  * Handler to it. The what codes are the MESSAGE_* constants declared below.
	  */
	 private final Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	           switch (msg.what) {
	            case MESSAGE_STATE_CHANGE:
	                if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
	                    // Only the connected state is acted on, the same state sendMessage checks
	                    // before writing.
	                    switch (msg.arg1) {
	                    case BluetoothService.STATE_CONNECTED:
	                        mConversationArrayAdapter.clear();
	                        break;
	            		}
	                break;
	            case MESSAGE_WRITE:
	        		// For a write, the whole buffer is the sent text, so it is decoded in full
	        		// with the platform default charset.
	        		byte[] writeBuf = (byte[]) msg.obj;
	        		
	        		//construct a string from the buffer
	                String writeMessage = new String(writeBuf);
	                mConversationArrayAdapter.add("Me:  " + writeMessage);
	                break;
	            case MESSAGE_READ:
	                byte[] readBuf = (byte[]) msg.obj;
	                
	                // construct a string from the valid bytes in the buffer
	                String readMessage = new String(readBuf, 0, msg.arg1);
	                mConversationArrayAdapter.add(mConnectedDeviceName+":  " + readMessage);
	                break;
	                
	            case MESSAGE_DEVICE_NAME:
	                // save the connected device's name
	                mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
	                Toast.makeText(getApplicationContext(), "Connected to "
	                               + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
	                break;
	            case MESSAGE_TOAST:
	                Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
	                               Toast.LENGTH_SHORT).show();
	                break;
	            
	            	}
	        	} 
	};
    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final  boolean isDebug =false;
	// Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
	private static final int NONE = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState);
		// Shows the splash layout first. The progress bar it contains is what the splash thread
		// advances.
		setContentView(R.layout.splash);
        vibrate();
		
		getActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SharedPreferences Settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		// The flag is true only until the commit below. On the very first launch the background
		// and opponent files do not exist yet, so reading them is skipped.
		boolean firstrun = Settings.getBoolean("firstrun", true);	
		if (!firstrun){
		getSavedBckGround();
		}
		// commit writes the flag synchronously, so even an immediate crash afterwards counts as a
		// completed first run.
		Settings.edit().putBoolean("firstrun", false).commit();
		Log.i("onCreate", "onCreate()");
		// Loads the stored high score, the play and win counts and the last player name. Missing
		// files, as on a first run, leave the field defaults of 0, "Unknown" and "You".
		getHighScore();
		gamesPlayed = getGamesPlayed();
		gamesWon = getGamesWon();
		getPrevName();
		
        mp = new MediaPlayer();  
        // The first player created above is released and replaced here, so only this instance is
        // ever started, paused or released later.
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound2);  
        // Looping makes the music continuous; mediaPlayer, playSound and pauseSound only pause and
        // restart this same player.
        mp.setLooping(true);  

    	if (isTablet()){
    		
		}
        onAttachedToWindow();    	
    	
  //Splash Screen
    	 loadSplash = (ProgressBar) findViewById(R.id.progressLoadBar);
	  
		 loadSplash.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));

		// Starts the splash countdown; when it finishes, homeScreen replaces this layout.
		new Thread(myThread).start();
	  
}

	@Override
	protected void onStart(){
		super.onStart();
		Log.i("onStart", "onStart()");
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// playSound does nothing when sound is off or the music is already playing, so calling it
		// on every resume is harmless.
		playSound();
		//Resume game-play if GameState is Playing
		if (Paused == true && StartedGame == true) {
			setContentView(mGameView);
			mGameView.onGameResume();
			Paused = false;
			Log.i("onResume", "Main Game onResume()");
			}
			else{
				Log.i("onResume", "onResume()");
			}
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		pauseSound();
		//Pause game-play if GameState is Playing
				if (StartedGame == true && Paused == false) {
				mGameView.onGamePause();
				Paused = true;
				Log.i("onPause", "Main Game onPause()");
				}
				else{
					Log.i("onPause", "onPause()");
				}

	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		Log.i("onRestart ", "onRestart()");
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		//Pause game-play if game is playing
		
		if (StartedGame==true && Paused == false) {
			mGameView.onGamePause();
			Paused = true;
			Log.i("onStop", "Main Game onStop()");
		}else{
			Log.i("onStop", "onStop()");
		}
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The player is stopped only when sound is enabled, and released either way.
		if(sound){
		mp.stop();
		}
		mp.release();
		// Persists the chosen background and opponent so the next launch restores them through
		// getSavedBckGround.
		saveGameSettings();
}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
	super.onConfigurationChanged(newConfig); 
	// Forces landscape again after every configuration change, so the game is never laid out in
	// portrait.
	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	} 
	
	  //back button pressed
    @Override
    public void onBackPressed() {
            backButtonHandler();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		// Every menu action pauses a running game first; each screen that returns to the game
		// calls onGameResume to undo this, and so do the items that only show a toast.
		if (StartedGame)mGameView.onGamePause();

		switch(item.getItemId()) {
		case R.id.statistics :
			showStats();
			break;
		case R.id.other_games :
			if (StartedGame)mGameView.onGameResume();
			break;
		case R.id.setting :
			newGameSettings();
			break;
		case R.id.help :
			showHelp();
			break;
		case R.id.scan :
			Toast.makeText(MainActivity.this, "Bluetooth play is not available in this version", Toast.LENGTH_LONG)
			.show();
			if (StartedGame)mGameView.onGameResume();
			break;
		case R.id.discoverable :
			Toast.makeText(MainActivity.this, "Bluetooth play is not available in this version", Toast.LENGTH_LONG)
			.show();
			if (StartedGame)mGameView.onGameResume();
			break;
		case R.id.recommend :
			GameShare();
			break;
		case R.id.likeus :
			facebookLikey();
			break;
		default:
			// Items not handled here go to the framework, and its result is returned.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	
	//Logging hook, currently does nothing
    public void MyLogger(String statement) {
        }
	
	
	// Back Button Handler
	// Allows user to either return or continue with a game
	public void backButtonHandler() {
		// The positive button is labelled NO and only closes the dialog. The negative button is
		// labelled YES and finishes the activity, which leads to onDestroy saving the settings.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this,R.style.PauseDialog);

		alertDialog.setMessage("Abandon and Exit WHOT!?");
		
		//On Button Clicks
		alertDialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.setNegativeButton("YES",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			finish();
			}
		});

		alertDialog.show();

		}

	
	public void homeScreen(){
		setContentView(R.layout.home_layout);
		playSound();
        // Keeps the default adapter for doDiscoverable, which reads its scan mode.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		TextView hScore = (TextView) findViewById(R.id.recordHolder);
		// Shows the record holder and score loaded by getHighScore or set by storeHighScore.
		hScore.setText(HiScoreName + ": " +Integer.toString(highScore));

		CheckBox soundCheck = (CheckBox) findViewById(R.id.soundCheckBox);
		soundCheck.setChecked(sound);
		soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
		    {
		        // The first call runs with the old sound value. Unchecking while music plays
		        // pauses it (sound was true); checking does nothing here (sound was false). The
		        // flag is then set, and the second call starts the music. Example: unchecked →
		        // checked gives no-op, sound=true, start.
		        mediaPlayer();
		        sound = false;
		        
		        if(isChecked) {
		        	sound = true;
		        	mediaPlayer();
		        }
		    }
		});
		CheckBox vibrateCheck = (CheckBox) findViewById(R.id.vibratorCheckBox);
		vibrateCheck.setChecked(isVibrate);
		vibrateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
	    {
	        isVibrate=false;
	        if(isChecked) {
	        	isVibrate = true;
	            // Gives one 200 ms pulse as feedback when vibration is switched on.
	            vibrate();
	            }
	    	}   
		});
		
		
		
    	// On large screens the action bar is hidden by default; touching the menu text toggles it
    	// so the options menu can be reached.
    	if (isTablet()){
    		TextView gameMenu = (TextView) findViewById(R.id.textMenu);
    		gameMenu.setOnTouchListener(new View.OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    		        if(getActionBar().isShowing()){
    		            getActionBar().hide();
    		        } else {
    		        	getActionBar().show();
    		        	}
					// Returning false leaves the touch unconsumed, so other handlers on the view
					// still receive it.
					return false; 
    			}
    		});

    	}

	}
	
	//Sound
    public void mediaPlayer(){ 

		// Toggles the music, but only while sound is enabled: it pauses if playing, otherwise
		// starts. With sound off it does nothing.
		if (mp.isPlaying() && sound == true ){
		mp.pause();
		}else{
		if (sound==true)
		mp.start();
		}  
	}
	
    public void pauseSound(){ 
		if (mp.isPlaying()&& sound == true ){
    	mp.pause();
		}
	}
	
    public void playSound(){ 
		if (!mp.isPlaying()&& sound == true){
    	mp.start();
		}
	}
	
    public void ChangeOpponent(View view) {
    	// Inflates the opponent-choice layout into a popup centred on the pressed view. The
    	// clickThree to clickSix handlers dismiss pw, so they rely on this popup having been shown
    	// first.
    	inflater1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
		popupView1 = inflater1.inflate(R.layout.cpu_select, null, true);
		pw = new PopupWindow(getApplicationContext());
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true); // setting outside touchable

		// An outside touch closes the popup and is consumed; every other touch is passed on to the
		// popup's own views.
		pw.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}

		});

		// Setting the width and height
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(false); 
		pw.setContentView(popupView1);
		
		pw.showAtLocation(view, Gravity.CENTER, 0, 0);
		// A running game keeps the opponent it started with. The new choice only takes effect for
		// a fresh GameView.
		if(StartedGame){
    		Toast.makeText(this,"Ineffective: Current game is still in session",Toast.LENGTH_LONG).show();
    	}
    }

	public void clickThree(View view){
		// Updates the avatar and name shown in the settings screen and records the opponent's
		// resource ids and level. saveGameSettings later persists comImage and comNameInt.
		cpu = (ImageView) findViewById(R.id.Avatar);
		comImage = R.drawable.girlconfused;
		cpu.setImageResource(comImage);
		
		cpuName =(TextView) findViewById(R.id.cpu_name);		
		comNameInt= R.string.Jane;
		cpuName.setText(comNameInt);
		ComName = "Jane";
		level = 3;
		pw.dismiss();
	}

	public void clickFour(View view){
		cpu = (ImageView) findViewById(R.id.Avatar);
		comImage = R.drawable.avatarmuslim;
		cpu.setImageResource(comImage);

		cpuName =(TextView) findViewById(R.id.cpu_name);		
		comNameInt= R.string.Hassan;
		cpuName.setText(comNameInt);
		ComName = "Hassan";
		level = 4;
		pw.dismiss();
	}
	
	public void clickFive(View view){
		cpu = (ImageView) findViewById(R.id.Avatar);
		comImage = R.drawable.avatarkemi;
		cpu.setImageResource(comImage);
		
		cpuName =(TextView) findViewById(R.id.cpu_name);		
		comNameInt= R.string.Kemi;
		cpuName.setText(comNameInt);
		ComName = "Kemi";
		level = 4;
		pw.dismiss();
	}
	
	public void clickSix(View view){
		cpu = (ImageView) findViewById(R.id.Avatar);
		comImage = R.drawable.avataremperor;
		cpu.setImageResource(comImage);
		
		cpuName =(TextView) findViewById(R.id.cpu_name);		
		comNameInt= R.string.Emperor;
		cpuName.setText(comNameInt);
		ComName = "Emperor";
		level = 5;
		pw.dismiss();
	}
		
	//new game settings screen, Next Button
    public void nextNewGS(View view){
    	// Saves first, so the background and opponent chosen on this screen survive even if the
    	// user never starts a game.
    	saveGameSettings();
    	Bitmap background = BitmapFactory.decodeResource(getResources(),usedBckgrnd);
    	PlayerName = mEdit.getText().toString();
    	setPreviousName(PlayerName);

    	// Three cases. A running, unabandoned game just gets the new background and its view is
    	// shown again. A running, abandoned game is replaced by a new GameView. With no game
    	// running, setup continues through the dealer rules below.
    	if (StartedGame == true && abandonGame == false){
	  		mGameView.Background = background;
			setContentView(mGameView);
    	}else
    	if(StartedGame == true && abandonGame == true){
      		mGameView = new GameView(this,cardDealer,handSize,deckPercent, level,comImage,PlayerName,ComName, playerTurn,background,isTablet());
      		mGameView.Background = background;
    			setContentView(mGameView);
    	}else
    	if(level==5){
    		deckPercent=35;
    		handSize=3;
    		newGame();
    	}
    	else{
    	    
    	   
    		// "computer" asks the player for the deck size and lets the player move first.
    		// "random" flips a coin: true behaves like "computer", false asks for a hand size. Any
    		// other value, such as "player", asks for the hand size and keeps playerTurn as it
    		// was.
    		if (cardDealer.equals("computer")){
    			setDeckSize();
    			playerTurn = true;
    		}
    		else if(cardDealer.equals("random")){ 
    			playerTurn=getRandomPlayer();
    			if (playerTurn){setDeckSize();}else{setHandSize();} // Generates player and calls the appropriate dialog
    		}else{
    			
    			setHandSize();
    			
    		}
        
    		
    	}

    }
    
    public boolean getRandomPlayer(){
    	Random generator = new  Random();
    	// A new Random on each call gives a fair true or false coin flip for who moves first.
    	return generator.nextBoolean();
    }
    
    
    //new game settings screen, Previous Button
    public void prevNewGS(View view){
    	saveGameSettings();
    	// Marks that settings were left through the previous button. Leaving is refused while a
    	// game runs, because that game's view is still the one to return to.
    	gameSelection = 0;
    	if(StartedGame){
    		Toast.makeText(this,"Sorry! Current game still in session",Toast.LENGTH_LONG).show();
    	}else{
    		PlayerName = mEdit.getText().toString();
    		setPreviousName(PlayerName);
        homeScreen();}
    }

    public void vibrate(){
		// Does nothing unless the vibration checkbox on the home screen has been ticked.
		if(isVibrate){
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    v.vibrate(200);
		}

}

    //background button is there 
    public void backGroundButton(View view) {
		// Moves to the next background and shows it at once. It is persisted only when
		// saveGameSettings runs.
		setBckgrnd();
    	RelativeLayout = ((RelativeLayout)findViewById (R.id.newsettings));
		RelativeLayout.setBackgroundResource(usedBckgrnd);
    	
	}
    
  //new game setting screen. This defines each radio button in the new game settings
 	public void newGameSettings(){
 		setContentView(R.layout.new_game_settings);
 		// Reloads the saved background and opponent, overwriting any unsaved choices in memory.
 		// This is why nextNewGS and prevNewGS save before this screen is shown again.
 		getSavedBckGround();
 		playSound();
 		RelativeLayout = ((RelativeLayout)findViewById (R.id.newsettings));
 		RelativeLayout.setBackgroundResource(usedBckgrnd);
 		
 		mEdit = (EditText)findViewById(R.id.playername);
 		// Pre-fills the last name written by setPreviousName, or "You" if none was saved.
 		mEdit.setText(getPrevName());
 		
 		TextView cpuName =(TextView) findViewById(R.id.cpu_name);
 		cpuName.setText(comNameInt);
 		
 		cpu = (ImageView) findViewById(R.id.Avatar);
 		cpu.setImageResource(comImage);
 		
 		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.CardShare);
 		// Restores the previous choice. The listener below updates both cardDealer and checkedID,
 		// so the two stay in step.
 		radioGroup.check(checkedID);
 		radioGroup.setOnCheckedChangeListener(
 				// Radio Group on Checked Changed  
 				new RadioGroup.OnCheckedChangeListener()
 				{
 					public void onCheckedChanged(RadioGroup radioGroup, int checkedId){
 						switch (checkedId){
 						case R.id.player:
 							cardDealer = "player";
 							checkedID = checkedId;
 							break;
 						case R.id.computer:
 							cardDealer = "computer";
 							checkedID = checkedId;
 							break;
 						case R.id.random:
 							cardDealer = "random";
 		 					checkedID = checkedId;
 							break;
 					 
 						default:
 							break;
 						}
 					}
 				});

	}

 //Game Selection, New Game & Game Menu
 
 public void gameSelection(){
	 // Rebuilds the home layout with the current background and high-score line, but without the
	 // checkbox listeners that homeScreen installs.
	 setContentView(R.layout.home_layout);
	 RelativeLayout =((RelativeLayout)findViewById (R.id.homeFrame));
	 RelativeLayout.setBackgroundResource(usedBckgrnd);
	 
	 TextView hiScoreText = (TextView)findViewById (R.id.recordHolder); //Make hiScoreText record-holders name
	 hiScoreText.setText(HiScoreName + ": " +highScore); 
	
 }
 
	//Main Menu selection, New Game Settings button
	public void newGameSelect(View view){
		newGameSettings();
		// Starting from the settings screen resets the running scores of both sides to zero.
		playerScore = 0;
		comScore = 0;
		getActionBar().hide();
		gameSelection =1;
	}
	
	//Main Menu selection, Quick Game button
	
	public void quickGame(View view){
		gameSelection = 2;

		// Quick Game uses the same dealer rules as nextNewGS but skips the settings screen,
		// keeping the last name and opponent in memory.
		if (level==5){
    		deckPercent=35;
    		handSize=3;
    		newGame();
    	}
    	else{
    	     
    			if (cardDealer.equals("computer")){
    				setDeckSize();
    				playerTurn = true;
    			}
    			else if(cardDealer.equals("random")){ 
    				playerTurn= getRandomPlayer();
    				if (playerTurn){setDeckSize();}else{setHandSize();} // Generates player and calls the appropriate dialog
    			}else{
    				setHandSize();
    			}    		    		
    	   	}
	}
	public void gameMenu(View view){
		
	}
	//Main Menu selection, First  Three button
	public void firstThree(View view){
		gameSelection = 3;
		newGameSettings();
	}
	
	//Main Menu selection, Likey button
	public void fbLikey(View view){
		facebookLikey();
	}
    public void facebookLikey(){
    	// Opens a fixed web address with ACTION_VIEW; the system chooses which app shows it.
    	String url = "https://www.facebook.com/examplegames"; 
    	Uri uri = Uri.parse(url);
    	Intent intent = new Intent(Intent.ACTION_VIEW,uri);
    	startActivity(intent);
    }

    //Share btn
	public void gameShare(View view){
		 GameShare();
	}
	
	public void GameShare(){
		Intent intent= new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey Watz up! check out this free WHOT! Card game. Play alone on your phone or tablet or play with friends."+" http://store.example/app/whot-card-game");
		// Wrapping the intent in a chooser makes the system ask which app to share with each time,
		// using the given title.
		startActivity(Intent.createChooser(intent, "Recommend WHOT!"));
	}  
	
	
	public void displayText(String textMssg){
		Toast.makeText(this,textMssg,Toast.LENGTH_SHORT).show();
	}
	
	public void showHelp(){
		setContentView(R.layout.helpview);
		
		// Copies the raw help resource byte by byte into memory. toString then decodes it with the
		// platform default charset. If an IOException occurs, the bytes read so far are still
		// shown.
		InputStream helpInputStream =getResources().openRawResource(R.raw.help);
		
		ByteArrayOutputStream helpOutputStream = new ByteArrayOutputStream();

	            try {
					for (int i = helpInputStream.read(); i != -1; i = helpInputStream.read()) {
					    helpOutputStream.write(i);
	
					}
		            helpInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		 TextView helpTxt = (TextView) findViewById(R.id.helpView); 
         helpTxt.setText(helpOutputStream.toString());
         Button helpOk = (Button)findViewById(R.id.helpOK);
         
         
         helpOk.setOnClickListener(new View.OnClickListener() {

 	        @Override 
 	        public void onClick(View arg0) { 
 	        	// Returns to the running game and resumes it, undoing the pause made in
 	        	// onOptionsItemSelected; with no game running it returns to the home screen.
 	        	getActionBar().hide();
				if (StartedGame == true) {

					setContentView(mGameView);
					mGameView.onGameResume();
				}else{

            homeScreen();}
        }
	});
	}
	
	
	// cycle to the next background when the button is pressed
    
    public void setBckgrnd(){
		
			// The array order defines the cycle. BckgrndNum starts at 0 and is not restored from
			// the saved file, so the first press after launch selects index 1. Example: 3 → 4 →
			// wraps to 0 → background3.
			bckGrnd = new int[4]; 
	        bckGrnd[0] = R.drawable.background3;
	        bckGrnd[1] = R.drawable.background5;
	        bckGrnd[2] = R.drawable.background8;
	        bckGrnd[3] = R.drawable.splash;
			BckgrndNum ++;
			if (BckgrndNum >3){ BckgrndNum = 0;} 
			usedBckgrnd = bckGrnd[BckgrndNum];
			
			
    }
    
  //  Number picker to allow user choose dealt hand
    
    public void setHandSize(){ 
    	LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		dialog_layout = inflater.inflate(R.layout.dealhand,
		(ViewGroup) findViewById(R.id.np));
		AlertDialog.Builder dbHandSize = new AlertDialog.Builder(MainActivity.this,R.style.PauseDialog);
		dbHandSize.setView(dialog_layout);

		final NumberPicker np =(NumberPicker) dialog_layout.findViewById(R.id.np);
		
		// The hand size can be chosen from 1 to 9, starting at the current value.
		np.setMaxValue(9);
		np.setMinValue(1);
		np.setFocusable(false);
		np.setValue(handSize);

		dbHandSize.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dbHandSize.setPositiveButton("Play",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						// Choosing the hand size also fixes the deck at 20%. Cancel only closes
						// the dialog, so no game starts.
						handSize = np.getValue();
						deckPercent=20;
						newGame();
						dialog.dismiss();

					}
				});
		dbHandSize.show();
    }
    
    public void setDeckSize(){ 
    	LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		d_layout = inflater.inflate(R.layout.setdecksize,
		(ViewGroup) findViewById(R.id.deckSize));
		AlertDialog.Builder dbDeckSize = new AlertDialog.Builder(MainActivity.this,R.style.PauseDialog);
		dbDeckSize.setView(d_layout);
		
		TextView deckPercentage = (TextView) d_layout
		.findViewById(R.id.percent);
		deckPercentage.setText(Integer.toString(deckPercent)+"%");
		SeekBar Sb =(SeekBar)d_layout.findViewById(R.id.deckSize);
		// The bar starts at the current percentage. Each move writes deckPercent immediately, so
		// the moved value is kept even if Cancel is pressed.
		Sb.setProgress(deckPercent);
		Sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){


	            public void onProgressChanged(SeekBar v, int progress, boolean isUser){
	                    // the progress value is whatever the seekbar calculated
	            	deckPercent = progress;
	        		TextView deckPercentage = (TextView) d_layout
	        		.findViewById(R.id.percent);
	        		deckPercentage.setText(Integer.toString(progress)+"%");


	            }


	            public void onStartTrackingTouch(SeekBar seekBar) {

	            }


	            public void onStopTrackingTouch(SeekBar seekBar) {

	            }


		});

		dbDeckSize.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					}
			});

		dbDeckSize.setPositiveButton("Play",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// After a deck-size choice the hand is always 4 cards, or 3 against the
						// level-5 opponent.
						handSize=4;
						if (level==5){
				    		handSize=3;
				    		}
				    		newGame();

					}
				});
		
		
			dbDeckSize.show();
    }
    
    public void showStats(){
		 LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		 View dialog_layout = inflater.inflate(R.layout.statistics,
		 (ViewGroup)findViewById(R.id.textPlayed));
		 AlertDialog.Builder db = new AlertDialog.Builder(MainActivity.this,AlertDialog.THEME_HOLO_DARK);
		 db.setView(dialog_layout);

		 TextView textPlayed = (TextView) dialog_layout.findViewById(R.id.textPlayed);
		 TextView textWin = (TextView) dialog_layout.findViewById(R.id.textWin);
		 TextView textWinPercent = (TextView) dialog_layout.findViewById(R.id.textWinPercent);
		 TextView hiScore = (TextView) dialog_layout.findViewById(R.id.highScore);

		 textPlayed.setText("Total Games Played: "+Integer.toString(gamesPlayed));
		 textWin.setText("Total Games Won: "+ Integer.toString(gamesWon));

		 int winPercent = 0;
		 
		 // The percentage uses integer division, so it is rounded down. Example: 7 wins in 20
		 // games → 700/20 = 35% → 2 stars. Testing gamesPlayed for zero avoids dividing by zero.
		 if (gamesPlayed==0 || gamesWon==0){winPercent = 0;} else{ winPercent = gamesWon*100/gamesPlayed;}
		 
		 textWinPercent.setText("Percentage(WIN): "+ Integer.toString(winPercent)+"%");
		 hiScore.setText(HiScoreName + ": " +Integer.toString(highScore));
		 RatingBar playerRating =(RatingBar)dialog_layout.findViewById(R.id.ratingPlayer);
		 
		 if (winPercent<6){ playerRating.setRating(0F);} 							// 0 STARS 		0-5 %
				else if (winPercent>5&& winPercent<30) {playerRating.setRating(1F);}	// 1 STAR		6-29%
				else if (winPercent>29&& winPercent<50) {playerRating.setRating(2F);}	// 2 STARS		30-49%
				else if (winPercent>49&& winPercent<75) {playerRating.setRating(3F);}	// 3 STARS 		50-74%
				else if (winPercent>74&& winPercent<90) {playerRating.setRating(4F);}	// 4 STARS 		75-89%
				else if (winPercent>89){playerRating.setRating(5F); }


		 db.setPositiveButton("Close", new DialogInterface.OnClickListener() {
		 	public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getActionBar().hide();
				// The dialog is drawn over the current screen without replacing it; setting the
				// game view again and resuming undoes the menu's pause.
				if (StartedGame == true) {

				setContentView(mGameView);
				mGameView.onGameResume();
				}
		 	}
		 });
		 db.setNegativeButton("Reset", new DialogInterface.OnClickListener() {
		 	public void onClick(DialogInterface dialog, int which) {
				// Reset overwrites the stored record and both counters with zeros, on disk and in
				// memory, then resumes a running game the same way Close does.
				storeHighScore(0, "Nobody");
				setPlayednWins(0,0);
				if (StartedGame == true) {
					setContentView(mGameView);
					mGameView.onGameResume();
				}
		 	}
		 });
		 db.show();
	}

    public void saveGameSettings(){ 
		// Stores three resource ids, one int per file, read back in the same way by
		// getSavedBckGround. Any exception is swallowed, so a failed write shows no error and the
		// in-memory values stay in use.
		try {
			DataOutputStream BCKground = new DataOutputStream(openFileOutput(BACKGROUND, MODE_PRIVATE));
			DataOutputStream COMname = new DataOutputStream(openFileOutput(COMNAME, MODE_PRIVATE));
			DataOutputStream COMimage = new DataOutputStream(openFileOutput(COMIMAGE, MODE_PRIVATE));

			BCKground.writeInt(usedBckgrnd);
	        BCKground.close();
			
	        COMname.writeInt(comNameInt);
	        COMname.close();
	        COMimage.writeInt(comImage);
	        COMimage.close();

			} catch (Exception e) {

			}	
    }
    
    public void getSavedBckGround(){

		try {


			// If a file is missing, the exception skips the remaining reads. Values read before
			// the failure keep their new contents, and the rest keep their old ones.
			DataInputStream in = new DataInputStream(openFileInput(BACKGROUND));
		 	DataInputStream in1 = new DataInputStream(openFileInput(COMNAME));
		 	DataInputStream in2 = new DataInputStream(openFileInput(COMIMAGE));
			 
			
			 usedBckgrnd = in.readInt();
			 in.close();
			 comNameInt = in1.readInt();
			 in1.close();
			 comImage = in2.readInt();
			 in2.close();

		 	} catch (Exception e) {

		 	}	
		// Runs even after a failed read, so ComName and level always match whatever comNameInt now
		// holds.
		convertComName(comNameInt);
    }
    
    //Game Statistics (bonus)
    //store into files
 	public void storeHighScore(int hScore, String pName) {

 		try {
 			// The fields are set before the files are written, so the screen shows the new record
 			// even if saving fails.
 			highScore = hScore;
 			HiScoreName = pName;
 			DataOutputStream out = new DataOutputStream(openFileOutput(HISCORE, MODE_PRIVATE));
 			DataOutputStream out1 = new DataOutputStream(openFileOutput(SCORENAME, MODE_PRIVATE));

 			out.writeInt(highScore);
 			out1.writeUTF(pName);
 			out.close();
 			out1.close();

 			} catch (Exception e) {

 			}	
 	}
 	
  //Retrieve back it's values
  //This is used at startup to populate the highscore components
 	public void getHighScore() {


 		 try {

 		
 		 // Both files must exist. On a first run the exception leaves highScore at 0 and
 		 // HiScoreName at "Unknown".
 		 DataInputStream in = new DataInputStream(openFileInput(HISCORE));
 		 DataInputStream in1 = new DataInputStream(openFileInput(SCORENAME));
 		
 		
 		 highScore = in.readInt();
 		 HiScoreName = in1.readUTF();
 		 in.close();
 		 in1.close();

 		 } catch (Exception e) {

 		 }	
 	}
 	
 	/**
 	 * Reads the stored record holder's name from the same SCORENAME file as getHighScore, not the
 	 * current player's name, and returns the current HiScoreName if the file cannot be read.
 	 */
 	public String getPlayerName(){
 		 try {
 			 DataInputStream in = new DataInputStream(openFileInput(SCORENAME));

 			 HiScoreName = in.readUTF();
 			 in.close();
 			  		 } catch (Exception e) {

 		 }
 		 return HiScoreName;
 	}
 	
 	public void setPreviousName(String name) {

 		try {

 			// Each call replaces the file with the single given name, written as modified UTF.
 			DataOutputStream out = new DataOutputStream(openFileOutput(PREVNAME, MODE_PRIVATE));

 			out.writeUTF(name);
 			out.close();


 			} catch (Exception e) {

 			}	
 	}
 	 	
 	/**
 	 * Also updates PlayerName, which nextNewGS and newGame pass to GameView. If the file cannot be
 	 * read, the current PlayerName is returned unchanged.
 	 */
 	public String getPrevName(){
 		 try {
 			 DataInputStream in = new DataInputStream(openFileInput(PREVNAME));
 			 PlayerName = in.readUTF();
 			 in.close();
 			  		 } catch (Exception e) {

 		 }
 		 return PlayerName;
 	}
 	
 	public void setPlayednWins(int played, int Won) {
 		try {

 			// The in-memory counters change before the writes, so showStats reflects them even if
 			// saving fails.
 			gamesPlayed = played;
 			gamesWon = Won;
 			
 			DataOutputStream gPLAYED = new DataOutputStream(openFileOutput(GAMESPLAYED, MODE_PRIVATE));
 			DataOutputStream gWON = new DataOutputStream(openFileOutput(GAMESWON, MODE_PRIVATE));

 			gPLAYED.writeInt(played);
 			gPLAYED.close();
 			gWON.writeInt(Won);
 			gWON.close();


 			} catch (Exception e) {

 			}	
 	}
   	
 	/**
 	 * The current game's scores are kept only in memory and are cleared by newGameSelect.
 	 */
 	public void setPlayerScore(int score){
 		playerScore = score;
 	}
 	
 	public int getPlayerScore(){
 		return playerScore;
 	}
 	
 	public void setComScore(int score){
 		comScore = score;
 	}
 	public int getComScore(){
 		return comScore;
 	}
 	
 	
 	public int getGamesWon(){
 		 try {
 			 DataInputStream in = new DataInputStream(openFileInput(GAMESWON));
 			 gamesWon = in.readInt();
 			 in.close();
 			  		 } catch (Exception e) {

 		 }
 		 return gamesWon;
 	}
 	
 	public int getGamesPlayed(){
 		 try {
 			 DataInputStream in = new DataInputStream(openFileInput(GAMESPLAYED));
 			 gamesPlayed = in.readInt();
 			 in.close();
 			  		 } catch (Exception e) {

 		 }
 		 return gamesPlayed;
 	}
 	
 	public boolean isTablet(){
 		// Reads a boolean resource, so the resource qualifiers the system picks for this device's
 		// screen decide the answer.
 		return getResources().getBoolean(R.bool.screen_large);

 	}
 	
 	public void convertComName(int comNameInteger){
 		// Maps a saved name resource id back to the opponent's name and level, using the same
 		// levels as the clickThree to clickSix handlers. An id not listed here leaves ComName and
 		// level unchanged.
 		switch (comNameInteger){
 		case R.string.Jane: ComName = "Jane";
 							level = 3 ;
 							break;
 		case R.string.Hassan: ComName = "Hassan";
 							level=4;
 							break;
 		case R.string.Kemi: ComName = "Kemi";
 							level=4;
 							break;
 		case R.string.Emperor: ComName = "Emperor";
 							level=5;
 							break;
 		}
 	}
		
    public void newGame(){
    	pauseSound();
    	Bitmap background = BitmapFactory.decodeResource(getResources(),usedBckgrnd);
    	
    	// With a game already running, only the background changes and play resumes; a new
    	// GameView is built only when the game was abandoned.
    	if(StartedGame == true){
    		mGameView.Background = background;
    		mGameView.onGameResume();
           	if(getActionBar().isShowing()){
           		getActionBar().hide();
           	}
    		if(abandonGame==true){
        		mGameView = new GameView(this,cardDealer,handSize,deckPercent, level,comImage,PlayerName,ComName, playerTurn,background,isTablet());
        		mGameView.Background = background;
    			setContentView(mGameView);
    		}
    	}

		// Checked after the branch above so that a first start never runs the resume code.
		// StartedGame is set here before the view is created.
		if(StartedGame == false){
			StartedGame = true;
	        if(getActionBar().isShowing()){
           		getActionBar().hide();
           	}  
	        
	        
       	 // The Bluetooth service is created once and then reused by every later game.
       	 if (mChatService == null) setupChat();


			mGameView = new GameView(this,cardDealer,handSize,deckPercent,level, comImage,PlayerName,ComName,playerTurn,background,isTablet());

			setContentView(mGameView);
		}

     }
	
    private void doDiscoverable() {
        Log.d(TAG, "doDiscovery()");
        // Asks the system to make the device discoverable for 300 seconds, but only when it is not
        // already connectable and discoverable.
        if(mBtAdapter.getScanMode() !=BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE){
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    } 
	
    /**
     * Set up the background operations for chat.
     */
    private void setupChat() {
        Log.d(TAG, "setupChat()");


        // Initialize the BluetoothService to perform bluetooth connections
        mChatService = new BluetoothService(this, mHandler);

        // Initialize the buffer for outgoing messages
        mOutStringBuffer = new StringBuffer("");
    }
    
    /**
     * Sends a message.
     * @param message  A string of text to send.
     */
    private void sendMessage(String message) {
    	
        //Check that we're actually connected before trying anything
        if (mChatService.getState() != BluetoothService.STATE_CONNECTED) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        //Check that there's actually something to send
        if (message.length() > 0) {
            //Get the message bytes and tell the BluetoothService to write
            byte[] send = message.getBytes();
            mChatService.write(send);
            
            //Reset out string buffer to zero
            mOutStringBuffer.setLength(0);
        }
    }
}
