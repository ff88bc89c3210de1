/*
 * Pickup built with fromTop true, so it starts at the top and moves downward; touching it turns
 * the player back into the normal cat and counts an otherToasts pickup.
 */
package com.zenradex.catbubbles;

import android.graphics.Bitmap;

public class OtherToast extends ToastBase {
	
	public static Bitmap sprite;

	public OtherToast(GameView view, Game context) {
		super(view, context, true);
		
		// Loaded once into the static field and shared by every instance.
		if(sprite == null) {
			sprite = loadBitmap(context.getResources().getDrawable(R.drawable.othertoast));
		}
		bitmap = sprite;
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
		
	}
	
	@Override
	public void update()
	{
		super.update();
		gameView.disableNyanMode();
		game.stats.otherToasts++;
	}

}
