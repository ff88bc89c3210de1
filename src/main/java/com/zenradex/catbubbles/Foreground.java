/*
 * The ground strip: the same scrolling tiles as Background, with its own picture, placed along the
 * bottom edge each time it is drawn.
 */
package com.zenradex.catbubbles;

import android.graphics.Canvas;

public class Foreground extends Background {

	public Foreground(GameView view, Game context) {
		super(view, context, R.drawable.foreground);
	}

	@Override
	public void draw(Canvas canvas) {
		// the ground strip
		y = gameView.getHeight() - frameHeight;
		super.draw(canvas);
	}
}
