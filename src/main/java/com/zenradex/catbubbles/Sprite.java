/*
 * Base for everything drawn: it holds position, speeds, frame size and a bitmap or sprite sheet.
 * draw copies the frame at column frameColumn and row animationRow to the current position. move
 * adds speedX to x and adds or subtracts speedY from y based on the descending flag. Collision
 * uses boxes shrunk by a screen-relative margin. Bitmaps are scaled to the screen height, and
 * bounds checks use the GameView's current size.
 */
package com.zenradex.catbubbles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class Sprite {

	protected byte frameColumn;
	protected byte animationRow;
	protected byte framesPerRow = 1;
	/**
	 * ticksPerFrame and tickCounter pace advanceAnimation; frameColumn and animationRow pick the
	 * source frame in draw.
	 */
	protected short ticksPerFrame;
	protected short tickCounter;

	protected int x, y, frameWidth, frameHeight;
	protected float speedX, speedY;
	protected Bitmap bitmap;
	protected GameView gameView;
	protected Game game;
	protected Rect srcRect;
	protected Rect dstRect;

	public Sprite(GameView gameView, Game game) {
		this.gameView = gameView;
		this.game = game;
		ticksPerFrame = 1;
	}
	
	/**
	 * Example: a 1920-pixel-tall screen gives 1920/1066, about 1.80, so a 100x50 bitmap becomes
	 * 180x90.
	 */
	public static float getScreenScale(Context context) {
		return (float) context.getResources().getDisplayMetrics().heightPixels / 1066;
	}
	
	/**
	 * The drawable must be a BitmapDrawable or the cast throws; scaling is done without filtering.
	 */
	public static Bitmap scaleBitmap(Drawable drawable, Context context)
	{
		Bitmap src = ((BitmapDrawable)drawable).getBitmap();
		return Bitmap.createScaledBitmap(src, (int)(src.getWidth() * getScreenScale(context)), (int)(src.getHeight() * getScreenScale(context)), false);
	}
	
	/**
	 * height/50, e.g. 38 pixels on a 1920-pixel screen.
	 */
	private int getHitMargin()
	{
		return game.getResources().getDisplayMetrics().heightPixels / 50;
	}
	
	public Bitmap loadBitmap(Drawable drawable)
	{
		return Sprite.scaleBitmap(drawable, game);
	}
	
	public void update() {}

	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void draw(Canvas canvas) {
		srcRect = new Rect(frameColumn * frameWidth, animationRow
				* frameHeight, (frameColumn + 1) * frameWidth,
				(animationRow + 1) * frameHeight);
		dstRect = new Rect(x, y, x + frameWidth, y + frameHeight);
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
	}

	/**
	 * The compound assignment casts back to int, so fractions are dropped each step: x 100 with
	 * speedX -12.5 becomes 87.
	 */
	public void move(boolean descending) {
		x += speedX;
		if (descending) {
			y += speedY;
		} else {
			y -= speedY;
		}
	}

	/**
	 * Overlap must exceed the margin on both axes; two boxes overlapping by 30 pixels horizontally
	 * with a 38-pixel margin do not collide.
	 */
	public boolean collidesWith(Sprite sprite) {
		return x + getHitMargin() < sprite.x + sprite.frameWidth && x + frameWidth > sprite.x + getHitMargin()
				&& y + getHitMargin() < sprite.y + sprite.frameHeight && y + frameHeight > sprite.y + getHitMargin();
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Strict comparisons, so a point exactly on an edge is outside.
	 */
	public boolean containsPoint(int x, int y) {
		return x > this.x && x < this.x + frameWidth && y > this.y
				&& y < this.y + frameHeight;
	}

	/**
	 * True once this sprite's right edge is left of the player's x.
	 */
	public boolean isBehindPlayer() {
		return x + frameWidth < gameView.getPlayer().getX();
	}

	public boolean isOffScreenLeft() {
		return x + frameWidth < 0;
	}

	public void onCollect() {}

	/**
	 * Column wraps modulo framesPerRow; with the default of 1 it stays at 0.
	 */
	protected void advanceAnimation() {
		tickCounter++;
		if (tickCounter >= ticksPerFrame) {
			frameColumn = (byte) ((frameColumn + 1) % framesPerRow);
			tickCounter = 0;
		}
	}
	
	public boolean isOutOfBounds() {
		return isBelowFloor() || isAboveTop();
	}
	
	/**
	 * Compares the bottom edge with a line a fixed fraction of the view height above the bottom,
	 * about 1826.7 on a 1920-pixel view.
	 */
	public boolean isBelowFloor() {
		return y + frameHeight > gameView.getHeight() - (gameView.getHeight() * 0.048611112f);
	}
	
	/**
	 * Only the top edge counts; a sprite partly above 0 is already out.
	 */
	public boolean isAboveTop() {
		return y < 0;
	}
	
	public int getX() {
		return x;
	}

}
