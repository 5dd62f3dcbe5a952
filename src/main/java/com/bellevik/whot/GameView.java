/*
 * Runs a two-hand card game between the user and a computer opponent on a SurfaceView. The cards
 * live in a Deck whose hand, computer, computerBck, tablecards and deck lists are shared by every
 * method here. Touches only set flags and pick a card; update() then settles them by moving an
 * accepted card to the table once the GameLogic thread reports isCardRemoved, serving market
 * draws, shifting the event log and ending the game when a list runs empty. Computer() plays the
 * opponent's move, Render() draws the frame, and ArrangeHand/ArrangeHandCom place both hands and
 * sum their card values. When the thread sends message 0 to mainHandler, the loop is joined and
 * gameOver() scores the game and offers dialogs for rematch, home or continue.
 */
package com.bellevik.whot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.ArrayBlockingQueue;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	
	
	public boolean upDateMove;
	private boolean touchDown;
	/**
	 * Written only by processMotionEvent, from the InputObject it is given.
	 */
	private int cursor_x, cursor_y;
	private int ID_shuffle, ID_played, ID_action;
	private SoundPool soundPool;
	private int sound_id, ID_gameOver;
	private Canvas tempCanvas;
	private SpriteObject user_selection;
	/**
	 * Hand card grabbed by the current touch: ACTION_DOWN picks it, ACTION_MOVE drags it, and
	 * ACTION_UP tests it as a play.
	 */
	private SpriteObject user_choice = null;
	private ArrayBlockingQueue<InputObject> inputObjectPool;
	/**
	 * Scratch left edge shared by ArrangeHand and ArrangeHandCom; ArrangeHandCom also derives the
	 * avatar and name positions from its last value.
	 */
	private int xPos = 280, yPos = 500;
	/**
	 * Number of times the player drew from the market; gameOver() takes 145 points off a win for
	 * each one.
	 */
	private int marketClicks = 0, mTextValue;
	/**
	 * Extra left offset for the avatar and name in the tablet layout of ArrangeHandCom; it is 0
	 * unless screenSettings picks the XXHDPI values, which set it to 50.
	 */
	private int textSizeSmall = 15, textSizeLarge = 20, hdpiKonst = 0;
	/**
	 * game_loop is 0 until update() has handled the opening table card once. textUpdateCount
	 * counts how many of the four free log lines have been filled.
	 */
	private int game_loop = 0, textUpdateCount = 0;
	private int deckSize, handSize, handSizeCom;
	/**
	 * Layout values for the default density; screenSettings overwrites many of them for HDPI,
	 * XHDPI and XXHDPI screens, and MDPI keeps them as they are.
	 */
	private int cardWidth = 80, fixedY = 520, updateX = 570, multiplyX = 130, adjustMultiplyX = 90;
	private int comFixedY = 20, comUpdateX = 570, comMultiplyX = 120, gameSelect = 3;
	/**
	 * Y limit for a drag: a card released above it counts as an attempted play.
	 */
	private int frontCardX = 570, frontCardY = 270, crossOver = 450;
	private int spacing = 40, tableX = 450, tableY = 225;
	private int marketX = 830, marketY = 270;
	private int avatarX = 280, avatarY = 20, pauseButtonX = 1100, pauseButtonY = 350;
	private int comNameX = 310, comNameY = 175, deckSizeX = 890, deckSizeY = 320;
	private int lastCardX = 1115, lastCardComX = 1110;
	private int touchX = 0, touchY = 0;
	public boolean isRightCard = false;
	public boolean isXXHDPI = false;
	public boolean isTablet  = true;
	private boolean HDPI = false, XHDPI = false;
	private boolean computerPlayed = true;
	private boolean handPlayed = false;
	/**
	 * roundOver becomes true in gameOver() once either score reaches 3. highlighted is set in
	 * update() but not read in this class.
	 */
	public boolean roundOver = false, highlighted;
	/**
	 * isGameOverDisplayed stops a repeat gameOver() from adding a point twice; Continue clears it
	 * again.
	 */
	private boolean marketClicked = false, isGameOverDisplayed = false, gameOver = false;
	public boolean playerWin = true;
	public boolean isDraw = false;
	private SpriteObject playedCard, frontCard, tempCard;
	/**
	 * lastPlayed holds "player" or "computer". Continue reads it to give the next move to the
	 * other side, so special cards that keep the turn set it to the opposite name.
	 */
	public String tWinner = "", lastPlayed = "";
	public String mTextShape = " ";
	/**
	 * eventText1 to eventText6 are the six log lines that Render draws; eventText is the newest
	 * message, and update() copies it into the log when updateText is set.
	 */
	private String eventText1 = " ", eventText2 = " ", eventText3 = "";
	private String eventText6 = "", eventText4 = " ", eventText = " ";
	private String eventTextp = " ", eventText5 = " ";
	private Paint paint, paintCom, paintName;
	final Context context;
	/**
	 * Sums of card values from the latest ArrangeHand/ArrangeHandCom call; gameOver() awards the
	 * game to the lower sum.
	 */
	private int playerTotalCardValue, comTotalCardValue;
	/**
	 * A Thread cannot be started twice, so a new GameLogic is built whenever the loop has to run
	 * again.
	 */
	private GameLogic thread;
	public String playerName, computerName, cardDealer;
	private int gameLevel;
	private Deck mCards;
	private SpriteObject market, table1, pauseButton, AvatarCom;
	private int playerScore, comScore;
	public boolean comTurn, playerTurn;
	public Dialog pauseDialog;
	public ProgressDialog pd;
	public Bitmap Background;
	public View dialog_layout;
	
	/**
	 * Arguments handSize and deckSize shadow the fields of the same name and go only to the Deck.
	 * The context must be a MainActivity, because several calls cast it.
	 */
	public GameView(Context context, String Dealer, int handSize, int deckSize, int level, int comImg, String pName, String comName, boolean pTurn, Bitmap bckGrnd, boolean Tablet)
	{
		super(context);
		getHolder().addCallback(this);

		playerName = pName;
		computerName = comName;
		cardDealer = Dealer;
		gameLevel = level;
		Background = bckGrnd;
		playerTurn = pTurn;
		isTablet = Tablet;
		// Game mode from the activity; in mode 3 a score of 3 sends the dialogs to roundOver()
		// instead of a new game.
		this.gameSelect = ((MainActivity) getContext()).gameSelection;
		// Runs before any sprite is made so that the market, pause, table and avatar sprites get
		// the density-specific positions. It can also set isTablet to true whatever the Tablet
		// argument was.
		screenSettings();
		mCards = new Deck(true, handSize, deckSize, level);
		Bitmap marketi = BitmapFactory.decodeResource(getResources(), R.drawable.marketi);
		market = new SpriteObject(marketi, null, 0,marketX, marketY);
		
		Bitmap pause = BitmapFactory.decodeResource(getResources(), R.drawable.pausebutton);
		pauseButton = new SpriteObject(pause, null, 0,pauseButtonX, pauseButtonY);
		
		Bitmap table = BitmapFactory.decodeResource(getResources(), R.drawable.table1);
		table1 = new SpriteObject(table, null, 0,tableX, tableY);
		
		Bitmap avata = BitmapFactory.decodeResource(getResources(), comImg);
		AvatarCom = new SpriteObject(avata, null, 0, avatarX, avatarY);
		playerScore = ((MainActivity)getContext()).getPlayerScore();
		comScore = ((MainActivity)getContext()).getComScore();

		// comTurn only becomes true here; when the player starts, it keeps its default false.
		if(playerTurn == false)
			this.comTurn = true;
		if(Tablet == false)
		{
			screenSettings();
		}

		// Text sizes here come from screenSettings. paint draws the log and score line, paintCom
		// the log heading, and paintName the opponent name and the deck count.
		paint = new Paint();
		paintCom = new Paint();
		paintName = new Paint();
	
		paint.setColor(Color.YELLOW);
		paint.setTextSize(textSizeSmall);
		paint.setTypeface(Typeface.MONOSPACE);
	
		paintCom.setColor(Color.RED);
		paintCom.setTextSize(textSizeLarge);
		paintCom.setTypeface(Typeface.MONOSPACE);
		
		paintName.setColor(Color.GREEN);
		paintName.setTextSize(textSizeSmall);
		paintName.setTypeface(Typeface.MONOSPACE);
		
		this.context = context;
		mCards.StartDeck(context);
		// The thread is built here but not started; surfaceCreated starts it once the surface
		// exists. mainHandler is already set here, because field initializers run before the
		// constructor body.
		thread = new GameLogic(getHolder(), this, context, Tablet, mainHandler);
		// Index 0 of tablecards is the card on top of the table pile, and it is read here right
		// after StartDeck.
		SpriteObject temp = mCards.tablecards.get(0);
		eventText1 = "Wats up " + this.playerName + "!";
		eventText2 = temp.getCardShape() + " " + temp.getCardValue() + " is on the Table";
		// A pool of up to 10 streams; the IDs are load handles that the play calls use later.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		ID_shuffle = soundPool.load(context, R.raw.shuffle, 1);
		ID_played = soundPool.load(context, R.raw.button1, 1);
		ID_action = soundPool.load(context, R.raw.punch, 1);
		sound_id = ID_shuffle;
		
		this.setFocusable(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// On first creation the thread is still NEW and can be started directly. After
		// surfaceDestroyed has joined it, it has terminated and cannot be restarted, so a fresh
		// GameLogic is made.
		if(thread.getState() == Thread.State.NEW)
		{
			Log.d("Game Life Cycle", "Starting Game Loop");
			soundPool.play(ID_shuffle, 1, 1, 10, 0, 1);
			thread.setRunning(true, false);
			thread.start();
		}
			else
		{
			Log.d("Game Life Cycle", "Game was TERMINATED");
			// surfaceDestroyed released the sound pool, so it is built again too.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			ID_shuffle = soundPool.load(context, R.raw.shuffle, 1);
			ID_played = soundPool.load(context, R.raw.button1, 1);
			ID_action = soundPool.load(context, R.raw.punch, 1);
			thread = new GameLogic(getHolder(), this, context, isTablet, mainHandler);
			thread.setRunning(true, false);
			thread.start();
		}
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Releases the sounds, then asks the loop to stop and joins it, so that the loop has ended
		// before the surface is gone. An interrupted join is simply tried again.
		soundPool.release();
		boolean retry = true;
		if (thread != null)
		{
			thread.setRunning(false, true);
			while (retry)
			{
				try
				{
					thread.join();
					retry = false;
				}
				catch (InterruptedException e)
				{
					// retry
				}
			}
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		
		int eventaction = event.getAction();
		switch(eventaction)
		{
			case MotionEvent.ACTION_DOWN:
				touchX = (int)event.getX();
				touchY = (int)event.getY();
				touchDown = true;
				
				// Every hand card tests the touch point. Because Render draws the hand in list
				// order, later cards lie on top, and the last touched card in the list wins.
				for(int i=0; i<mCards.hand.size(); i++)
				{
					mCards.hand.get(i).cursor_selection((int)event.getX(), (int)event.getY());
					if(mCards.hand.get(i).isTouched())
						user_choice = mCards.hand.get(i);
				}
				//check if the event took place on the market object
				if(market != null)
				if(market.ObjectTouched((int)event.getX(), (int)event.getY()))
				{
					// The draw happens in update(), and only when it is not the computer's turn.
					marketClicked = true;
				}
				//check if pause button was clicked
				if(pauseButton != null)
				if(pauseButton.ObjectTouched((int)event.getX(), (int)event.getY()))
				{
					pauseButtonPressed();
				}
				
				
				break;
				
			case MotionEvent.ACTION_UP:
				// A dragged card is only checked as a play if it is let go above the crossOver
				// line, which is toward the table. A release anywhere else only ends the touch.
				if(user_choice != null && user_choice.isTouched() && user_choice.getY() < crossOver)
				{
					// This only records whether the card is legal. The card leaves the hand in
					// update() after the thread sets isCardRemoved.
					isLegalCard(user_choice);
					user_choice = null;
				}
				else
				{
					touchDown = false;
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				if(user_choice != null) 
				if(user_choice.isTouched())
				{
					// Puts the card's corner 60 px left of and 20 px above the finger, so it stays
					// under the touch while dragged.
					user_choice.setX((int)event.getX()-60);
					user_choice.setY((int)event.getY()-20);
				}
				break;		
		}
		return true;
	}

	public void onGameEnd()
	{
	}
	
	/**
	 * The resume, stop and pause calls pass straight to the current GameLogic instance, which
	 * startMainThread or surfaceCreated may have replaced.
	 */
	public void onGameResume()
	{
		thread.resumeGame();
		Log.d("Game Life Cycle", "Resumming Game");
	}

	public void onGameStop()
	{
		thread.stopGame();
		
	}
	
	public void onGamePause()
	{
		Log.d("Game Life Cycle", "Game paused");
		thread.pauseGame();
	}
	
	public void processMotionEvent(InputObject input)
	{
		cursor_x = (int)input.x;
		cursor_y = (int)input.y;
		
	}

	public void processKeyEvent(InputObject input)
	{
	
	}
	
	
	
	public void update()
	{
		// Passes the top card's position to the thread on every update, since screenSettings may
		// have changed it.
		thread.frontCardX = frontCardX;
		thread.frontCardY = frontCardY;
		// Runs once per game for the opening card. A 1 gives the turn to the side that did not
		// start, a 2 makes the starting side draw two, and a 14 makes it draw one; in every case
		// the other side then moves. Example: the player starts and the card is a 2, so the hand
		// gains two cards and comTurn becomes true.
		if(game_loop == 0)
		{
			frontCard = mCards.tablecards.get(0);
			int frontCardValue = frontCard.getCardValue();
			highlighted = true;
			if(frontCardValue == 1)
				if(playerTurn)
					comTurn = true;
				else
				{
					playerTurn = true;
					comTurn = false;
				}
			else if(frontCardValue == 2)
				if(playerTurn)
				{
					mCards.hand.add(mCards.GetDeckCard());
					mCards.hand.add(mCards.GetDeckCard());
					comTurn = true;							
				}
				else
				{
					mCards.computer.add(mCards.GetDeckCard());
					mCards.computer.add(mCards.GetDeckCard());
					mCards.computerBck.add(mCards.GetCardBck());
					mCards.computerBck.add(mCards.GetCardBck());
					playerTurn = true;
					comTurn = false;
				}
			else if(frontCardValue == 14)
				if(playerTurn)
				{
					mCards.hand.add(mCards.GetDeckCard());
					comTurn = true;
				}
				else
				{
					mCards.computer.add(mCards.GetDeckCard());
					mCards.computerBck.add(mCards.GetCardBck());
					playerTurn = true;	
					comTurn = false;
				}
			ArrangeHand();
			ArrangeHandCom();
			
			game_loop = 1;
		}
		
		// The thread has accepted the player's card. It moves from the hand to index 0 of
		// tablecards and the turn passes to the computer, except for 1, 2 and 14, which keep the
		// turn with the player. For 2 and 14 the computer also draws.
		if(thread.isCardRemoved)
		{
			soundPool.play(ID_played, 1, 1, 10, 0, 1);
			SpriteObject deleteCard;
			deleteCard = getPlayedCard();
			int value = deleteCard.getCardValue();
			mCards.hand.remove(deleteCard);
			mCards.tablecards.add(0, deleteCard);
			thread.setIscardRemoved(false);
			setPlayedCard(null);
			comTurn = true;
			lastPlayed = "player";
			updateText = true;
			if(value == 1)
			{
				comTurn = false;
				playerTurn = true;
				lastPlayed = "computer";
			}
			else if(value == 2)
			{
				comTurn = false;
				playerTurn = true;
				lastPlayed = "computer";
				// Draws at most as many cards as remain: two when two or more are left, one when a
				// single card is left, none from an empty deck.
				if(mCards.deck.size() > 1)
				{
					mCards.computer.add(mCards.GetDeckCard());
					mCards.computer.add(mCards.GetDeckCard());
					mCards.computerBck.add(mCards.GetCardBck());
					mCards.computerBck.add(mCards.GetCardBck());
				}
				else if(mCards.deck.size() == 1)
				{
					mCards.computer.add(mCards.GetDeckCard());
					mCards.computerBck.add(mCards.GetCardBck());
				}
			}
			else if(value == 14)
			{
				comTurn = false;
				lastPlayed = "computer";
				playerTurn = true;
				if(mCards.deck.size() > 0)
				{
					mCards.computer.add(mCards.GetDeckCard());
					mCards.computerBck.add(mCards.GetCardBck());
				}
			}
			this.eventText = this.playerName +" played "+deleteCard.getCardShape() + " "+ deleteCard.getCardValue();
			ArrangeHand();
			ArrangeHandCom();
		}
		//allow player to pick from market
		if(marketClicked && (!comTurn))
		{
			tempCard = mCards.GetDeckCard();
			mCards.hand.add(tempCard);
			updateText = true;
			ArrangeHand();
			this.eventText = this.playerName +" went to MARKET";
			comTurn = true;
			lastPlayed = "player";
			marketClicked = false;
			marketClicks += 1;
		}
		//updates all event texts on the screen
		if(updateText)
		{
			updateText = false;
			if(textUpdateCount ==  0)
			{
				textUpdateCount += 1;
				eventText3 = eventText;
			}
				else if(textUpdateCount == 1)
				{
					textUpdateCount += 1;
					eventText4 = eventText;
				}
					else if(textUpdateCount == 2)
					{
						textUpdateCount += 1;
						eventText5 = eventText;
					}
						else if(textUpdateCount == 3)
						{
							textUpdateCount += 1;
							eventText6 = eventText;
						}
						else
						{
							eventText1 = eventText2;
							eventText2 = eventText3;
							eventText3 = eventText4;
							eventText4 = eventText5;
							eventText5 = eventText6;
							eventText6 = eventText;
						}
		}

		//find out the size of the hand, should it be 0, that means the winner has been found
		handSize = mCards.hand.size();
		handSizeCom = mCards.computer.size();
		deckSize = mCards.deck.size();
		// The game ends as soon as either hand or the market is empty. ArrangeHandCom runs again
		// with gameOver set, so the computer's real cards are laid out and their values, not the
		// card backs', become comTotalCardValue for gameOver().
		if((handSize == 0) || (handSizeCom == 0) || (deckSize == 0))
		{
			gameOver = true;
			comTurn = false;
			playerTurn = false;
			thread.setGameOver(true);
			ArrangeHandCom();
		}
		//show a single card back when only one market card is left
		if(mCards.deck.size() == 1)
		{
			Bitmap marketi = BitmapFactory.decodeResource(getResources(), R.drawable.cardback1);
			market = new SpriteObject(marketi, null, 0, marketX+20, marketY+20);
		}
	}

	public void Render(Canvas canvas)
	{
		// position the top table card
		frontCard = mCards.tablecards.get(0);
		frontCard.setX(frontCardX);
		frontCard.setY(frontCardY);
		//find out the size of the hand
		deckSize = mCards.deck.size();
		handSize = mCards.hand.size();
		handSizeCom = mCards.computer.size();
		canvas.drawBitmap(Background, 0, 0, null);
	
	
	//____________________________________DRAWING EVENTS______________________________
	
	table1.draw(canvas);
	// Log rows sit at spacing*k + 100; with the default spacing of 40 they fall at y = 140, 180
	// and so on up to 340, under the heading at 100.
	canvas.drawText(eventText1, 30, spacing + 100, paint);
	canvas.drawText(eventText2, 30, (spacing*2) + 100, paint);
	canvas.drawText(eventText3, 30, (spacing*3) + 100, paint);
	canvas.drawText(eventText4, 30, (spacing*4) + 100, paint);
	canvas.drawText(eventText5, 30, (spacing*5) + 100, paint);
	canvas.drawText(eventText6, 30, (spacing*6) + 100, paint);
	canvas.drawText("Played   Events", 30, 100, paintCom);
	
	//___________________________________________________________________________
	
	tempCanvas = canvas;
	
	canvas.drawText(computerName, comNameX, comNameY, paintName);
	canvas.drawText(playerName + " " + playerScore + " - " + comScore + " "+ computerName, 35, 40, paint);
	AvatarCom.setX(avatarX);
	AvatarCom.draw(canvas);
	frontCard.draw(canvas);
	pauseButton.draw(canvas);
	// The market is hidden once the deck is empty.
	if (mCards.deck.size() > 0)
		market.draw(canvas);
	// On level 3 the remaining deck count is shown; Float.toString turns 12 into "12.0".
	if(gameLevel == 3)
		canvas.drawText(Float.toString(deckSize) , deckSizeX, deckSizeY, paintName);
		
	//display computer cards, face up once the game is over
	if(gameOver)
		for (int i = 0; i < mCards.computer.size(); i++)
			{
				mCards.computer.get(i).draw(canvas);
			}
		if(!gameOver)
		{
			for (int i = 0; i < mCards.computer.size(); i++)
			{
				mCards.computerBck.get(i).draw(canvas);
			}
		}
		//display player hand cards
		for (int i = 0; i < mCards.hand.size(); i++)
		{
		
			mCards.hand.get(i).draw(canvas);
		}		

	}
	

	public void playsound(int sound_id)
	{

	}
	public void Market()
	{
		

	}
	
	public void setPaint(Paint me)
	{
	}
	public void vibrate() {
		((MainActivity)getContext()).vibrate();
		
	}
	public boolean isComTurn() {
		return comTurn;	
	}
	public boolean isPlayerTurn() {
		return playerTurn;	
	}
	public void setPlayedCard(SpriteObject newcard)
	{
		playedCard = newcard;
	}
	public SpriteObject getPlayedCard()
	{
		return playedCard;
	}
	public void setIsPlayerPlayed(boolean isPlayed) {
		handPlayed = isPlayed;
	}
	/**
	 * Starts a fresh loop instance, because the previous one has run and cannot be started again.
	 */
	public void startMainThread()
	{
		thread = new GameLogic(getHolder(), this, context, isTablet, mainHandler);
		thread.setRunning(true, false);
		thread.start();
		
	}
	
	/**
	 * Same stop-and-join as surfaceDestroyed, but the sound pool is kept. mainHandler calls it on
	 * the thread that created the view, which waits until the loop ends.
	 */
	public void endMainThread() {
		
		boolean retry = true;
		if (thread != null)
		{
			thread.setRunning(false, true);
			while (retry)
			{
				try
				{
					thread.join();
					retry = false;
				}
				catch (InterruptedException e)
				{
					// retry
				}
			}
		}
	}
	
	public boolean isPlayerPlayed() {
		return handPlayed;	
	}
	public boolean rightCardPlayed() {
		return isRightCard;	
	}
	public void setRightCardPlayed(boolean isRightCard) 
	{
		this.isRightCard = isRightCard;	
	}
	public String getComName() {
		return computerName;	
	}
	
	/**
	 * Plays the computer's move. It scans the hand in order and plays the first card that matches
	 * the top card's shape or value, then stops. If nothing matches, every pass has set Market, so
	 * the computer draws one card with its back and the turn goes to the player. An empty hand
	 * does nothing.
	 */
	public void Computer()
	{
		handSizeCom = mCards.computer.size();
		boolean Market = false;
		if(handSizeCom > 0)
		{
			this.comTurn = false;
			
			lastPlayed = "computer";
			//check if card can be played, if not pick from market
			for(int i=0; i<handSizeCom; i++)
			{
				
				String ComcardShape = mCards.computer.get(i).getCardShape();
				int ComcardValue = mCards.computer.get(i).getCardValue();
				String FcardShape = frontCard.getCardShape();
				int FcardValue = frontCard.getCardValue();
				if(ComcardShape == FcardShape)
				{
					mCards.addFrontCard(mCards.computer.get(i));
					Market = false;
					comTurn = false;
					updateText = true;
					eventText = this.computerName +" played "+ComcardShape + " "+ ComcardValue;
					// Special cards: 1 gives the computer another move, 2 makes the player draw
					// two (one if one is left), and 14 makes the player draw one. deckSize is the
					// count from the last update or Render, not from this call.
					if(ComcardValue == 1)
					{
						comTurn = true;
						lastPlayed = "player";
					}
					else if(ComcardValue == 2)
					{
						soundPool.play(ID_action, 1, 1, 10, 0, 1);
						soundPool.play(ID_action, 1, 1, 10, 0, 1);
						comTurn = true;
						lastPlayed = "player";
						if(deckSize > 1)
						{
							mCards.hand.add(mCards.GetDeckCard());
							mCards.hand.add(mCards.GetDeckCard());
						}
						else if(deckSize == 1)
						{
							mCards.hand.add(mCards.GetDeckCard());
						}
					}	
					else if(ComcardValue == 14)
					{
						if(deckSize > 0)
						{
							soundPool.play(ID_action, 1, 1, 10, 0, 1);
							comTurn = true;
							lastPlayed = "player";
							if(deckSize > 0)
							mCards.hand.add(mCards.GetDeckCard());
						}
					}
					break;
				}

				else if(ComcardValue == FcardValue)
				{
					mCards.addFrontCard(mCards.computer.get(i));
					Market = false;
					comTurn = false;
					updateText = true;
					eventText = this.computerName +" played "+ComcardShape + " "+ ComcardValue;
					if(ComcardValue == 1)
					{
						comTurn = true;
						lastPlayed = "player";
					}
					else if(ComcardValue == 2)
					{
						soundPool.play(ID_action, 1, 1, 10, 0, 1);
						soundPool.play(ID_action, 1, 1, 10, 0, 1);
						comTurn = true;
						lastPlayed = "player";
						if(deckSize > 1)
						{
							mCards.hand.add(mCards.GetDeckCard());
							mCards.hand.add(mCards.GetDeckCard());
						}
						else if(deckSize == 1)
						{
							mCards.hand.add(mCards.GetDeckCard());
						}
					}	
					else if(ComcardValue == 14)
					{
						if(deckSize > 0)
						{
							soundPool.play(ID_action, 1, 1, 10, 0, 1);
							comTurn = true;
							lastPlayed = "player";
							if(deckSize > 0)
							mCards.hand.add(mCards.GetDeckCard());
						}
					}
					break;
				}
				else
				{
					// Set on every card that does not match; the break on a match skips the draws
					// below, so Market is true only when no card matched.
					Market = true;
				}
				
							
			}
			if(Market)
			{
				
				mCards.computer.add(mCards.GetDeckCard());
				mCards.computerBck.add(mCards.GetCardBck());
	
				updateText = true;
				eventText = this.computerName +" went to MARKET ";
				comTurn = false;
				lastPlayed = "computer";
				playerTurn = true;
			}
			ArrangeHand();
			ArrangeHandCom();
				// Vibrates after each computer move, whether it played a card or drew one.
				vibrate();
		}
	
		
	}
		
	/**
	 * Places the player's hand on row fixedY with one of three layouts: phone (isTablet false),
	 * tablet, and XXHDPI tablet. Larger hands get a smaller step and a smaller left shift. On a
	 * phone with updateX 570 and multiplyX 130, three cards start at 570 - 2*40 = 490 and sit at
	 * 490, 620 and 750; ten cards start at 570 - 9*30 = 300 with a step of 110.
	 */
	public void ArrangeHand()
	{
		handSize = mCards.hand.size();
		int totalCardValue = 0;
			if((handSize > 0) && (isTablet == false))
			{
				for(int i=0; i<handSize; i++)
				{
					SpriteObject c1 = mCards.hand.get(i);
					totalCardValue  += c1.getCardValue();
					c1.setY(fixedY);
					if(handSize < 9)
					{
						xPos = updateX - (handSize-1)*40;
						c1.setX(xPos + (multiplyX*i));
					}
					else if((handSize >= 9) && (handSize < 13))
					{
						xPos = updateX - (handSize-1)*30;
						c1.setX(xPos + (multiplyX-20)*i);
					}
					else if((handSize >= 13) && (handSize < 18))
					{
						xPos = updateX - (handSize-1)*20;
						c1.setX(xPos + (multiplyX-40)*i);
					}
					else if((handSize >= 18) && (handSize < 24))
					{
						xPos = updateX - (handSize-1)*15;
						c1.setX(xPos + (multiplyX-50)*i);
					}
					else if(handSize >= 24)
					{
						// For very large hands the row starts at a fixed x, and each card from
						// index 29 on is put at the same spot, xPos + lastCardX, so they stack.
						xPos = 10;
						c1.setX(xPos + (multiplyX-55)*i);
						if(i >= 29)
						{
							c1.setX(xPos + lastCardX);
						}
					}
				}
			}
			else if((handSize > 0) && (isTablet == true) && (isXXHDPI == false))
			{
				for(int i=0; i<handSize; i++)
				{
					SpriteObject c1 = mCards.hand.get(i);
					totalCardValue  += c1.getCardValue();
					c1.setY(fixedY);
					if(handSize < 9)
					{
						xPos = updateX - (handSize-1)*60;
						c1.setX(xPos + (multiplyX*i));
					}
					else if((handSize >= 9) && (handSize < 13))
					{
						xPos = updateX - (handSize-1)*50;
						c1.setX(xPos + (multiplyX-30)*i);
					}
					else if((handSize >= 13) && (handSize < 16))
					{
						xPos = updateX - (handSize-1)*40;
						c1.setX(xPos + (multiplyX-50)*i);
					}
					else if((handSize >= 16) && (handSize < 21))
					{
						xPos = updateX - (handSize-1)*30;
						c1.setX(xPos + (multiplyX-70)*i);
					}
					else if(handSize >= 21)
					{
						xPos = 15;
						c1.setX(xPos + (multiplyX-adjustMultiplyX)*i);
						if(i >= 29)
						{
							c1.setX(xPos + lastCardX);
						}	
					}
				}
			}
			else if((handSize > 0) && (isXXHDPI == true) && (isTablet == true))
			{
				for(int i=0; i<handSize; i++)
				{
					SpriteObject c1 = mCards.hand.get(i);
					totalCardValue  += c1.getCardValue();
					c1.setY(fixedY);
					if(handSize < 9)
					{
						xPos = updateX - (handSize-1)*80;
						c1.setX(xPos + (multiplyX*i));
					}
					else if((handSize >= 9) && (handSize < 13))
					{
						xPos = updateX - (handSize-1)*70;
						c1.setX(xPos + (multiplyX-30)*i);
					}
					else if((handSize >= 13) && (handSize < 15))
					{
						xPos = updateX - (handSize-1)*65;
						c1.setX(xPos + (multiplyX-50)*i);
					}
					else if((handSize >= 15) && (handSize < 20))
					{
						xPos = updateX - (handSize-1)*48;
						c1.setX(xPos + (multiplyX-80)*i);
					}
					else if(handSize >= 20)
					{
						xPos = 15;
						c1.setX(xPos + (i)*70);
						if(i >= 23)
						{
							c1.setX(xPos + lastCardX);
						}	
					}
				}
			}
			// The sum feeds gameOver(); an empty hand leaves it at 0.
			playerTotalCardValue = totalCardValue;
		Log.d(playerName+"'s Total Card value", Float.toString(totalCardValue));
	}
	
	/**
	 * Picks layout constants from the screen density reported by the activity's default display.
	 * HDPI sets a full smaller layout, XHDPI only widens steps and text, and XXHDPI sets a full
	 * larger layout and isXXHDPI. MDPI and unlisted densities keep the field defaults, and both
	 * XHDPI and XXHDPI force isTablet true.
	 */
	public void screenSettings()
	{
		// determine screen density
		DisplayMetrics metrics = new DisplayMetrics();
		((MainActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch(metrics.densityDpi)
		{
		case DisplayMetrics.DENSITY_HIGH:
			Log.d("Screen density", "HDPI");
				textSizeSmall = 13;
				textSizeLarge = 18;
				this.HDPI = true;
				this.fixedY = 366;
				this.updateX = 390;
				this.multiplyX = 80;
				this.comFixedY = 10;
				this.comUpdateX= 390;
				this.comMultiplyX = 60;
				this.frontCardX = 390;
				this.frontCardY = 185;
				this.crossOver = 330;
				this.tableX = 310;
				this.tableY = 154;
				this.marketX = 570;
				this.marketY = 188;
				this.avatarX = 280;
				this.avatarY = 10;
				this.pauseButtonX = 700;
				this.pauseButtonY = 190;
				this.comNameX = 253;
				this.comNameY = 110;
				this.deckSizeX = 605;
				this.deckSizeY = 220;
				this.lastCardX = 710;
				this.lastCardComX = 740;
			break;
			
		case DisplayMetrics.DENSITY_MEDIUM:
			Log.d("Screen density", "MDPI");
			break;

		case DisplayMetrics.DENSITY_XHIGH:
				multiplyX = 120;
				textSizeSmall = 18;
				textSizeLarge = 22;
				comMultiplyX = 110;
				adjustMultiplyX = 80;
				spacing = 60;
			Log.d("Screen density", "XHDPI");
			isTablet = true;
			
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			Log.d("Screen density", "XXHDPI");
			isTablet = true;
			textSizeSmall = 28;
			textSizeLarge = 33;
			adjustMultiplyX = 80;
			this.fixedY = 800;
			this.updateX = 840;
			this.multiplyX = 170;
			this.comFixedY = 10;
			this.comUpdateX= 820;
			this.comMultiplyX = 160;
			this.frontCardX = 820;
			this.frontCardY = 385;
			this.crossOver = 710;
			this.tableX = 630;
			this.tableY = 320;
			this.marketX = 1230;
			this.marketY = 400;
			this.avatarX = 260;
			this.avatarY = 10;
			this.pauseButtonX = 1540;
			this.pauseButtonY = 520;
			this.comNameX = 230;
			this.comNameY = 240;
			this.deckSizeX = 1305;
			this.deckSizeY = 465;
			this.lastCardX = 1600;
			this.lastCardComX = 740;
			this.cardWidth = 125;
			this.hdpiKonst = 50;
			spacing = 80;
			this.isXXHDPI = true;
			break;
		}
	}
	/**
	 * Lays out the computer's row on comFixedY: card backs during play, the real cards once
	 * gameOver is set. On a phone with comUpdateX 570 and comMultiplyX 120, three cards start at
	 * 570 - 2*30 = 510 and sit at 510, 630 and 750. From five cards on, the row starts at
	 * comUpdateX - 90 with a step of 100, and cards from index 11 stack at xPos + lastCardComX.
	 */
	public void ArrangeHandCom()
	{
		handSizeCom = mCards.computer.size();
		int totalCardValue = 0;
		
		// Announces through the activity when the computer is down to one card.
		if(handSizeCom == 1)
		{
			((MainActivity)getContext()).displayText(computerName +": Last Card!!!");
		}
		
		if((handSizeCom > 0) && (isTablet == false))
		{
			for(int i=0; i<handSizeCom; i++)
			{
				SpriteObject c1;
				if(!gameOver)
					c1 = mCards.computerBck.get(i);
				else
					c1 = mCards.computer.get(i);
				totalCardValue  += c1.getCardValue();
				c1.setY(comFixedY);
				if(handSizeCom < 5)
				{
					xPos = comUpdateX - (handSizeCom-1)*30;
					c1.setX(xPos + (comMultiplyX*i));
				}
				else if(handSizeCom >= 5)
				{
					xPos = comUpdateX - 90;
					c1.setX(xPos + (comMultiplyX-20)*i);
					if(i >= 11)
					{
						c1.setX(xPos + lastCardComX);
					}
				}
				// The avatar and name follow the left edge of the row, so with xPos 510 the avatar
				// goes to 430; Render applies avatarX on each frame.
				avatarX = xPos - 80;
				comNameX = xPos - 65;
			}
		}
		else if((handSizeCom > 0) && (isTablet == true))
		{
			for(int i=0; i<handSizeCom; i++)
			{
				SpriteObject c1;
				if(!gameOver)
					c1 = mCards.computerBck.get(i);
				else
					c1 = mCards.computer.get(i);
				totalCardValue  += c1.getCardValue();
				c1.setY(comFixedY);
				if(handSizeCom < 5)
				{
					xPos = comUpdateX - (handSizeCom-1)*60;
					c1.setX(xPos + (comMultiplyX*i));
				}
				else if(handSizeCom >= 5)
				{
					xPos = comUpdateX - 180;
					c1.setX(xPos + (comMultiplyX-40)*i);
					if(i >= 9)
					{
						c1.setX(xPos + lastCardComX);
					}
				}
				avatarX = xPos - (hdpiKonst + 110);
				comNameX = xPos - (hdpiKonst + 70);
			}
		}
		
		Log.d(computerName+"'s Total Card value", Integer.toString(totalCardValue));
		comTotalCardValue = totalCardValue;
	}
	
	
	/**
	 * Scores the finished game and shows the result dialog. The lower card total wins and equal
	 * totals are a draw. Only a player win earns match points: 1450 + level*125 - 145 per market
	 * draw, so level 2 with three draws gives 1450 + 250 - 435 = 1265. Losses and draws score 0.
	 */
	public void gameOver()
	{
		soundPool.play(ID_gameOver, 1, 1, 10, 0, 1);
		String mssg = "Sorry You LOSE!!";
		String mssg1 = "Record Score: ";
		int totalPoints = 0;
		int winPoint = 1450;
		int levelPoints = gameLevel*125;
		int pointDeduct = marketClicks*145;
		int faceIcon = R.drawable.cry;
		int gamesPlayed = ((MainActivity)getContext()).getGamesPlayed();
		int gamesWon = ((MainActivity)getContext()).getGamesWon();
		int tempHSize = mCards.hand.size();
		int tempTSize = mCards.tablecards.size();
		int tempCSize = mCards.computer.size();
		playerScore = ((MainActivity)getContext()).getPlayerScore();
		comScore = ((MainActivity)getContext()).getComScore();
		if(comTotalCardValue < playerTotalCardValue)
		{
			this.playerWin = false;
			// The point is added only the first time the dialog appears for this game.
			if(!isGameOverDisplayed)
			{
				comScore += 1;
				((MainActivity)getContext()).setComScore(comScore);
			}
		}
		else if(comTotalCardValue == playerTotalCardValue)
		{
			this.playerWin = false;
			mssg = "DRAW!!";
			isDraw = true;
		}
		else
		{
			this.playerWin = true;
			gamesWon += 1;
			totalPoints = (winPoint + levelPoints) - pointDeduct;
			mssg = "You WIN!!";
			faceIcon = R.drawable.happy;
			if(!isGameOverDisplayed)
			{
				playerScore += 1;
				((MainActivity)getContext()).setPlayerScore(playerScore);
			}
		}
		
		int highscore = ((MainActivity)getContext()).highScore;
		// Every call counts one game played, and a player win also counts one game won; both are
		// stored through setPlayednWins.
		gamesPlayed += 1;
		String comMssg = computerName +": "+ Integer.toString(comTotalCardValue);
		String playerMssg = playerName +": " + Integer.toString(playerTotalCardValue);
		((MainActivity)getContext()).setPlayednWins(gamesPlayed, gamesWon);
		
		// totalPoints is stored as the new high score when it reaches the stored value.
		if(totalPoints>=highscore)
		{
			highscore = totalPoints;
			((MainActivity)getContext()).storeHighScore(totalPoints, this.playerName);
			mssg1 = "New High Score: ";
			
		}
		if((comScore == 3) || (playerScore == 3))
		{
			roundOver = true;
		}
		

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View dialog_layout = inflater.inflate(R.layout.gameover,(ViewGroup)findViewById(R.id.txt));
		AlertDialog.Builder db = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_DARK);
		db.setView(dialog_layout);
		db.setCancelable(true);
		ImageView HappySad = (ImageView)dialog_layout.findViewById(R.id.happySad);
		
		TextView winLoss = (TextView)dialog_layout.findViewById(R.id.txt);
		TextView comCards = (TextView)dialog_layout.findViewById(R.id.textCom);
		TextView playerCards = (TextView)dialog_layout.findViewById(R.id.textPlayer);
		TextView playerPoints = (TextView)dialog_layout.findViewById(R.id.textPoints);
		TextView highScore = (TextView)dialog_layout.findViewById(R.id.highScore);
		winLoss.setText(mssg);
		comCards.setText(comMssg);
		playerCards.setText(playerMssg);

		
		playerPoints.setText("Match Score: "+Integer.toString(totalPoints));
		highScore.setText(mssg1 + Integer.toString(highscore));
		HappySad.setImageResource(faceIcon);
		
		// Rematch: in mode 3, once a score has hit 3, the round summary is shown; otherwise a new
		// game starts, and the winner decides whether setHandSize or setDeckSize is called.
		db.setPositiveButton("Rematch", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					if((roundOver == false) && (gameSelect == 3))
					{
							((MainActivity)getContext()).StartedGame = false;
							if(playerWin)
								((MainActivity)getContext()).setHandSize();
							else
								((MainActivity)getContext()).setDeckSize();
					}
					else if((roundOver == true) && (gameSelect == 3))
					{
						roundOver();
					}
					else
					{
						((MainActivity)getContext()).StartedGame = false;
						if(playerWin)
							((MainActivity)getContext()).setHandSize();
						else
							((MainActivity)getContext()).setDeckSize();
					}
					
				}
			});
	// Home stops play and clears the match scores before going back to the activity's home screen.
	db.setNegativeButton("Home", new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				onGamePause();
				((MainActivity)getContext()).StartedGame = false;
				((MainActivity)getContext()).abandonGame = true;
				((MainActivity)getContext()).playerScore = 0;
				((MainActivity)getContext()).comScore = 0;
				((MainActivity)getContext()).homeScreen();
			}
		});
	// Continue acts like Rematch, but outside mode 3 it does nothing when the game ended with an
	// empty hand or with one card or none on the table.
	db.setNeutralButton("Continue", new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			if((roundOver == false) && (gameSelect == 3))
			{
					((MainActivity)getContext()).StartedGame = false;
					if(playerWin)
						((MainActivity)getContext()).setHandSize();
					else
						((MainActivity)getContext()).setDeckSize();
			}
			else if((roundOver == true) && (gameSelect == 3))
			{
				roundOver();
			}
						
			else if((tempTSize <= 1) || (tempCSize == 0) || (tempHSize == 0))
			{
				
			}
			else
			{
				dialog.dismiss();
				// Continue resumes the same game after the deck ran out. The side that did not
				// play last moves first, and the game point and game count just awarded are taken
				// back, so that the game's real end counts them once.
				mCards.continueGame();
				// Either flag is set here; the other one was cleared when the game ended.
				if(lastPlayed.equals("player"))
					GameView.this.comTurn = true;
				else
					GameView.this.playerTurn = true;
				
				if((playerWin == true) && (playerScore > 0))
				{
					playerScore = playerScore - 1;
					((MainActivity)getContext()).setPlayerScore(playerScore);
				}
				else if((playerWin == false) && (!isDraw) && (comScore > 0))
				{
					comScore = comScore - 1;
					((MainActivity)getContext()).setComScore(comScore);
				}
				isGameOverDisplayed = false;
				isDraw = false;
				((MainActivity)getContext()).setPlayednWins(((MainActivity)getContext()).gamesPlayed - 1,
						((MainActivity)getContext()).gamesWon - (playerWin ? 1 : 0));
				Bitmap marketi = BitmapFactory.decodeResource(getResources(), R.drawable.marketi);
				market = new SpriteObject(marketi, null, 0, marketX, marketY);
				// A new loop is started, because the old one was joined by mainHandler before this
				// dialog appeared.
				startMainThread();
				gameOver = false;
			}
		}
	});
	isGameOverDisplayed = true;
	db.show();
	
	}

	/**
	 * Bound to the thread that builds the view, so gameOver() and its dialogs run there. Message 0
	 * from the loop first joins the loop thread, then shows the result.
	 */
	public Handler mainHandler = new Handler()
	{
		@Override
		public void handleMessage(Message m)
		{
			if(m.what == 0)
			{
				Log.d("Game Over", "Game Over");
				endMainThread();
				gameOver();
			}
		}
	};

