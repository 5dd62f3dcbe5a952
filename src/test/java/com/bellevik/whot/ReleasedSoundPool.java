package com.bellevik.whot;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Android's part of a sound pool that is released: it plays nothing more. */
@Implements(SoundPool.class)
public class ReleasedSoundPool extends ShadowSoundPool {
	private boolean released;

	@Implementation
	protected void release() {
		released = true;
	}

	@Override
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		// After release, every play returns 0, the id SoundPool gives for a failed play, and super
		// is never reached, so nothing is recorded as played.
		return released ? 0 : super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}
}
