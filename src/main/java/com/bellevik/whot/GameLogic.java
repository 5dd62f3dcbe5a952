package com.bellevik.whot;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Game loop thread that renders, animates the played card, reports game over and paces the
 * computer's turn.
 */
public class GameLogic extends Thread {
  private static final String TAG = GameView.class.getSimpleName();
  private GameView mGameView;
  private ProgressDialog pd;
  private Context context;
  private String comName;
  // flag to hold game state
  public boolean mFinished;
  public boolean mPaused;
  
  public boolean isGameOver = false;
  private int mssgNum = 0;
  public boolean running;
  
  private volatile Looper mMyLooper;
  
  private int deckSize;
  private int comSize;
  private int handSize;
  
  private SpriteObject card;
	
  private SurfaceHolder surfaceHolder;
  
  private Handler GameViewHandler;
  
  private static final int MAX_FPS = 50; // desired fps
  private final static int    MAX_FRAME_SKIPS = 5; // maximum number of frames to be skipped
  /**
   * 1000 / 50 gives 20 ms per frame.
   */
  private final static int    FRAME_PERIOD = 1000 / MAX_FPS; // the frame period
  
  private ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(20);
	private Object inputQueueMutex = new Object();
  
	private Timer singleTask;
	private int singleTaskInterval = 3000;
	private Timer repeatTask = new Timer();
private View updateBarHandler = null;

public int frontCardX = 550;
public int frontCardY = 270;
// pixels the played card moves per frame
public int drawSteps = 10;
public int myCount = 0;
public boolean isCardRemoved;
public boolean isDelay;
  
  public void gameOva(boolean gameova){
	  isGameOver = gameova;
  }
  
  /**
   * On message 0 during game over, this stops the loop, tells the view, and interrupts the thread.
   */
  Handler mHandler = new Handler() {
      public void handleMessage(Message msg) {
          if (msg.what == 0) {
              if (isGameOver) {
            	  Log.d("Game Over", "Game Over");   
            	  pauseGame();
            	  mGameView.gameOver();
                  interrupt();              
              }
          }
      }
  };

  /**
   * Each message adds 10 to myCount. The dialog is shown on the first message, and on the tenth,
   * when myCount reaches 100, the computer moves and the dialog closes.
   */
  Handler myHandle = new Handler(){
	  public void handleMessage(Message msg) {
		  if (myCount == 0){
			    	//make pop up appear
			    	pd.setMessage(comName + " is thinking...");
			        pd.setCancelable(false);
			        pd.setIndeterminate(true);
			        pd.show();				    	
		        }
		        myCount = myCount + 10;
		        if (myCount == 100){
		        	 mGameView.Computer();
		        	 pd.dismiss();
		        }
	  }
  };
 
  public  GameLogic(SurfaceHolder surfaceHolder, GameView gameView, Context c, boolean Tablet, Handler GViewHandler) {
	  super();
	  // get handles to some important objects
	  this.surfaceHolder = surfaceHolder;
	  mGameView = gameView;
	  context = c;
	  GameViewHandler = GViewHandler;
	  pd = new ProgressDialog(context, AlertDialog.THEME_HOLO_DARK);
	  comName = mGameView.getComName();
	  // Non-tablet screens move the played card half as far per frame.
	  if (Tablet == false){
		  drawSteps = 5;
	  }
  }

  public void run() {
	  // Needed because the handlers used by this thread need a Looper on it.
	  Looper.prepare(); // needed for the handlers used from this thread
	  
	  while(running) {
		  // A paused game keeps its thread and waits here, frame by frame, until it is resumed.
		  if (mPaused) {
			  try {
				  Thread.sleep(FRAME_PERIOD);
			  } catch (InterruptedException e) {}
			  continue;
		  }
		  Canvas canvas = null;
		  Message messageToParent = new Message();
		  messageToParent.what = 0;
		  try 
		  {          
			  canvas = this.surfaceHolder.lockCanvas();
			  // Pause and resume lock the same holder, so mPaused only changes between frames.
			  synchronized (surfaceHolder) {
				  // update the surface view
				  long beginTime = System.currentTimeMillis();
				  
			  	int framesSkipped = 0;  // resetting the frames skipped          

			  	processInput();
			  	mGameView.update();
				mGameView.Render(canvas);
				if (mGameView.isPlayerPlayed()){
					updateCardMovement(canvas);
				}
				long timeDiff = System.currentTimeMillis() - beginTime;

				// calculate how long did the cycle take
				int sleepTime = (int)(FRAME_PERIOD - timeDiff); 

				if (sleepTime > 0) {
					try {
						// send the thread to sleep for a short period                                        
						// very useful for battery saving.
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {}
				}
				// When a frame overruns, state is updated without rendering to catch up, at most 5
				// extra updates per frame.
				while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
					mGameView.update();
					sleepTime += FRAME_PERIOD;
					framesSkipped++;
				}    	     
		  	}
		  }



		  finally {
			  if (canvas != null) {                      
				  this.surfaceHolder.unlockCanvasAndPost(canvas);     
				  // in case of an exception the surface is not left in 
				  // an inconsistent state                  
			  }
		  }        
		  if (isGameOver) {
			  // The first game-over message sends 0, and every later one sends 2.
			  GameViewHandler.sendEmptyMessage(mssgNum);
			  mssgNum = 2;
		  }

		  if (mGameView.isComTurn()) {				
			  Log.d("Game Delay", "GameLogic Delay");  
			  myCount = 0;
			  // The loop blocks until the handler has pushed myCount to 100, about ten 100 ms
			  // sleeps, so the computer's turn is delayed roughly a second.
			  // A surface destroyed meanwhile ends the wait, as surfaceDestroyed joins this thread on
			  // the main thread; the next thread makes the move.
			  while (myCount < 100 && running){
				  try {
					  //make pop up appear
				      myHandle.sendEmptyMessage(10);
				      Thread.sleep(100);
				  } catch (Throwable e) {
				  }
			  }
			  if (!running) pd.dismiss();
		  }
	  }
	  repeatTask.cancel();
  }
  
