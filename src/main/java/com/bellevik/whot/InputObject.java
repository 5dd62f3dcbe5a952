package com.bellevik.whot;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * One queued touch or key input. It belongs to a pool and goes back to it once GameLogic has
 * handed it to the view.
 */
public class InputObject {
	// 1 = key event, 2 = motion event, as GameLogic.processInput reads them
	public int eventType;
	public float x, y;
	private ArrayBlockingQueue<InputObject> pool;

	public InputObject(ArrayBlockingQueue<InputObject> pool) {
		this.pool = pool;
	}

	public void returnToPool() {
		// ArrayBlockingQueue.add throws IllegalStateException when the pool is full, so each
		// object must be returned only once.
		pool.add(this);
	}
}
