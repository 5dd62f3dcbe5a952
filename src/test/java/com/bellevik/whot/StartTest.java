/*
 * Drives MainActivity under Robolectric in landscape and checks the splash bar, the home record
 * text, settings kept across launches, the sound and vibration boxes and, on a large screen, the
 * menu text's action bar toggle. Each test builds its own Phone, and most start at the home screen
 * through Phone.home. The first test starts at the splash instead and idles until the record view
 * exists. The restore test ends the first activity's lifecycle before launching a second, and
 * expects what the first stored to come back.
 */
package com.bellevik.whot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The splash, the home screen, and what a later launch restores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartTest {

	@Test
	public void splashFillsThenHomeShowsTheRecord() {
		Phone phone = new Phone();
		ProgressBar bar = phone.activity.findViewById(R.id.progressLoadBar);
		// A bar still below 100 with no record view shows the home screen does not appear until
		// the splash has filled.
		assertTrue(bar.getProgress() < 100);
		assertTrue(phone.activity.findViewById(R.id.recordHolder) == null);
		phone.idleUntil(() -> phone.activity.findViewById(R.id.recordHolder) != null);
		assertEquals(100, bar.getProgress());
		TextView record = phone.activity.findViewById(R.id.recordHolder);
		// With nothing stored yet, the record reads as the name "Unknown" with a score of 0.
		assertEquals("Unknown: 0", record.getText().toString());
	}

	@Test
	public void laterLaunchRestoresWhatWasStored() {
		Phone first = Phone.home();
		first.activity.findViewById(R.id.newGameSelect).performClick();
		first.activity.findViewById(R.id.changeBckgrnd).performClick();
		first.activity.findViewById(R.id.changeOpponent).performClick();
		((PopupWindow) Phone.field(first.activity, "pw")).getContentView().findViewById(R.id.photo3).performClick();
		((EditText) first.activity.findViewById(R.id.playername)).setText("Ada");
		first.activity.findViewById(R.id.prevNewGS).performClick();
		first.activity.storeHighScore(1825, "Ada");
		first.activity.setPlayednWins(4, 3);
		// Pausing, stopping and destroying in this order ends the first launch before the second
		// one reads the stored values.
		first.controller.pause().stop().destroy();

		Phone later = Phone.home();
		TextView record = later.activity.findViewById(R.id.recordHolder);
		assertEquals("Ada: 1825", record.getText().toString());
		assertEquals(4, later.activity.gamesPlayed);
		assertEquals(3, later.activity.gamesWon);
		// The level, opponent name and background expected here follow from the photo3 pick and
		// the background change made in the first launch.
		assertEquals(5, later.activity.level);
		assertEquals(R.string.Emperor, later.activity.comNameInt);
		assertEquals(R.drawable.background5, Phone.field(later.activity, "usedBckgrnd"));
		later.activity.findViewById(R.id.newGameSelect).performClick();
		assertEquals("Ada", ((EditText) later.activity.findViewById(R.id.playername)).getText().toString());
	}

	@Test
	public void soundBoxStartsAndPausesTheMusic() {
		Phone phone = Phone.home();
		MediaPlayer music = (MediaPlayer) Phone.field(phone.activity, "mp");
		CheckBox sound = phone.activity.findViewById(R.id.soundCheckBox);
		sound.performClick();
		assertTrue(music.isPlaying());
		sound.performClick();
		assertFalse(music.isPlaying());
	}

	@Test
	public void vibrationBoxVibratesOnceWhenTicked() {
		Phone phone = Phone.home();
		Vibrator vibrator = (Vibrator) phone.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Checking first that nothing vibrates shows the single 200 ms vibration comes from the
		// tick, not from startup.
		assertFalse(shadowOf(vibrator).isVibrating());
		phone.activity.findViewById(R.id.vibratorCheckBox).performClick();
		assertTrue(phone.activity.isVibrate);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void menuTextTogglesTheActionBarOnALargeScreen() {
		Phone phone = Phone.home();
		TextView menu = phone.activity.findViewById(R.id.textMenu);
		assertFalse(phone.activity.getActionBar().isShowing());
		long now = SystemClock.uptimeMillis();
		// The same ACTION_DOWN is sent twice, and each one flips the action bar, so it shows and
		// then hides again.
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(phone.activity.getActionBar().isShowing());
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(phone.activity.getActionBar().isShowing());
	}
}
