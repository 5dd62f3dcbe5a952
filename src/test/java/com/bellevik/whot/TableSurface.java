package com.bellevik.whot;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Android's part of the table's surface: the holder hands out a canvas on a 1280 x 720 bitmap,
 * and the surface is created each time the view is attached, as when the activity sets it as
 * its content, and destroyed when it is detached.
 */
@Implements(SurfaceView.class)
public class TableSurface extends ShadowSurfaceView {
	/**
	 * The bitmap is 1280 x 720 whatever the screen qualifiers say.
	 */
	public final Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	/** The last frame drawn. */
	public volatile Canvas frame;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// Each lock gives a new canvas, but every frame draws onto this one bitmap.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = canvas;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	private boolean created;

	/** Destroys the surface, as Android does when the view is taken away or the app is left. */
	public void destroy() {
		// This guard keeps a detach after an explicit destroy from calling surfaceDestroyed a
		// second time.
		if (!created) return;
		created = false;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		// Only callbacks added before the view is attached get surfaceCreated.
		created = true;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		destroy();
		// The real detach still runs after the surface has been destroyed.
		reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
	}

	@ForType(SurfaceView.class)
	interface SurfaceViewReflector {
		@Direct
		void onDetachedFromWindow();
	}
}
