/*
 * Draws a picture scrolling sideways, tiled across the view's width. When one full tile has
 * scrolled off, x wraps forward by one tile width, so the strip never runs out.
 */
package com.zenradex.catbubbles;

import android.graphics.Canvas;

public class Background extends Sprite {

	public Background(GameView view, Game context) {
		this(view, context, R.drawable.background);
	}

	/**
	 * Subclasses pass their own drawable here and reuse the scrolling and tiling.
	 */
	protected Background(GameView view, Game context, int picture) {

		super(view, context);

		bitmap = loadBitmap(context.getResources().getDrawable(picture));
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
	}

	@Override
	public void move(boolean descending) {
		super.move(descending);
		// For example, with an 800 px picture, x = -803 becomes -3. The screen looks the same,
		// because the tiles repeat.
		if (x <= -frameWidth) {
			x += frameWidth;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// the picture repeats to fill the width as it scrolls
		for (int left = x; left < gameView.getWidth(); left += frameWidth) {
			canvas.drawBitmap(bitmap, left, y, null);
		}
	}
}
