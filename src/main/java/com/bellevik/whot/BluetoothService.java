package com.bellevik.whot;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

/**
 * Bluetooth play between two devices. This version opens no connection, so it stays not
 * connected and writes nothing.
 */
public class BluetoothService {
	// STATE_CONNECTED is the state that MainActivity checks before writing
	private static final int STATE_NONE = 0;
	public static final int STATE_CONNECTED = 3;

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	/**
	 * Nothing in this class changes mState, so getState never returns STATE_CONNECTED and write
	 * always returns before reaching the handler.
	 */
	private int mState = STATE_NONE;

	public BluetoothService(Context context, Handler handler) {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	/**
	 * Hands the bytes written to the activity's handler, and only while connected.
	 */
	public synchronized void write(byte[] out) {
		if (mState != STATE_CONNECTED) return;
		mHandler.obtainMessage(MainActivity.MESSAGE_WRITE, -1, -1, out).sendToTarget();
	}
}