/**
 * Shows the match result once a side reaches 3 points. The player is named winner unless the
 * computer has 3. The activity's scores are reset before the dialog shows, and the dialog cannot
 * be cancelled, so a choice is required.
 */
public void roundOver()
{
	tWinner = playerName;
	int faceIcon = R.drawable.happy;
	LayoutInflater inflater = LayoutInflater.from(getContext());
	View RO_layout = inflater.inflate(R.layout.roundover,(ViewGroup)findViewById(R.id.texticles));
	AlertDialog.Builder roundOverDB = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_DARK);
	roundOverDB.setView(RO_layout);
	roundOverDB.setCancelable(false);
	ImageView HappySad = (ImageView)RO_layout.findViewById(R.id.happySad);
	TextView roundWinner = (TextView)RO_layout.findViewById(R.id.texticles);
	TextView comScoreTxt = (TextView)RO_layout.findViewById(R.id.computerTextScore);
	TextView playerScoreTxt = (TextView)RO_layout.findViewById(R.id.playerTextScore);
	
	if(comScore == 3){
		tWinner = computerName;
		faceIcon = R.drawable.cry;
	}
	
	roundWinner.setText(tWinner);
	comScoreTxt.setText(computerName+ ": " + Integer.toString(comScore));
	playerScoreTxt.setText(playerName+ ": " + Integer.toString(playerScore));
	HappySad.setImageResource(faceIcon);
	
	
	((MainActivity)getContext()).playerScore = 0;
	((MainActivity)getContext()).comScore = 0;

	roundOverDB.setPositiveButton("Yes", new DialogInterface.OnClickListener()
	  {
	  	@Override
	  	public void onClick(DialogInterface dialog, int which)
		  {
					((MainActivity)getContext()).StartedGame = false;
					dialog.dismiss();
					// The winner of the match decides whether the next game calls setHandSize or
					// setDeckSize, as after a single game.
					if(tWinner.equals(playerName))
						((MainActivity)getContext()).setHandSize();
					else
						((MainActivity)getContext()).setDeckSize();
		  }
	  });
	  roundOverDB.setNegativeButton("No", new DialogInterface.OnClickListener()
	  {
	  	@Override
	  	public void onClick(DialogInterface dialog, int which)
		  {
					dialog.dismiss();
					((MainActivity)getContext()).StartedGame = false;
					((MainActivity)getContext()).abandonGame = true;
					((MainActivity)getContext()).playerScore = 0;
					((MainActivity)getContext()).comScore = 0;
					((MainActivity)getContext()).homeScreen();
		  }
	  });
  
  roundOverDB.show();
}

