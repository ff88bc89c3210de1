/*
 * Top part of an obstacle: a single-frame bitmap loaded once into a static cache; SpiderObstacle
 * places it with setPosition and moves it along with the lower part.
 */
package com.zenradex.catbubbles;

import android.graphics.Bitmap;

public class Spider extends Sprite {
	
	public static Bitmap sprite;

	public Spider(GameView view, Game context) {

		super(view, context);

		if(sprite == null) {
			sprite = loadBitmap(context.getResources().getDrawable(R.drawable.spider_full));
		}
		bitmap = sprite;
		
		frameWidth = bitmap.getWidth();
		frameHeight = bitmap.getHeight();
		
	}

	public void setPosition(int x, int y) {
		
		this.x = x;
		this.y = y;
	}
	
}
