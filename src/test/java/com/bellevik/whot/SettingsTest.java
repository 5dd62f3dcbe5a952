/*
 * Walks the new game settings screen and the quick game button through to the deal dialogs,
 * checking what each choice stores on MainActivity. click presses a view of the activity.
 * chooseOpponent opens the opponent popup pw, picks a photo and checks that the popup closes. The
 * dealer decides the dialog: the np hand-size picker comes with the player dealing, the deckSize
 * slider with the computer, and the emperor opponent skips both.
 */
package com.bellevik.whot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The new game settings, the quick game and the deal dialogs. */
public class SettingsTest extends TableBase {
	private void click(int id) {
		phone.activity.findViewById(id).performClick();
	}

	private void chooseOpponent(int choice) {
		click(R.id.changeOpponent);
		PopupWindow popup = (PopupWindow) Phone.field(phone.activity, "pw");
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void settingsScreenSetsUpTheGame() {
		phone = Phone.home();
		click(R.id.newGameSelect);
		EditText name = phone.activity.findViewById(R.id.playername);
		assertEquals("You", name.getText().toString());
		name.setText("Ada");
		// Going back home and in again keeps the typed name.
		click(R.id.prevNewGS);
		assertNotNull(phone.activity.findViewById(R.id.recordHolder));
		click(R.id.newGameSelect);
		assertEquals("Ada", ((EditText) phone.activity.findViewById(R.id.playername)).getText().toString());

		// Each press moves to the next background, and four presses run through this cycle.
		int[] cycle = {R.drawable.background5, R.drawable.background8, R.drawable.splash, R.drawable.background3};
		for (int background : cycle) {
			click(R.id.changeBckgrnd);
			assertEquals(background, Phone.field(phone.activity, "usedBckgrnd"));
		}

		// Each row holds the photo to pick, the name shown, the level it sets and the avatar
		// drawable.
		int[][] opponents = {{R.id.photo1, R.string.Hassan, 4, R.drawable.avatarmuslim},
				{R.id.photo2, R.string.Kemi, 4, R.drawable.avatarkemi},
				{R.id.photo3, R.string.Emperor, 5, R.drawable.avataremperor},
				{R.id.photo, R.string.Jane, 3, R.drawable.girlconfused}};
		for (int[] opponent : opponents) {
			chooseOpponent(opponent[0]);
			TextView cpuName = phone.activity.findViewById(R.id.cpu_name);
			assertEquals(phone.activity.getString(opponent[1]), cpuName.getText().toString());
			assertEquals(opponent[2], phone.activity.level);
			assertEquals(opponent[3], Phone.field(phone.activity, "comImage"));
		}

		click(R.id.player);
		assertEquals("player", phone.activity.cardDealer);
		click(R.id.nextNewGS);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.np));
	}

	@Test
	public void nextOpensTheDealDialogTheDealerCallsFor() {
		phone = Phone.home();
		click(R.id.newGameSelect);
		click(R.id.computer);
		click(R.id.nextNewGS);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deckSize));
		assertTrue(phone.activity.playerTurn);
		phone.press(DialogInterface.BUTTON_NEGATIVE);

		click(R.id.random);
		click(R.id.nextNewGS);
		AlertDialog deal = ShadowAlertDialog.getLatestAlertDialog();
		// random picks the turn, so the check pairs whichever dialog opened with playerTurn.
		assertEquals(phone.activity.playerTurn, deal.findViewById(R.id.deckSize) != null);
		assertEquals(!phone.activity.playerTurn, deal.findViewById(R.id.np) != null);
	}

	@Test
	public void emperorGoesStraightIntoTheGameAndPreviousIsRefusedWhileItRuns() {
		phone = Phone.home();
		click(R.id.newGameSelect);
		chooseOpponent(R.id.photo3);
		// The emperor gets a hand of 3 and 35% without any deal dialog.
		click(R.id.nextNewGS);
		assertTrue(phone.activity.StartedGame);
		assertEquals(3, phone.activity.handSize);
		assertEquals(35, phone.activity.deckPercent);
		phone.settle();

		// Reopening the settings screen during a game, previous is refused with a toast and the
		// home screen is not shown.
		phone.activity.newGameSettings();
		click(R.id.prevNewGS);
		assertEquals("Sorry! Current game still in session", ShadowToast.getTextOfLatestToast());
		assertNull(phone.activity.findViewById(R.id.recordHolder));
	}

	@Test
	public void quickGameOpensTheDealDialogOrEmperorsGame() {
		phone = Phone.home();
		click(R.id.QuickGame);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deckSize));
		phone.press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(phone.activity.StartedGame);

		// Level 5 is the emperor's level, so quick game starts straight away with his settings.
		phone.activity.level = 5;
		click(R.id.QuickGame);
		assertTrue(phone.activity.StartedGame);
		assertEquals(3, phone.activity.handSize);
		assertEquals(35, phone.activity.deckPercent);
		phone.settle();
	}

	@Test
	public void handSizePickerPlaysWithThatHand() {
		phone = Phone.home();
		phone.activity.cardDealer = "player";
		click(R.id.QuickGame);
		NumberPicker picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.np);
		assertEquals(1, picker.getMinValue());
		assertEquals(9, picker.getMaxValue());
		picker.setValue(7);
		phone.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(phone.activity.StartedGame);
		// The picker route keeps the deck at 20%.
		assertEquals(20, phone.activity.deckPercent);
		assertEquals(7, phone.activity.handSize);
		phone.settle();
		// At least 7, because the opening card can add to the hand.
		assertTrue(phone.deck().hand.size() >= 7);
	}

	@Test
	public void deckSliderShowsItsPercentAndPlaysWithFourCards() {
		phone = Phone.home();
		click(R.id.QuickGame);
		AlertDialog deal = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar slider = deal.findViewById(R.id.deckSize);
		TextView percent = deal.findViewById(R.id.percent);
		// The slider starts at 90, and its label follows each change.
		assertEquals("90%", percent.getText().toString());
		slider.setProgress(50);
		assertEquals("50%", percent.getText().toString());
		phone.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(50, phone.activity.deckPercent);
		// The slider route deals four cards.
		assertEquals(4, phone.activity.handSize);
		assertTrue(phone.activity.StartedGame);
	}
}
