package com.zenradex.catbubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the host's display behind a SurfaceView: its holder hands out a surface, valid
 * once the view has been laid out (as a device creates it after the first layout, telling the
 * holder's callbacks), and a canvas on a bitmap of the view's size, which keeps what was last drawn.
 */
@Implements(SurfaceView.class)
public class HostDisplay extends ShadowSurfaceView {

	Bitmap screen;
	private Surface surface;

	/**
	 * The same holder is returned every time, so callbacks added to it are the ones told below.
	 */
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Surface getSurface() {
			return surface();
		}

		@Override
		public Canvas lockCanvas() {
			return HostDisplay.this.lockCanvas();
		}

		// Nothing to post: the canvas draws straight into the screen bitmap.
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		// The listener removes itself at the first layout with a size, so surfaceCreated goes out
		// once.
		realView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (surface().isValid()) {
					realView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
						callback.surfaceCreated(holder);
					}
				}
			}
		});
	}

	/**
	 * synchronized so that one surface is made even with more than one caller thread.
	 */
	private synchronized Surface surface() {
		if (surface == null) {
			surface = new Surface(new SurfaceTexture(0)) {
				@Override
				public boolean isValid() {
					// Valid only while the view has a non-zero size.
					return realView.getWidth() > 0 && realView.getHeight() > 0;
				}
			};
		}
		return surface;
	}

	/**
	 * synchronized so that one screen bitmap is made; it keeps the size of the first lock, even
	 * after a resize.
	 */
	protected synchronized Canvas lockCanvas() {
		if (screen == null) {
			screen = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
		}
		return new Canvas(screen);
	}
}
