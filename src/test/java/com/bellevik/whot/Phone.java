package com.bellevik.whot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches MainActivity as Android does and runs its main looper while its threads work. */
public class Phone {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public Phone() {
		// MediaPlayer.create gives null for media that Robolectric does not know
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup takes the activity through create, start and resume, and makes it visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Launches and waits through the splash until the home screen shows. */
	public static Phone home() {
		Phone phone = new Phone();
		// The splash shows first. recordHolder exists only on the home screen.
		phone.idleUntil(() -> phone.activity.findViewById(R.id.recordHolder) != null);
		return phone;
	}

	public void idleUntil(BooleanSupplier done) {
		// The 15-second limit makes a stuck wait fail the test instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Posts from the game threads run only when the main looper is idled here. The sleep
			// gives those threads real time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Presses a button of the dialog that opened last, and lets its handler run. */
	public void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() >= end);
	}

	/** Plays with what the open deal dialog offers, and waits until the player may move. */
	public GameView play() {
		press(DialogInterface.BUTTON_POSITIVE);
		settle();
		return table();
	}

	/** The table that the activity is playing on, once a game started. */
	public GameView table() {
		return (GameView) field(activity, "mGameView");
	}

	public Deck deck() {
		return (Deck) field(table(), "mCards");
	}

	public TableSurface surface() {
		return Shadow.extract(table());
	}

	/** The texts of the last frame drawn on the table. */
	public List<String> shown() {
		List<String> texts = new ArrayList<>();
		ShadowCanvas frame = shadowOf(surface().frame);
		for (int i = 0; i < frame.getTextHistoryCount(); i++) texts.add(frame.getDrawnTextEvent(i).text);
		return texts;
	}

	/** Waits for the first frame and for the computer's opening moves. */
	public void settle() {
		idleUntil(() -> surface().frame != null && !table().comTurn);
		// The extra 300 ms let any moves still under way finish.
		idleFor(300);
	}

	/** Puts the given cards ("circle 5") on the table's top, in the player's and in the computer's hand. */
	public void deal(String top, String[] hand, String[] computer) {
		GameView view = table();
		Deck deck = deck();
		// The game thread draws no frame while the holder lock is held, so it never sees
		// half-dealt hands.
		synchronized (view.getHolder()) {
			// The new top card goes in front, and the earlier table cards stay beneath it.
			deck.tablecards.add(0, card(top));
			deck.hand.clear();
			for (String c : hand) deck.hand.add(card(c));
			deck.computer.clear();
			for (String c : computer) deck.computer.add(card(c));
			while (deck.computerBck.size() > deck.computer.size()) deck.computerBck.remove(0);
			while (deck.computerBck.size() < deck.computer.size()) deck.computerBck.add(deck.GetCardBck());
			// The cards are placed again so that drags and taps hit them where they now lie.
			view.ArrangeHand();
			view.ArrangeHandCom();
		}
	}

	public SpriteObject card(String spec) {
		String[] p = spec.split(" ");
		// The suit is interned, so it is the same String object as an equal literal. Every card
		// shares one card back bitmap, and only its suit and value matter.
		return new SpriteObject(deck().deckBckCards.get(0).getBitmap(), p[0].intern(), Integer.parseInt(p[1]), 0, 0);
	}

	/** Drags a card of the player's hand to the height y and lets it go. */
	public void drag(SpriteObject card, int y) {
		GameView view = table();
		// An offset of 10 puts the touch inside the card, not on its edge.
		int x = card.getX() + 10;
		synchronized (view.getHolder()) {
			touch(MotionEvent.ACTION_DOWN, x, card.getY() + 10);
			touch(MotionEvent.ACTION_MOVE, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
		}
	}

	/** Taps the table at x, y. */
	public void tap(int x, int y) {
		synchronized (table().getHolder()) {
			touch(MotionEvent.ACTION_DOWN, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
		}
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		table().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Stops the game thread, as leaving the app does, so that it outlives no test. */
	public void leave() {
		// Before a game starts there is no game thread to stop.
		if (!activity.StartedGame) return;
		controller.pause();
		// Android destroys the surface of a window that is no longer shown
		surface().destroy();
	}

	public static Object field(Object owner, String name) {
		try {
			// getDeclaredField finds only fields declared on the exact runtime class, not on its
			// superclasses.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
