/*
 * Plays single moves on a running table and checks how cards move among the hand, the computer's
 * hand, its back copies computerBck, the market deck and the table pile, whose first card top
 * returns. Most tests deal a fixed position with Phone.deal, make one drag or tap, and idle until
 * the game thread has answered. Two tests build Deck or GameView directly, so the deal and the
 * opening card are checked without a running game.
 */
package com.bellevik.whot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The deal, the opening card, the player's drops, the market and the computer's turn. */
public class PlayTest extends TableBase {

	private SpriteObject top() {
		return phone.deck().tablecards.get(0);
	}

	@Test
	public void matchingDropIsPlayedThenTheComputerThinksAndMoves() {
		GameView view = quickGame();
		// circle 8 matches circle 5. The computer can answer with circle 10, which leaves it one
		// card and raises the Last Card toast.
		phone.deal("circle 5", new String[] {"circle 8", "star 3"}, new String[] {"cross 7", "circle 10"});
		SpriteObject card = phone.deck().hand.get(0);
		phone.drag(card, 300);
		phone.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		assertEquals(view.getComName() + " is thinking...",
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(phone.deck().hand.contains(card));
		// The computer has moved once circle 10 is on top.
		phone.idleUntil(() -> top().getCardValue() == 10);
		assertEquals(1, phone.deck().computer.size());
		assertEquals(view.getComName() + ": Last Card!!!", ShadowToast.getTextOfLatestToast());
		phone.idleUntil(() -> phone.shown().contains(view.getComName() + " played circle 10"));
		assertTrue(phone.shown().contains("You played circle 8"));
		assertFalse(view.comTurn);
	}

	@Test
	public void dropThatMatchesNothingOrStaysBelowTheLineStaysInTheHand() {
		GameView view = quickGame();
		phone.deal("circle 5", new String[] {"star 3", "circle 8"}, new String[] {"cross 7", "circle 10"});
		SpriteObject wrong = phone.deck().hand.get(0);
		// star 3 matches neither the circle suit nor the 5, so it goes back to the hand and stays
		// first. circle 8 is therefore at index 1, and it is let go at y 600, too low to count as
		// played.
		phone.drag(wrong, 300);
		SpriteObject low = phone.deck().hand.get(1);
		phone.drag(low, 600);
		// This gives the game thread time to act, so the checks show it did nothing.
		phone.idleFor(600);
		assertEquals(5, top().getCardValue());
		assertTrue(phone.deck().hand.contains(wrong));
		assertTrue(phone.deck().hand.contains(low));
		assertFalse(view.comTurn);
	}

	@Test
	public void tappingTheMarketDrawsAndGivesTheComputerItsTurn() {
		GameView view = quickGame();
		phone.deal("circle 5", new String[] {"star 3"}, new String[] {"cross 7", "block 10"});
		int market = phone.deck().deck.size();
		// The tap at (850, 300) hits the market: the player draws one card, and the computer, with
		// nothing to match, draws one too.
		phone.tap(850, 300);
		// the computer has no match and draws too
		phone.idleUntil(() -> phone.deck().computer.size() == 3);
		assertEquals(2, phone.deck().hand.size());
		assertEquals(market - 2, phone.deck().deck.size());
		assertEquals(3, phone.deck().computerBck.size());
		phone.idleUntil(() -> phone.shown().contains(view.getComName() + " went to MARKET "));
		assertTrue(phone.shown().contains("You went to MARKET"));
	}

	@Test
	public void playersOneTwoAndFourteenActOnTheComputer() {
		GameView view = quickGame();
		String[] specials = {"circle 1", "circle 2", "circle 14"};
		// The cards each special makes the computer draw: 1 none, 2 two, 14 one. After each, the
		// turn comes back to the player.
		int[] drawn = {0, 2, 1};
		for (int i = 0; i < 3; i++) {
			phone.deal("circle 5", new String[] {specials[i], "star 3"}, new String[] {"cross 7", "block 10"});
			SpriteObject card = phone.deck().hand.get(0);
			phone.drag(card, 300);
			phone.idleUntil(() -> top() == card);
			phone.idleFor(300);
			assertEquals(2 + drawn[i], phone.deck().computer.size());
			assertEquals(2 + drawn[i], phone.deck().computerBck.size());
			assertFalse(view.comTurn);
			assertTrue(view.playerTurn);
		}
	}

	@Test
	public void computersOneTwoAndFourteenActOnThePlayer() {
		GameView view = quickGame();
		String[] specials = {"cross 1", "cross 2", "cross 14"};
		int[] drawn = {0, 2, 1};
		for (int i = 0; i < 3; i++) {
			// the computer plays its special card, moves again and then has to draw
			phone.deal("cross 5", new String[] {"cross 3", "star 4"}, new String[] {specials[i], "block 10"});
			SpriteObject special = phone.deck().computer.get(0);
			int market = phone.deck().deck.size();
			phone.drag(phone.deck().hand.get(0), 300);
			// The computer ends with 2 cards: block 10 plus the one it drew after playing its
			// special.
			phone.idleUntil(() -> top() == special && !view.comTurn && phone.deck().computer.size() == 2);
			assertEquals(1 + drawn[i], phone.deck().hand.size());
			// The market lost the drawn[i] cards the player took and the one card the computer
			// drew.
			assertEquals(market - drawn[i] - 1, phone.deck().deck.size());
		}
	}

	@Test
	public void aTapWhileTheComputerHoldsOnLeavesItItsTurn() {
		GameView view = quickGame();
		// circle 1 holds the turn for the computer. circle 7 then goes on top of it, and block 10
		// stays in hand.
		phone.deal("circle 5", new String[] {"star 3"}, new String[] {"circle 1", "circle 7", "block 10"});
		SpriteObject hold = phone.deck().computer.get(0);
		phone.tap(850, 300);
		phone.idleUntil(() -> view.comTurn);
		// the game thread draws no frame until the tap is done
		synchronized (view.getHolder()) {
			phone.idleUntil(() -> top() == hold);
			// This tap comes during the computer's hold. A hand of 2 afterwards, star 3 plus the
			// market card, shows the tap gave the player nothing.
			phone.tap(100, 200);
		}
		phone.idleUntil(() -> phone.deck().computer.size() == 1 && !view.comTurn);
		assertEquals(2, phone.deck().hand.size());
	}

	@Test
	public void dealFollowsTheLevelAndTheDeckPercent() {
		Deck deck = new Deck(true, 5, 21, 3);
		deck.StartDeck(RuntimeEnvironment.getApplication());
		// 38 cards are left after the hands; 20% of them stay in the market
		assertEquals(5, deck.hand.size());
		assertEquals(5, deck.computer.size());
		assertEquals(5, deck.computerBck.size());
		assertEquals(7, deck.deck.size());
		// 5 + 5 + 7 + 31 gives the same 48 cards that the emperor check sums.
		assertEquals(31, deck.tablecards.size());

		Deck emperor = new Deck(true, 3, 35, 5);
		emperor.StartDeck(RuntimeEnvironment.getApplication());
		assertEquals(3, emperor.computer.size());
		// For this deck, every computer card is a 1 or 2 and every player card is above 2.
		for (SpriteObject card : emperor.computer) assertTrue(card.getCardValue() <= 2);
		for (SpriteObject card : emperor.hand) assertTrue(card.getCardValue() > 2);
		assertEquals(48, emperor.deck.size() + emperor.hand.size() + emperor.computer.size() + emperor.tablecards.size());
	}

	@Test
	public void openingCardActsOnTheSideThatMovesFirst() {
		phone = Phone.home();
		int[] values = {1, 2, 14};
		int[] drawn = {0, 2, 1};
		for (boolean playerFirst : new boolean[] {true, false}) {
			for (int i = 0; i < 3; i++) {
				// Building GameView directly and calling update once applies the opening card
				// without a running thread.
				GameView view = new GameView(phone.activity, "computer", 4, 90, 3, R.drawable.girlconfused, "You",
						"Jane", playerFirst, BitmapFactory.decodeResource(phone.activity.getResources(), R.drawable.splash), false);
				Deck deck = (Deck) Phone.field(view, "mCards");
				SpriteObject card = deck.deck.get(0);
				card.setCardValue(values[i]);
				deck.tablecards.add(0, card);
				view.update();
				// The draw lands on the player when the player moves first, and on the computer
				// otherwise. comTurn ends equal to playerFirst.
				assertEquals(4 + (playerFirst ? drawn[i] : 0), deck.hand.size());
				assertEquals(4 + (playerFirst ? 0 : drawn[i]), deck.computer.size());
				assertEquals(deck.computer.size(), deck.computerBck.size());
				assertEquals(playerFirst, view.comTurn);
				assertTrue(view.playerTurn);
			}
		}
	}

	@Test
	public void marketCountShowsAtLevelThreeOnly() {
		quickGame();
		// At level 3 the market size is shown, drawn as a float's text.
		String count = Float.toString(phone.deck().deck.size());
		assertTrue(phone.shown().contains(count));
		// leave stops this game's thread before a new Phone is launched.
		phone.leave();

		phone = Phone.home();
		phone.activity.level = 4;
		quickGame();
		assertFalse(phone.shown().contains(Float.toString(phone.deck().deck.size())));
	}
}
