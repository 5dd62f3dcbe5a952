/*
 * Checks the options menu, the home screen's share and like buttons, the back key and the
 * activity's lifecycle, both from home and in the middle of a game. menu clicks an options item
 * through the activity's shadow, and text reads one view of a dialog. goesOn proves a game is
 * still live: its thread runs, and a frame cleared from the surface gets drawn again.
 */
package com.bellevik.whot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.Menu;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The options menu, share and like, the back key, leaving and returning. */
public class MenuTest extends TableBase {
	private void menu(int item) {
		shadowOf(phone.activity).clickMenuItem(item);
	}


	/** The game goes on: a new game thread draws the table again. */
	private void goesOn(GameView view) {
		Thread loop = (Thread) Phone.field(view, "thread");
		assertTrue(loop.isAlive());
		// Clearing the last frame first means only a frame drawn after this point can end the
		// wait.
		phone.surface().frame = null;
		phone.idleUntil(() -> phone.surface().frame != null);
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOffersItsItemsAndStatisticsShowTheRecord() {
		phone = Phone.home();
		Menu menu = new RoboMenu(phone.activity);
		phone.activity.onCreateOptionsMenu(menu);
		// There are seven items, and other_games is not among them.
		assertEquals(7, menu.size());
		assertEquals("Statistics", menu.findItem(R.id.statistics).getTitle().toString());
		assertNull(menu.findItem(R.id.other_games));

		phone.activity.storeHighScore(1825, "Ada");
		phone.activity.setPlayednWins(9, 7);
		menu(R.id.statistics);
		AlertDialog stats = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Total Games Played: 9", text(stats, R.id.textPlayed));
		assertEquals("Total Games Won: 7", text(stats, R.id.textWin));
		// 7 of 9 is 77.8%, shown as 77, so the percent is cut rather than rounded. 77 earns four
		// stars.
		assertEquals("Percentage(WIN): 77%", text(stats, R.id.textWinPercent));
		assertEquals("Ada: 1825", text(stats, R.id.highScore));
		assertEquals(4f, ((RatingBar) stats.findViewById(R.id.ratingPlayer)).getRating(), 0f);
		phone.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(stats.isShowing());
		assertNotNull(phone.activity.findViewById(R.id.recordHolder));
	}

	@Test
	public void starRatingFollowsTheWinPercentage() {
		phone = Phone.home();
		// Each case is games played, games won, the shown percent and the stars. 5% still earns
		// none, 6% one, 30% two, 50% three, 75% four and 90% five. Zero games played shows 0% and
		// no stars.
		int[][] cases = {{0, 0, 0, 0}, {100, 5, 5, 0}, {100, 6, 6, 1}, {100, 30, 30, 2}, {100, 50, 50, 3},
				{100, 75, 75, 4}, {10, 9, 90, 5}};
		for (int[] c : cases) {
			phone.activity.setPlayednWins(c[0], c[1]);
			menu(R.id.statistics);
			AlertDialog stats = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Percentage(WIN): " + c[2] + "%", text(stats, R.id.textWinPercent));
			assertEquals(c[3], ((RatingBar) stats.findViewById(R.id.ratingPlayer)).getRating(), 0f);
			// Dismissed so the next case reads a fresh dialog.
			stats.dismiss();
		}
	}

	@Test
	public void resetStoresZeroesAndReturnsToTheGame() {
		phone = Phone.home();
		GameView view = quickGame();
		phone.activity.storeHighScore(1825, "Ada");
		phone.activity.setPlayednWins(9, 7);
		menu(R.id.statistics);
		// The statistics dialog's negative button zeroes the played and won counts and the high
		// score and sets the record holder to Nobody. The game then goes on.
		phone.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, phone.activity.getGamesPlayed());
		assertEquals(0, phone.activity.getGamesWon());
		assertEquals("Nobody", phone.activity.getPlayerName());
		assertEquals(0, phone.activity.highScore);
		goesOn(view);

		menu(R.id.statistics);
		phone.press(DialogInterface.BUTTON_POSITIVE);
		goesOn(view);
	}

	@Test
	public void settingNextReturnsToTheGameWithTheNewBackground() {
		phone = Phone.home();
		GameView view = quickGame();
		menu(R.id.setting);
		// One press of changeBckgrnd moves to background5. next returns to the very same GameView,
		// now drawing that background.
		phone.activity.findViewById(R.id.changeBckgrnd).performClick();
		phone.activity.findViewById(R.id.nextNewGS).performClick();
		assertSame(view, phone.table());
		assertEquals(R.drawable.background5, shadowOf(view.Background).getCreatedFromResId());
		goesOn(view);
	}

