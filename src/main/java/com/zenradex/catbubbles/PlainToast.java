/*
 * A plain toast sprite built with ToastBase's flag set to true. Its bitmap is loaded on the first
 * construction into a static field and shared after that.
 */
package com.zenradex.catbubbles;

import android.graphics.Bitmap;

public class PlainToast extends ToastBase {

	public static Bitmap sprite;

	public PlainToast(GameView view, Game context) {
		super(view, context, true);

		if(sprite == null) {
			sprite = loadBitmap(context.getResources().getDrawable(R.drawable.plaintoast));
		}
		bitmap = sprite;
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
	}
}
