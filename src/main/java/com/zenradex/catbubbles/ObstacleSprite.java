package com.zenradex.catbubbles;

import android.graphics.Bitmap;

// the lower part of a SpiderObstacle: placed like the Spider, with its own picture
public class ObstacleSprite extends Spider {

	public static Bitmap sprite;

	public ObstacleSprite(GameView view, Game context) {

		super(view, context);

		// Spider's constructor runs first; this then replaces its picture and frame size with the
		// obstacle's, loaded once and shared.
		if(sprite == null) {
			sprite = loadBitmap(context.getResources().getDrawable(R.drawable.obstacle));
		}
		bitmap = sprite;
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
	}
}