/**
 * Opens the pause menu: restart ends the loop and starts a new game with the same rules as
 * Rematch, home abandons the game, and menu toggles the action bar on tablets.
 */
public void pauseButtonPressed()
{
	final Dialog pauseMenu = new Dialog(context,R.style.PauseDialog);
	pauseMenu.setContentView(R.layout.pause_menu);
	pauseMenu.setCancelable(true);
	Button restartButt = (Button) pauseMenu.findViewById(R.id.restartButton);
	restartButt.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			pauseMenu.dismiss();
			endMainThread();
			if((roundOver == false) && (gameSelect == 3))
			{
					((MainActivity)getContext()).StartedGame = false;
					if(playerWin)
						((MainActivity)getContext()).setHandSize();
					else
						((MainActivity)getContext()).setDeckSize();
			}
			else if((roundOver == true) && (gameSelect == 3))
			{
				endMainThread();
				roundOver();
			}
			else
			{
				((MainActivity)getContext()).StartedGame = false;
				if(playerWin)
					((MainActivity)getContext()).setHandSize();
				else
					((MainActivity)getContext()).setDeckSize();
			}
		}
	});
	
	Button homeButt = (Button) pauseMenu.findViewById(R.id.homeButton);
	homeButt.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			pauseMenu.dismiss();
			onGamePause();
			((MainActivity)getContext()).StartedGame = false;
			((MainActivity)getContext()).abandonGame = true;
			((MainActivity)getContext()).homeScreen();
			// The loop is joined after homeScreen() has been called.
			endMainThread();
		}
	});
	
	Button menuButt = (Button) pauseMenu.findViewById(R.id.menuButton);
	menuButt.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			pauseMenu.dismiss();
			if(isTablet)
				if(((MainActivity)getContext()).getActionBar().isShowing())
					((MainActivity)getContext()).getActionBar().hide();
				else
					((MainActivity)getContext()).getActionBar().show();
		}
	});
	pauseMenu.show();
}

