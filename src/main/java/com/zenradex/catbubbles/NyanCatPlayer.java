/*
 * Player variant used after a Toast pickup. Its sheet has four stacked rows chosen by vertical
 * speed. It always moves with its own descending=false, so Sprite.move subtracts speedY: gravity
 * lifts it and a jump pushes it down.
 */
package com.zenradex.catbubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class NyanCatPlayer extends Player {
	
	/**
	 * Static cache shared by all instances; the bitmap is loaded only when the first instance is
	 * built.
	 */
	public static Bitmap sprite;
	protected boolean visible = true;
	protected boolean descending = false;
	
	public NyanCatPlayer(GameView view, Game context) {

		super(view, context);
		
		if(sprite == null) {
			sprite = loadBitmap(context.getResources().getDrawable(R.drawable.nyan_cat));
		}
		bitmap = sprite;
		frameWidth = bitmap.getWidth();
		// Four rows stacked vertically, so each frame is a quarter of the bitmap's height.
		frameHeight = bitmap.getHeight() / 4;
		ticksPerFrame = 1;
		y = context.getResources().getDisplayMetrics().heightPixels / 2;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	public void move(boolean descending) {
		advanceAnimation();
		super.move(this.descending);
		// Row 3, set by centerVertically, stays fixed during the fall animation. Example for a
		// 1920-pixel view: jump speed -120 and max 30 give row 0 for speedY in (-40, 10), row 1
		// from 10 up, and row 2 at -40 or below.
		if (animationRow != 3) {
			if (speedY > getJumpSpeed() / 3
					&& speedY < getMaxSpeed() / 3) {
				animationRow = 0;
			} else if (speedY > 0) {
				animationRow = 1;
			} else {
				animationRow = 2;
			}
		}
	}
	
	@Override
	public void centerVertically() {
		super.centerVertically();
		animationRow = 3;
	}
}
