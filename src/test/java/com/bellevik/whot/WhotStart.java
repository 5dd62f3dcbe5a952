package com.bellevik.whot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs MainActivity on a landscape tablet screen through the splash to the home
 * screen, prints its texts and writes target/home.png. Not a test: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhotStart {

	@Test
	public void start() throws Exception {
		Phone phone = Phone.home();
		View screen = phone.activity.getWindow().getDecorView();
		print(screen);
		// The size is the decor view's laid-out size; createBitmap throws if either side is zero.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target folder must already exist, or opening the file throws.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	private static void print(View view) {
		// EditTexts and Buttons are TextViews too, so their texts are printed, depth first.
		if (view instanceof TextView) System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
