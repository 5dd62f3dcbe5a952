/*
 * Drives whole games through Phone to their result dialogs and checks the texts, face image,
 * scores and counters shown, then where each dialog button leads. win and result are the shared
 * path: win deals a position the player can finish in one drop, and result idles the main looper
 * until the result dialog, with its score views in place, is showing. The match tests set up
 * first-to-three play from the settings screen. The pause tests open the in-game menu with a tap
 * at (1110, 360).
 */
package com.bellevik.whot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The end of a game, the match to three wins and the pause menu. */
public class GameOverTest extends TableBase {


	/** The player plays its last card: it wins with 0 against 10. */
	private AlertDialog win() {
		// circle 8 matches the circle 5 on top, so dropping it empties the hand. That leaves the
		// computer holding 7 + 3 = 10, the total the result shows.
		phone.deal("circle 5", new String[] {"circle 8"}, new String[] {"cross 7", "star 3"});
		phone.drag(phone.deck().hand.get(0), 300);
		return result();
	}

	private AlertDialog result() {
		// The wait also requires the textCom view, so a dialog that lacks the score layout does
		// not count as the result.
		phone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textCom) != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static int image(Dialog dialog) {
		// Reads which drawable resource the face was created from, so the tests can tell happy
		// from cry.
		return shadowOf(((ImageView) dialog.findViewById(R.id.happySad)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void emptyHandEndsTheGameWithPointsAndHighScore() {
		GameView view = quickGame();
		AlertDialog result = win();
		assertEquals("You WIN!!", text(result, R.id.txt));
		assertEquals(view.getComName() + ": 10", text(result, R.id.textCom));
		assertEquals("You: 0", text(result, R.id.textPlayer));
		assertEquals("Match Score: 1825", text(result, R.id.textPoints));
		assertEquals("New High Score: 1825", text(result, R.id.highScore));
		assertEquals(R.drawable.happy, image(result));
		// After a first game, the match score also becomes the stored high score, and both game
		// counters reach one.
		assertEquals(1825, phone.activity.highScore);
		assertEquals(1, phone.activity.getGamesPlayed());
		assertEquals(1, phone.activity.getGamesWon());
		assertEquals("You", phone.activity.getPlayerName());

		// OK on a finished game opens a dialog that holds the np picker, and no game runs until
		// that dialog is confirmed.
		phone.press(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.np));
		assertFalse(phone.activity.StartedGame);
	}

	@Test
	public void lowerComputerTotalLosesAndRematchAsksForTheDeckSize() {
		quickGame();
		// A stored record above this game's score makes the dialog say Record Score instead of New
		// High Score.
		phone.activity.storeHighScore(2000, "Ada");
		// circle 8 matches the top and leaves star 12 in the hand. The computer's only card,
		// circle 10, then matches the circle on top.
		phone.deal("circle 5", new String[] {"circle 8", "star 12"}, new String[] {"circle 10"});
		phone.drag(phone.deck().hand.get(0), 300);
		AlertDialog result = result();
		assertEquals("Sorry You LOSE!!", text(result, R.id.txt));
		assertEquals("Match Score: 0", text(result, R.id.textPoints));
		assertEquals("Record Score: 2000", text(result, R.id.highScore));
		assertEquals(R.drawable.cry, image(result));
		assertEquals(1, phone.activity.comScore);
		assertEquals(1, phone.activity.getGamesPlayed());
		assertEquals(0, phone.activity.getGamesWon());

		// Here OK leads to the deckSize slider dialog, not to the np picker of the win test.
		phone.press(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deckSize));
	}

	@Test
	public void emptyMarketWithEqualTotalsIsADrawAndHomeGoesHome() {
		quickGame();
		phone.deal("circle 5", new String[] {"star 3"}, new String[] {"cross 7"});
		// The market is cut to one card under the holder's lock, as Phone.deal does, so no frame
		// is drawn with the deck half changed.
		synchronized (phone.table().getHolder()) {
			phone.deck().deck.clear();
			phone.deck().deck.add(phone.card("circle 4"));
		}
		// Tapping the market draws its last card. The hand is then star 3 + circle 4 = 7 against
		// the computer's cross 7, and equal totals on an empty market give a draw.
		phone.tap(850, 300);
		AlertDialog result = result();
		assertEquals("DRAW!!", text(result, R.id.txt));
		assertEquals("You: 7", text(result, R.id.textPlayer));
		// Cancel on the result returns to the home screen, recognised by its recordHolder view.
		phone.press(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(phone.activity.findViewById(R.id.recordHolder));
		assertFalse(phone.activity.StartedGame);
	}

	@Test
	public void continueAfterTheMarketRanOutPutsTheTableBackAndPlayGoesOn() {
		GameView view = quickGame();
		phone.deal("circle 5", new String[] {"star 3"}, new String[] {"cross 7", "block 10"});
		// Counted after deal, so the circle 5 put on top is included.
		int table = phone.deck().tablecards.size();
		synchronized (view.getHolder()) {
			phone.deck().deck.clear();
			phone.deck().deck.add(phone.card("circle 1"));
		}
		// The player draws circle 1 and holds 3 + 1 = 4 against 7 + 10 = 17, so the empty market
		// gives the player the win.
		phone.tap(850, 300);
		assertEquals("You WIN!!", text(result(), R.id.txt));
		assertEquals(1, phone.activity.playerScore);

		// Continue takes the win back and refills the market from the table pile, leaving only the
		// top card there.
		phone.press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, phone.activity.playerScore);
		assertEquals(1, phone.deck().tablecards.size());
		// the player went to the market last, so the computer moves: it matches nothing and draws
		phone.idleUntil(() -> phone.deck().computer.size() == 3 && !view.comTurn);
		// The market received table - 1 cards, and the computer drew one of them.
		assertEquals(table - 2, phone.deck().deck.size());
		phone.tap(850, 300);
		phone.idleUntil(() -> phone.deck().hand.size() == 3);

		// the game's real end is a loss: it counts once, and the win taken back stays gone
		phone.settle();
		phone.deal("circle 5", new String[] {"circle 8", "star 12"}, new String[] {"circle 10"});
		phone.drag(phone.deck().hand.get(0), 300);
		assertEquals("Sorry You LOSE!!", text(result(), R.id.txt));
		assertEquals(0, phone.activity.playerScore);
		assertEquals(1, phone.activity.comScore);
		assertEquals(1, phone.activity.getGamesPlayed());
		assertEquals(0, phone.activity.getGamesWon());
	}

	@Test
	public void continueAfterAnEmptyHandLeavesTheGameOver() {
		GameView view = quickGame();
		win();
		// Continue after an emptied hand keeps StartedGame set, but the game thread has ended and
		// no dialog stays open.
		phone.press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(phone.activity.StartedGame);
		assertFalse(((Thread) Phone.field(view, "thread")).isAlive());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void firstThreeWinsTheMatchThenYesStartsAgain() {
		phone = Phone.home();
		// firstThree plays a match to three wins. With the player dealing, each OK on a result
		// brings the np dialog that play confirms.
		phone.activity.findViewById(R.id.firstThree).performClick();
		phone.activity.findViewById(R.id.player).performClick();
		phone.activity.findViewById(R.id.nextNewGS).performClick();
		for (int game = 1; game <= 3; game++) {
			phone.play();
			win();
			assertEquals(game, phone.activity.playerScore);
			// After the third win, this OK opens the match dialog instead of a deal dialog.
			phone.press(DialogInterface.BUTTON_POSITIVE);
		}
		AlertDialog match = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You", text(match, R.id.texticles));
		assertEquals("You: 3", text(match, R.id.playerTextScore));
		assertEquals(phone.table().getComName() + ": 0", text(match, R.id.computerTextScore));
		assertEquals(R.drawable.happy, image(match));
		// The match result resets the player's score, and the next game's table shows 0 - 0.
		assertEquals(0, phone.activity.playerScore);

		phone.press(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.np));
		phone.play();
		assertTrue(phone.shown().contains("You 0 - 0 " + phone.table().getComName()));
	}

	@Test
	public void computersThirdWinNamesItAndNoGoesHome() {
		phone = Phone.home();
		phone.activity.findViewById(R.id.firstThree).performClick();
		phone.activity.findViewById(R.id.computer).performClick();
		phone.activity.findViewById(R.id.nextNewGS).performClick();
		// Starting from two, one lost game gives the computer its third win.
		phone.activity.setComScore(2);
		GameView view = phone.play();
		phone.deal("circle 5", new String[] {"circle 8", "star 12"}, new String[] {"circle 10"});
		phone.drag(phone.deck().hand.get(0), 300);
		result();
		phone.press(DialogInterface.BUTTON_POSITIVE);
		AlertDialog match = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(view.getComName(), text(match, R.id.texticles));
		assertEquals(view.getComName() + ": 3", text(match, R.id.computerTextScore));
		assertEquals(R.drawable.cry, image(match));
		phone.press(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(phone.activity.findViewById(R.id.recordHolder));
		assertEquals(0, phone.activity.comScore);
	}

	private Dialog pause() {
		phone.tap(1110, 360);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		return menu;
	}

	@Test
	public void pauseMenuRestartsOrGoesHome() {
		quickGame();
		// Restart ends the game and opens the np dialog. play then starts a new GameView.
		pause().findViewById(R.id.restartButton).performClick();
		assertFalse(phone.activity.StartedGame);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.np));
		GameView next = phone.play();
		assertTrue(phone.activity.StartedGame);

		pause().findViewById(R.id.homeButton).performClick();
		assertNotNull(phone.activity.findViewById(R.id.recordHolder));
		assertFalse(phone.activity.StartedGame);
		// Going home from the pause menu also stops the game thread.
		assertFalse(((Thread) Phone.field(next, "thread")).isAlive());
	}

	@Test
	public void pauseMenuLeavesTheActionBarHiddenOnAPhone() {
		quickGame();
		// On a phone, the menu button leaves the action bar hidden.
		pause().findViewById(R.id.menuButton).performClick();
		assertFalse(phone.activity.getActionBar().isShowing());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void pauseMenuTogglesTheActionBarOnALargeScreen() {
		quickGame();
		// On a large screen each press flips the action bar, so the second press hides it again.
		pause().findViewById(R.id.menuButton).performClick();
		assertTrue(phone.activity.getActionBar().isShowing());
		pause().findViewById(R.id.menuButton).performClick();
		assertFalse(phone.activity.getActionBar().isShowing());
	}
}