  /**
   * Moves the played card toward the front-card spot by drawSteps per axis, clamping at the
   * target. For example, x from 850 to 550 at step 10 takes 30 frames.
   */
  private void updateCardMovement(Canvas canvas) {
	  if (mGameView.rightCardPlayed()) {
		  if(mGameView.getPlayedCard() != null){
			  SpriteObject tempCard = mGameView.getPlayedCard();
			  int tempX = tempCard.getX();
			  int tempY = tempCard.getY();

			  if (tempX > frontCardX)
			  {
				  tempX -= drawSteps;
				  if (tempX < frontCardX)
					  tempX = frontCardX;

				  tempCard.setX(tempX);
			  }
			  else if (tempX < frontCardX)
			  {
				  tempX += drawSteps;
				  if (tempX > frontCardX)
					  tempX = frontCardX;

				  tempCard.setX(tempX);
			  }

			  if (tempY > frontCardY)
			  {
				  tempY -= drawSteps;
				  if (tempY < frontCardY)
					  tempY = frontCardY;

				  tempCard.setY(tempY);
			  }
			  else if (tempY < frontCardY)
			  {
				  tempY += drawSteps;
				  if (tempY > frontCardY)
					  tempY = frontCardY;

				  tempCard.setY(tempY);
			  }


			  tempCard.draw(canvas);
			  // Arrival clears the play flags, so this animation stops running on later frames.
			  if (tempX == frontCardX && tempY == frontCardY){
				  isCardRemoved = true;
				  mGameView.setIsPlayerPlayed(false);
				  mGameView.setRightCardPlayed(false);
				  isDelay = true;
			  }
		  }
	  }
  }
  
  public void setIscardRemoved(boolean set){
	  isCardRemoved = set;
  }
  
  
  public void setRunning(boolean go, boolean pause) {
	  running = go;
	  mPaused = pause;
  }

  public void setGameOver(boolean gOva) {
	  isGameOver = gOva;
  }

  /**
   * Start the game.
   */
	public void startGame() {
		Log.d("Game Life Cycle", "Start");
		mFinished = false;
		mPaused = false;
	}

  /**
   * Stops the game
   */
  public void stopGame() {
	  running = false;
	  interrupt();
  }
  
  /**
   * End the game
   */
  public void endGame() {
    // Interrupt the loop
    setRunning(false,true);
    boolean retry = true;
    // join is retried after every interrupt until the thread has ended.
    while (retry) {
        try {
            join();
            retry = false;
        } catch (InterruptedException e) {
            // we will try it again and again...
        }
    }
  }
  
  public void removeHandCard(SpriteObject Card) {
	  card = Card;
	  
  }
  
  public SpriteObject getRemovedcard() {
	  return card;
	  
  }
  
  
	/**
   * Pauses the game
   */
	public void pauseGame() {
		// Does nothing if the game is already paused, and resumeGame does the same when it is
		// not paused. The loop keeps running and waits while mPaused is set.
		if (mPaused) return;
		synchronized (surfaceHolder) {                                       
        	Log.d("Game Life Cycle", "Pasued");
            mPaused = true;                                                       
        }
	}
 
	/**
   * Resume the game
   */
	public void resumeGame() {
		if (! mPaused) return;
      synchronized (surfaceHolder) {                                                                            
      	Log.d("Game Life Cycle", "Resumed");
          mPaused = false;                                  
      }
	}

	/**
	 * Adds an input to the back of the queue. It blocks until it can be added in.
	 * 
	 * @param input The input to be queued.
	 */
	public void feedInput(InputObject input){
		synchronized(inputQueueMutex){
			try{
				// put blocks while all 20 slots are full. Holding the mutex meanwhile also blocks
				// processInput.
				inputQueue.put(input);
			}catch(InterruptedException e){
				// That... should not have happened... Oh well.
			}
		}
	}
	
	/**
	 * Process all incoming user input.
	 */
	private void processInput(){
		synchronized(inputQueueMutex){
			ArrayBlockingQueue<InputObject> inputQueue = this.inputQueue;
			
			while(inputQueue.isEmpty() == false){
				try{
					InputObject input = inputQueue.take();

					// 1 = key event, 2 = motion event
					if(input.eventType == 1){
						mGameView.processKeyEvent(input);
					}else if(input.eventType == 2){
						mGameView.processMotionEvent(input);
					}

					// Returned to the pool only after the view has handled it.
					input.returnToPool();
				}catch(InterruptedException e){
				}
			}
		}
	}
	
}
