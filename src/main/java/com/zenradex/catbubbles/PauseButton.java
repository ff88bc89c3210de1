/*
 * Pause icon pinned to the top-right corner; move ignores speed and re-places it at the view's
 * right edge each call, so it follows the current width.
 */
package com.zenradex.catbubbles;

public class PauseButton extends Sprite {
	
	public PauseButton(GameView view, Game context) {

		super(view, context);
		
		bitmap = loadBitmap(context.getResources().getDrawable(R.drawable.pause_button));
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
		
	}
	
	@Override
	public void move(boolean descending) {
		x = gameView.getWidth() - frameWidth;
		y = 0;
	}

}
