/*
 * Builds a deck of card sprites from drawable resources and deals it into shared public lists that
 * other game code reads and changes directly. The constructor only stores settings, so StartDeck
 * must run before any draw method or list is used. StartDeck deals the computer, the player and
 * the table from the draw pile, each card drawn by GetDeckCard at a random index. At level 5 the
 * computer is dealt from the value 1 and 2 cards first. Later, addFrontCard puts a computer card
 * on top of the table and continueGame moves the rest of the table back into the draw pile.
 */
package com.bellevik.whot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class Deck {

	/**
	 * Every face card made by StartDeck, in creation order; the lists below hold references to
	 * these same objects.
	 */
	private SpriteObject [] card;
	/**
	 * Back-of-card sprites, one per face card, all sharing the single cardBack bitmap.
	 */
	private SpriteObject [] cardBck;
       
	/**
	 * Draw pile: cards leave it through GetDeckCard and return through continueGame or the level 5
	 * refill.
	 */
	public ArrayList<SpriteObject> deck;
	public ArrayList<SpriteObject> deckBckCards;
	public ArrayList<SpriteObject> hand;
	/**
	 * Holds the value 1 and 2 cards only while a level 5 deal is running; it is emptied back into
	 * the deck before the table is cut.
	 */
	public ArrayList<SpriteObject> specialcards;
	public ArrayList<SpriteObject> computer;
	/**
	 * One card back per computer card, filled from deckBckCards.
	 */
	public ArrayList<SpriteObject> computerBck;
	public ArrayList<SpriteObject> tempBuffer;
	public ArrayList<SpriteObject> tablecards;
	
	private boolean WHOT;

	private int decksize;
	private int handsize;
	private int handsizeCom;
	private int gameLevel;

	/**
	 * Both hands get the same size, so handsizeCom always equals Hsize.
	 */
	public Deck(boolean whot, int Hsize, int deckSize, int level) {		
		WHOT = whot; 
		handsize = Hsize; // Hand Size
		handsizeCom = Hsize;
		decksize = deckSize - 1; // Percentage of the deck kept in the draw pile
		gameLevel = level;
	}
	
	/**
	 * Rebuilds every list, so calling it again discards any game in progress. When WHOT is false
	 * the bitmaps are still decoded, but no cards are made and every list stays empty.
	 */
	public void StartDeck(Context context) {
		
		deck = new ArrayList<SpriteObject>();
		deckBckCards = new ArrayList<SpriteObject>();
		hand = new ArrayList<SpriteObject>(handsize);
		computer = new ArrayList<SpriteObject>(handsizeCom);
		computerBck = new ArrayList<SpriteObject>(handsizeCom);
		tablecards = new ArrayList<SpriteObject>();
		specialcards =  new ArrayList<SpriteObject>();
		tempBuffer = new ArrayList<SpriteObject>(1);
		
		// Create the images...	
	           Resources res = context.getResources();
               
               Bitmap block2 = BitmapFactory.decodeResource(res, R.drawable.block2);
               Bitmap block3 = BitmapFactory.decodeResource(res, R.drawable.block3);
               Bitmap block5 = BitmapFactory.decodeResource(res, R.drawable.block5);
               Bitmap block7 = BitmapFactory.decodeResource(res, R.drawable.block7);
               Bitmap block10 = BitmapFactory.decodeResource(res, R.drawable.block10);
               Bitmap block11 = BitmapFactory.decodeResource(res, R.drawable.block11);
               Bitmap block13 = BitmapFactory.decodeResource(res, R.drawable.block13);
               Bitmap block14 = BitmapFactory.decodeResource(res, R.drawable.block14);
               
               Bitmap star1 = BitmapFactory.decodeResource(res, R.drawable.star1);
               Bitmap star2 = BitmapFactory.decodeResource(res, R.drawable.star2);
               Bitmap star3 = BitmapFactory.decodeResource(res, R.drawable.star3);
               Bitmap star4 = BitmapFactory.decodeResource(res, R.drawable.star4);
               Bitmap star5 = BitmapFactory.decodeResource(res, R.drawable.star5);
               Bitmap star7 = BitmapFactory.decodeResource(res, R.drawable.star7);
               Bitmap star8 = BitmapFactory.decodeResource(res, R.drawable.star8);
               
               Bitmap triangle7 = BitmapFactory.decodeResource(res, R.drawable.triangle7);
               Bitmap triangle8 = BitmapFactory.decodeResource(res, R.drawable.triangle8);
               Bitmap triangle10 = BitmapFactory.decodeResource(res, R.drawable.triangle10);
               Bitmap triangle11 = BitmapFactory.decodeResource(res, R.drawable.triangle11);
               Bitmap triangle12 = BitmapFactory.decodeResource(res, R.drawable.triangle12);
               Bitmap triangle13 = BitmapFactory.decodeResource(res, R.drawable.triangle13);
               Bitmap triangle14 = BitmapFactory.decodeResource(res, R.drawable.triangle14);
               Bitmap triangle5 = BitmapFactory.decodeResource(res, R.drawable.triangle5);
               Bitmap triangle4 = BitmapFactory.decodeResource(res, R.drawable.triangle4);
               Bitmap triangle3 = BitmapFactory.decodeResource(res, R.drawable.triangle3);
               Bitmap triangle2 = BitmapFactory.decodeResource(res, R.drawable.triangle2);
               Bitmap triangle1 = BitmapFactory.decodeResource(res, R.drawable.triangle1);
               
               Bitmap circle14 = BitmapFactory.decodeResource(res, R.drawable.circle14);
               Bitmap circle13 = BitmapFactory.decodeResource(res, R.drawable.circle13);
               Bitmap circle12 = BitmapFactory.decodeResource(res, R.drawable.circle12);
               Bitmap circle11 = BitmapFactory.decodeResource(res, R.drawable.circle11);
               Bitmap circle10 = BitmapFactory.decodeResource(res, R.drawable.circle10);
               Bitmap circle8 = BitmapFactory.decodeResource(res, R.drawable.circle8);
               Bitmap circle7 = BitmapFactory.decodeResource(res, R.drawable.circle7);
               Bitmap circle5 = BitmapFactory.decodeResource(res, R.drawable.circle5);
               Bitmap circle4 = BitmapFactory.decodeResource(res, R.drawable.circle4);
               Bitmap circle3 = BitmapFactory.decodeResource(res, R.drawable.circle3);
               Bitmap circle2 = BitmapFactory.decodeResource(res, R.drawable.circle2);
               Bitmap circle1 = BitmapFactory.decodeResource(res, R.drawable.circle1);
               
               Bitmap cross7 = BitmapFactory.decodeResource(res, R.drawable.cross7);
               Bitmap cross5 = BitmapFactory.decodeResource(res, R.drawable.cross5);
               Bitmap cross3 = BitmapFactory.decodeResource(res, R.drawable.cross3);
               Bitmap cross2 = BitmapFactory.decodeResource(res, R.drawable.cross2);
               Bitmap cross1 = BitmapFactory.decodeResource(res, R.drawable.cross1);
               Bitmap cross10 = BitmapFactory.decodeResource(res, R.drawable.cross10);
               Bitmap cross11 = BitmapFactory.decodeResource(res, R.drawable.cross11);
               Bitmap cross13 = BitmapFactory.decodeResource(res, R.drawable.cross13);
               Bitmap cross14 = BitmapFactory.decodeResource(res, R.drawable.cross14);
               
               Bitmap cardBack = BitmapFactory.decodeResource(res, R.drawable.cardback1);
               
		
		// Only this branch creates cards; the deal below relies on all 48 being in the deck.
		if (WHOT == true) { // Whot deck of 48 cards

			card = new SpriteObject[48];
			cardBck = new SpriteObject[48];
			
			card[0] = new SpriteObject(block14, "block", 14, 850, 210);
			card[1] = new SpriteObject(block2, "block", 2, 850, 210);
			card[2] = new SpriteObject(triangle7, "triangle", 7, 850, 210);
			card[3] = new SpriteObject(circle14, "circle", 14, 850, 210);
			card[4] = new SpriteObject(cross7, "cross", 7, 850, 210);
			card[5] = new SpriteObject(block3, "block", 3, 850, 210);
			card[6] = new SpriteObject(block5, "block", 5, 850, 210);
			card[7] = new SpriteObject(block7, "block", 7, 850, 210);
			card[8] = new SpriteObject(block10, "block", 10, 850, 210);
			card[9] = new SpriteObject(block11, "block", 11, 850, 210);
			card[10] = new SpriteObject(block13, "block", 13, 850, 210);
			card[11] = new SpriteObject(star1, "star", 1, 850, 210);
			card[12] = new SpriteObject(star2, "star", 2, 850, 210);
			card[13] = new SpriteObject(star3, "star", 3, 850, 210);
			card[14] = new SpriteObject(star4, "star", 4, 850, 210);
			card[15] = new SpriteObject(star5, "star", 5, 850, 210);
			card[16] = new SpriteObject(star7, "star", 7, 850, 210);
			card[17] = new SpriteObject(star8, "star", 8, 850, 210);
			card[18] = new SpriteObject(triangle8, "triangle", 8, 850, 210);
			card[19] = new SpriteObject(triangle10, "triangle", 10, 850, 210);
			card[20] = new SpriteObject(triangle11, "triangle", 11, 850, 210);
			card[21] = new SpriteObject(triangle12, "triangle", 12, 850, 210);
			card[22] = new SpriteObject(triangle13, "triangle", 13, 850, 210);
			card[23] = new SpriteObject(triangle14, "triangle", 14, 480, 500);
			card[24] = new SpriteObject(triangle1, "triangle", 1, 480, 500);
			card[25] = new SpriteObject(triangle2, "triangle", 2, 480, 500);
			card[26] = new SpriteObject(triangle3, "triangle", 3, 480, 500);
			card[27] = new SpriteObject(triangle4, "triangle", 4, 480, 500);
			card[28] = new SpriteObject(triangle5, "triangle", 5, 480, 500);
			card[29] = new SpriteObject(circle13, "circle", 13, 580, 500);
			card[30] = new SpriteObject(circle12, "circle", 12, 580, 500);
			card[31] = new SpriteObject(circle11, "circle", 11, 580, 500);
			card[32] = new SpriteObject(circle10, "circle", 10, 580, 500);
			card[33] = new SpriteObject(circle8, "circle", 8, 580, 500);
			card[34] = new SpriteObject(circle7, "circle", 7, 580, 500);
			card[35] = new SpriteObject(circle5, "circle", 5, 580, 500);
			card[36] = new SpriteObject(circle4, "circle", 4, 580, 500);
			card[37] = new SpriteObject(circle3, "circle", 3, 580, 500);
			card[38] = new SpriteObject(circle2, "circle", 2, 580, 500);
			card[39] = new SpriteObject(circle1, "circle", 1, 580, 500);
			card[40] = new SpriteObject(cross5, "cross", 5, 680, 500);
			card[41] = new SpriteObject(cross3, "cross", 3, 680, 500);
			card[42] = new SpriteObject(cross2, "cross", 2, 680, 500);
			card[43] = new SpriteObject(cross1, "cross", 1, 680, 500);
			card[44] = new SpriteObject(cross10, "cross", 10, 680, 500);
			card[45] = new SpriteObject(cross11, "cross", 11, 680, 500);
			card[46] = new SpriteObject(cross13, "cross", 13, 680, 500);
			card[47] = new SpriteObject(cross14, "cross", 14, 680, 500);
			
			int i;
			for (i = 0; i < 48; i++) {
				// All backs start at the same spot with no shape and value 0.
				cardBck[i] = new SpriteObject(cardBack, null, 0, 400, 20);
			}
		
			// Index i in deck matches index i in deckBckCards until cards are drawn at random.
			for (i = 0; i < 48; i++) {// making the deck
				deck.add(card[i]);
				deckBckCards.add(cardBck[i]);
			}
			
			// Level 5 deals the computer first from a separate pile of value 1 and 2 cards; every
			// other level deals everything from the shuffled deck.
			if (gameLevel == 5){
				// gameLevel is an int widened to float, so the tag shows 5.0.
				Log.d("Game Level is " + Float.toString(gameLevel), Float.toString(decksize));
				// The computer is dealt only cards of value 1 or 2
				for (i = 0; i < deck.size(); i++) {
					int cardVal = deck.get(i).getCardValue();
					if (cardVal == 1 || cardVal == 2){
						specialcards.add(deck.get(i));
						deck.remove(deck.get(i));
						// Stepping back keeps i on the card that slid into the removed slot, so
						// neighbouring 1s and 2s are not skipped. The 48 cards include nine of
						// value 1 or 2.
						i--;
					}
				}
				
				for (i = 0; i < handsizeCom; i++) {
					// GetSpecialCard returns null once the special pile is empty, so the
					// computer's hand only gets real cards while handsizeCom is at most the number
					// of special cards.
					computer.add(GetSpecialCard());
				}
				
				for (i = 0; i < handsize; i++) {
					// The player is dealt after the 1s and 2s are set aside, so at level 5 the
					// player's hand cannot contain them.
					hand.add(GetDeckCard());
				}
				
				for (i = 0; i < specialcards.size(); i++) {
					deck.add(specialcards.get(i));
					// Each pass moves element 0 to the deck and i-- brings i back to 0, so the
					// loop runs until the special pile is empty.
					specialcards.remove(specialcards.get(i));
					i--;
				}		
				
				// Same cut as the other levels, but taken after the leftover 1s and 2s have gone
				// back into the deck.
				int cutDeck = (deck.size() - (int) ((((double)decksize / 100) * (deck.size())))); // Number of cards moved to the table
				for (i = 0; i < cutDeck; i++) {// moving to tables cards
					tablecards.add(GetDeckCard());
				}
			
			}
			
			// Every level other than 5 deals both hands straight from the full deck.
			if (gameLevel != 5){
				Log.d("Game Level is " + Float.toString(gameLevel), Float.toString(decksize));
			for (i = 0; i < handsizeCom; i++) {
				computer.add(GetDeckCard());
			}
			
			for (i = 0; i < handsize; i++) {
				hand.add(GetDeckCard());
			}	
			
			// Worked example: with deckSize 51, decksize is 50; after two hands of 5 the deck
			// holds 38, so cutDeck = 38 - (int)(0.50 * 38) = 19 cards move to the table and 19
			// stay. The cast truncates, so an odd remainder leaves the extra card on the table.
			int cutDeck = (deck.size() - (int) ((((double)decksize / 100) * (deck.size())))); // Number of cards moved to the table
			Log.d("Cut Deck size", Integer.toString(cutDeck));
			for (i = 0; i < cutDeck; i++) {// moving to tables cards
				tablecards.add(GetDeckCard());
			}
			}
			// Runs for both level branches and takes one random back per computer card from the 48
			// available.
			for (i = 0; i < handsizeCom; i++) {
				computerBck.add(GetCardBck());
			}
			Log.d("Deck size", Integer.toString(deck.size()));
			Log.d("hand size", Float.toString(hand.size()));
			Log.d("Com size", Float.toString(computer.size()));
		}
	}
	
	/**
	 * Continue Game: returns all table cards except the first one to the deck
	 * 
	 */
	public void continueGame() {
		// Walks from the end down to index 1, so removing by index never shifts a card that is
		// still to be moved, and index 0 stays on the table. For example, with 4 table cards,
		// indices 3, 2 and 1 go back to the deck.
		for (int i = tablecards.size()-1; i > 0; i--) {
			deck.add(tablecards.get(i));
			tablecards.remove(i);
		}		
	}

	/**
	 * Method of picking up a card from the deck
	 * 
	 */
	public SpriteObject GetDeckCard() {
		SpriteObject picked;
		if (deck.size() > 0) {
			// A new Random is made on every call; the index is uniform over the current pile size.
			Random generator = new Random();
			int index = generator.nextInt(deck.size());
			picked = deck.get(index);
			// Removes by object rather than by index.
			deck.remove(picked);
		} else {
			// An empty pile gives null, and callers such as the dealing loops add whatever is
			// returned.
			picked = null;
		}
		return picked;
	}
	
	/**
	 * Method of picking up a card from the special cards
	 * 
	 */
	public SpriteObject GetSpecialCard() {
		SpriteObject picked;
		// Same random draw as GetDeckCard, but from the level 5 special pile.
		if (specialcards.size() > 0) {
			Random generator = new Random();
			int index = generator.nextInt(specialcards.size());
			picked = specialcards.get(index);
			specialcards.remove(picked);
		} else {
			picked = null;
		}
		return picked;
	}
	
	public void addFrontCard(SpriteObject card){
		// A card not in the computer's hand is ignored, so the table is unchanged.
		if (computer.contains(card)){
			// Inserting at index 0 makes the newest played card the front card, which is the one
			// continueGame keeps.
			tablecards.add(0, card);
			computer.remove(card);
		}
	}
	
	/**
	 * Method of picking up a card back
	 * 
	 */
	public SpriteObject GetCardBck() {
		
		SpriteObject picked;
		// Same random draw as GetDeckCard, but from the card backs; null when none are left.
		if (deckBckCards.size() > 0) {
			Random generator = new Random();
			int index = generator.nextInt(deckBckCards.size());
			picked = deckBckCards.get(index);
			deckBckCards.remove(picked);
		} else {
			picked = null;
		}
		return picked;
	}
	
	/**
	 * Method of getting the current deck size
	 * 
	 */
	public int GetDeckSize() {
		// Counts only the draw pile, not the table or the hands.
		return deck.size();
	}
}
