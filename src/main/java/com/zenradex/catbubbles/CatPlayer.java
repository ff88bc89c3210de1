/*
 * The player's cat sprite. Its bitmap is loaded on the first construction into a static field and
 * shared by later instances. The cat starts at half the screen height.
 */
package com.zenradex.catbubbles;

import android.graphics.Bitmap;

public class CatPlayer extends Player {

	public static Bitmap sprite;

	public CatPlayer(GameView view, Game context) {

		super(view, context);

		// The bitmap is loaded once per process. Later players reuse it instead of decoding the
		// drawable again.
		if(sprite == null) {
			sprite = loadBitmap(context.getResources().getDrawable(R.drawable.cat));
		}
		bitmap = sprite;
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
		y = context.getResources().getDisplayMetrics().heightPixels / 2;
	}
}
