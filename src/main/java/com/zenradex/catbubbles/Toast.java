/*
 * Pickup built with fromTop false, so it starts at the bottom, plays the cue sound and rises.
 * Touching it switches to the NyanCatPlayer and adds to toastCount.
 */
package com.zenradex.catbubbles;

import android.graphics.Bitmap;

public class Toast extends ToastBase {

	public static Bitmap sprite;
	
	public Toast(GameView view, Game context) {
		super(view, context, false);
		
		if(sprite == null) {
			sprite = loadBitmap(context.getResources().getDrawable(R.drawable.toast));
		}
		bitmap = sprite;
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
	}
	
	@Override
	public void update()
	{
		super.update();
		gameView.enableNyanMode();
		game.stats.toastCount++;
	}
	
}