	@Test
	public void helpShowsTheRulesAndOkReturnsToTheGameOrHome() {
		phone = Phone.home();
		menu(R.id.help);
		TextView help = phone.activity.findViewById(R.id.helpView);
		assertTrue(help.getText().toString().startsWith("HOW TO PLAY WHOT!"));
		// From home, helpOK returns to the home screen. During a game it returns to the game.
		phone.activity.findViewById(R.id.helpOK).performClick();
		assertNotNull(phone.activity.findViewById(R.id.recordHolder));

		GameView view = quickGame();
		menu(R.id.help);
		phone.activity.findViewById(R.id.helpOK).performClick();
		goesOn(view);
	}

	@Test
	public void bluetoothItemsSayItIsNotAvailableAndTheGameGoesOn() {
		GameView view = quickGame();
		for (int item : new int[] {R.id.scan, R.id.discoverable}) {
			// Reset so the toast checked is the one this item raised.
			ShadowToast.reset();
			menu(item);
			assertEquals("Bluetooth play is not available in this version", ShadowToast.getTextOfLatestToast());
			goesOn(view);
		}
	}

	@Test
	public void recommendAndLikeOpenTheShareChooserAndThePage() {
		phone = Phone.home();
		int[][] ways = {{R.id.recommend, R.id.likeus}, {R.id.gameShare, R.id.fbLikey}};
		for (int[] way : ways) {
			// The first pass uses the options menu items and the second uses the home screen's
			// share and like buttons. Both lead to the same intents.
			if (way[0] == R.id.recommend) menu(way[0]); else phone.activity.findViewById(way[0]).performClick();
			Intent chooser = shadowOf(phone.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps an ACTION_SEND intent whose text ends with the store link.
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://store.example/app/whot-card-game"));

			if (way[1] == R.id.likeus) menu(way[1]); else phone.activity.findViewById(way[1]).performClick();
			Intent like = shadowOf(phone.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, like.getAction());
			assertEquals("https://www.facebook.com/examplegames", like.getDataString());
		}
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		phone = Phone.home();
		phone.activity.onBackPressed();
		assertEquals("Abandon and Exit WHOT!?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The positive button keeps the app running, and the negative one finishes the activity.
		phone.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(phone.activity.isFinishing());
		phone.activity.onBackPressed();
		phone.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void leavingPausesTheGameAndTheMusicAndReturningGoesOn() {
		phone = Phone.home();
		MediaPlayer music = (MediaPlayer) Phone.field(phone.activity, "mp");
		// soundCheckBox turns the music on, so that its pausing and resuming can be checked.
		phone.activity.findViewById(R.id.soundCheckBox).performClick();
		GameView view = quickGame();
		Thread loop = (Thread) Phone.field(view, "thread");

		// After pause and stop, the surface goes too. The game thread must then end and the music
		// stop.
		phone.controller.pause().stop();
		// Android destroys the surface of a window that is no longer shown
		phone.surface().destroy();
		assertFalse(loop.isAlive());
		assertFalse(music.isPlaying());

		// Coming back through restart, start and resume plays the music again and starts a new
		// game thread.
		phone.controller.restart().start().resume();
		assertTrue(music.isPlaying());
		goesOn(view);
		phone.deal("circle 5", new String[] {"circle 8", "star 3"}, new String[] {"cross 7", "star 10"});
		SpriteObject card = phone.deck().hand.get(0);
		phone.drag(card, 300);
		// Waiting for the card to reach the top ensures the drop was handled before its sound is
		// checked.
		phone.idleUntil(() -> phone.deck().tablecards.get(0) == card);
		// the card is heard
		assertTrue(shadowOf((SoundPool) Phone.field(view, "soundPool")).wasResourcePlayed(R.raw.button1));
	}

	@Test
	public void leavingForGoodSavesTheBackgroundAndTheOpponent() {
		phone = Phone.home();
		phone.activity.findViewById(R.id.newGameSelect).performClick();
		phone.activity.findViewById(R.id.changeBckgrnd).performClick();
		phone.activity.findViewById(R.id.changeOpponent).performClick();
		((PopupWindow) Phone.field(phone.activity, "pw")).getContentView().findViewById(R.id.photo2).performClick();
		// Destroying the activity saves the chosen background and opponent. A fresh launch then
		// loads background5, Kemi and that opponent's level 4.
		phone.controller.pause().stop().destroy();

		Phone later = Phone.home();
		assertEquals(R.drawable.background5, Phone.field(later.activity, "usedBckgrnd"));
		assertEquals(R.string.Kemi, later.activity.comNameInt);
		assertEquals(4, later.activity.level);
	}
}
