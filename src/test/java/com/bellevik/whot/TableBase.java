package com.bellevik.whot;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tests that may reach the table: its surface, and a game thread that outlives no test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = {TableSurface.class, ReleasedSoundPool.class})
public abstract class TableBase {
	protected Phone phone;

	/** A quick game from the home screen, launched first where need be. */
	protected GameView quickGame() {
		// A test that launched the phone itself keeps that launch.
		if (phone == null) phone = Phone.home();
		phone.activity.findViewById(R.id.QuickGame).performClick();
		return phone.play();
	}

	@After
	public void leave() {
		// Phone is null when a test never launched.
		if (phone != null) phone.leave();
	}
}
