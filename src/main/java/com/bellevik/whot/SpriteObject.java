package com.bellevik.whot;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 *
 * This is a basic super class of game entities which appear in this game.
 *
 */
public class SpriteObject {

    /** horizontal movement factor, scaled by adj_mov in update */
    private double x_move = 0;

    /** vertical movement factor, scaled by adj_mov in update */
    private double y_move = 0;
    /** touched gets set to true when an object has been touched by the finger */
     public boolean mTouched;
	private boolean touched = false;
	private String suit;	
	private int CardValue;
	private boolean highlight;
	private Bitmap bitmap;	// the card image
	private int x;			// the left of the image
	private int y;			// the top of the image
	/**
	 * These are per-instance mutable fields, not constants. Code that changes them changes the
	 * meaning of state for this sprite only.
	 */
	public int INVISIBLE = 0;
	public int VISIBLE = 1;
	/**
	 * This initializer reads VISIBLE, so VISIBLE must stay declared above it. Field initializers
	 * run in declaration order, and moving it below would make state start at 0.
	 */
	private int state = VISIBLE; // the state of the card
	
	/**
	 * This is the constructor of this class which takes in a bitmap, the card shape, its value and the position 
	 * @param object the card bitmap
	 */
	public SpriteObject(Bitmap object,String Shape,int num, int x, int y) {
	    this.bitmap = object;
	    this.x = x;
	    this.y = y;
	    this.suit = Shape;
	    this.CardValue = num;
    }
	
	/**
	 * 
	 * @param Shp the card shape
	 */
	public void setCardShape(String Shp){
		this.suit = Shp;		
	}
	/**
	 * 
	 * @return card Suit this is always in String form
	 */
	public String getCardShape(){
		return suit;		
	}
	/**
	 * 
	 * @param Cvalue The value of the card
	 */
	public void setCardValue(int Cvalue){
		this.CardValue = Cvalue;		
	}
	/**
	 * 
	 * @return Card Value
	 */
	public int getCardValue(){
		return CardValue;		
	}
	/**
	 * This method sets the highlight of a card true or false.
	 * @param value true to highlight the card
	 */
	public void sethighlight(boolean value){
		this.highlight  = value;		
	}
	/**
	 * @return true when the card is highlighted
	 */
	public boolean isHighlight(){
		return highlight;		
	}
	/**
	 * 
	 * @param entity the sprite to test against
	 * @return true when the bounds of this sprite and the entity overlap
	 */
	public boolean collide(SpriteObject entity) {
		double left = this.x;
		double entity_left = entity.getX();
		// This needs a non-null bitmap on both sprites, which the constructor does not check.
		double right = this.x + bitmap.getWidth();
		double entity_right = entity.getX() + entity.getBitmap().getWidth();
		
		double top = this.y;
		double entity_top = entity.getY();
		double bottom = this.y + bitmap.getHeight();
		double entity_bottom = entity.getY() + entity.getBitmap().getHeight();
		
		// Edges that only touch count as a collision, because the tests are strict. Two
		// 10-pixel-wide sprites at x=0 and x=10 collide. This differs from the half-open bounds
		// used for touch tests.
		if (bottom < entity_top) return false;
		if (top > entity_bottom) return false;
		
		if (right < entity_left) return false;
		if (left > entity_right) return false;
		return true;		
	}

    public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

    /**
     * Method to draw the sprite on the screen
     */
    public void draw(Canvas canvas){

        // A null Paint draws the bitmap with default settings.
        canvas.drawBitmap(bitmap, x, y, null);
    }
     // move the position by the move factors scaled by adj_mov
    public void update(int adj_mov){

        // The cast truncates toward zero on every call, so fractional movement is lost. For
        // example, x_move 0.4 with adj_mov 2 adds 0.8, which becomes 0, and the sprite never
        // moves.
        x = (int) (x + adj_mov * x_move);
        y = (int)  (y + adj_mov * y_move);

    }
    public void setMoveX(double movex){
		
		x_move = movex;
		
	}
    public void setMoveY(double movey){
		
		y_move = movey;
		
	}
    public double getMoveY(){	
		return y_move;
		
	}
    public double getMoveX(){
	return x_move;
	
}
    public int getstate(){	
		return state;
		
	}
    public void setstate(int s){	
		this.state = s;
		
	}
    /**
	 * Return true if the element is touched, false otherwise
	 * @return the touched flag
	 */
	public boolean isTouched() {

		return touched;

	}
	 /**
	  * This reads the public mTouched flag. cursor_selection and setTouched never change that
	  * flag; they only set touched.
	  */
	 public boolean isMTouched(){
	    	return mTouched;
	    }

	public void setTouched(boolean touched) {
		this.touched = touched;

	}
	// sets touched according to whether the point lies within the sprite's bounds
	public void cursor_selection(int cursor_x, int cursor_y) {
		
		int sprite_right = getBitmap().getWidth() + getX();
		int sprite_bottom = getBitmap().getHeight() + getY();
		
		// The left and top edges are inside the bounds, while the right and bottom edges are
		// outside. A 10-pixel-wide sprite at x=0 is hit for x from 0 to 9.
		if (cursor_x >= getX()
			&& cursor_x < sprite_right
			&& cursor_y >= getY()
			&& cursor_y < sprite_bottom) {
			setTouched(true);
			
		}else {
			
			setTouched(false);
			

		} 

		
	}
    // returns whether the point lies within the sprite's bounds
	public boolean ObjectTouched(int cursor_x, int cursor_y) {
		
		int sprite_right = getBitmap().getWidth() + getX();
		int sprite_bottom = getBitmap().getHeight() + getY();
		
		if (cursor_x >= getX()
			&& cursor_x < sprite_right
			&& cursor_y >= getY()
			&& cursor_y < sprite_bottom) {
		return true;
			
		}else {
			
		return false;
			

		} 

		
	}
}