/**
 * Tests a dropped card against the top table card; a match in shape or in value is legal. A legal
 * card is stored as playedCard with handPlayed set, and it stays in the hand until update() sees
 * the thread's isCardRemoved.
 */
public void isLegalCard(SpriteObject object)
{
	isRightCard = false;
	frontCard = mCards.tablecards.get(0); 
	int frontCardValue = frontCard.getCardValue();
	int playerCardValue = object.getCardValue();
	String frontCardShape = frontCard.getCardShape();
	String playerCardShape = object.getCardShape();
	if(frontCardShape == playerCardShape)
	{
		isRightCard = true;
		setIsPlayerPlayed(true);
		setPlayedCard(object);
	}
	else if(frontCardValue == playerCardValue)
	{
		isRightCard = true;
		setIsPlayerPlayed(true);
		setPlayedCard(object);
	}
	else
	{
		setRightCardPlayed(false);
	}
}
/**
 * Set whenever eventText gets a new message; update() clears it when it moves the message into the
 * log.
 */
public boolean updateText = false;

  /**
   * Builds a queue of capacity 1 that holds a single InputObject, which is given a reference to
   * the queue.
   */
  private void createInputObjectPool()
    {
        inputObjectPool = new ArrayBlockingQueue<InputObject>(1);
        for (int i = 0; i < 1; i++)
        {
            inputObjectPool.add(new InputObject(inputObjectPool));
        }
    }

}
