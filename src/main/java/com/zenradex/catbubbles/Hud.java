/*
 * A HUD picture kept centred in the view. move ignores the scroll and recomputes x and y from the
 * view size on each call.
 */
package com.zenradex.catbubbles;

public class Hud extends Sprite {

	public Hud(GameView view, Game context) {

		super(view, context);

		bitmap = loadBitmap(context.getResources().getDrawable(R.drawable.hud));
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
	}

	@Override
	public void move(boolean descending) {
		// For example, a 200 px picture in a 1080 px view sits at x = 440.
		x = (gameView.getWidth() - frameWidth) / 2;
		y = (gameView.getHeight() - frameHeight) / 2;
	}
}
