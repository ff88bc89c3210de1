/*
 * Obstacle made of a Spider above and an ObstacleSprite below with an opening between them. It
 * passes speed, drawing and movement to both parts. It counts as hit if either part touches the
 * player, but as passed or off-screen only when both are. Passing it once plays a coin sound and
 * reports the coin to Game.
 */
package com.zenradex.catbubbles;

import android.graphics.Canvas;

public class SpiderObstacle extends Sprite {
	
	private Spider spider;
	private ObstacleSprite lowerPart;
	public boolean collected = false;
	/**
	 * Loaded into Game.sounds by the first instance; -1 means not loaded yet.
	 */
	private static int coinSoundId = -1;

	public SpiderObstacle(GameView view, Game context) {
		super(view, context);
		spider = new Spider(view, context);
		lowerPart = new ObstacleSprite(view, context);
		if(coinSoundId == -1) {
			coinSoundId = Game.sounds.load(context, R.raw.coin, 1);
		}
		placeRandomly();
	}
	
	public static void playCoinSound() {
		Game.sounds.play(coinSoundId, MainActivity.volume, MainActivity.volume,  0, 0, 1);
	}

	/**
	 * Example: height 1920, speed 24: gap = 480 - 24 = 456 (floor 384). With varyingHeight 300 and
	 * a 200-pixel spider, topY = 192 + 300 - 200 = 292, so the spider's bottom is at 492. bottomY
	 * = 456 + 192 + 300 = 948, leaving a 456-pixel opening. Both parts start at the screen's right
	 * edge.
	 */
	private void placeRandomly() {
		int height = game.getResources().getDisplayMetrics().heightPixels;
		int gap = (height / 4 - gameView.getSpeedX()); 
		if (gap < height / 5) {
			gap = height / 5;
		}
		int varyingHeight = (int) (Math.random() * height * 2.0 / 5.0);
		int topY = (height / 10) + varyingHeight - spider.frameHeight;
		int bottomY = (gap + height / 10) + varyingHeight;
		spider.setPosition(game.getResources().getDisplayMetrics().widthPixels, topY);
		lowerPart.setPosition(game.getResources().getDisplayMetrics().widthPixels, bottomY);
	}
	
	@Override
	public void setSpeedX(float speed) {
		spider.setSpeedX(speed);
		lowerPart.setSpeedX(speed);
	}
	
	@Override
	public void draw(Canvas canvas) {
		spider.draw(canvas);
		lowerPart.draw(canvas);
	}
	
	@Override
	public void move(boolean descending) {
		spider.move(descending);
		lowerPart.move(descending);
	}
	
	@Override
	public boolean collidesWith(Sprite sprite) {
		return spider.collidesWith(sprite) || lowerPart.collidesWith(sprite);
	}
	
	@Override
	public boolean isBehindPlayer() {
		return spider.isBehindPlayer() && lowerPart.isBehindPlayer();
	}
	
	@Override
	public boolean isOffScreenLeft() {
		return spider.isOffScreenLeft() && lowerPart.isOffScreenLeft();
	}
	
	/**
	 * The collected check makes repeat calls do nothing, so the coin is counted once.
	 */
	@Override
	public void onCollect() {
		if(!collected) {
			collected = true;
			playCoinSound();
			gameView.getGame().onCoinCollected();
		}
	}
	
}
