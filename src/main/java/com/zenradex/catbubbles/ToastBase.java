/*
 * Base for pickups: each starts right of the screen and moves left at game speed. fromTop sets the
 * start edge and the direction passed to move, and one cue sound is loaded once for all of them.
 */
package com.zenradex.catbubbles;

public abstract class ToastBase extends Sprite {

	public boolean fromTop;
	protected boolean active = true;
	protected boolean scored = false;
	private static int soundId = -1;
	
	public ToastBase(GameView view, Game context, boolean fromTop) {
		super(view, context);
		this.fromTop = fromTop;
		if(soundId == -1) {
			soundId = Game.sounds.load(context, R.raw.hardancewarmupbpm, 1);
		}
		reset();
	}

	private void reset()
	{
		
		// 1.6 view widths to the right, e.g. 1728 on a 1080-wide view, so it scrolls 648 pixels
		// before showing.
		x = (gameView.getWidth() * 16) / 10;
		speedX = -gameView.getSpeedX();
		
		// active is still true here, so fromTop picks the branch. From the top, y is -frameHeight
		// and speedY is 0.3 to 0.7 of game speed. From the bottom, y is the screen height, speedY
		// is the full game speed and the sound plays.
		if(fromTop == active) {
			y = -frameHeight;
			speedY = (int)(gameView.getSpeedX() * randomSpeedFactor());
		}
		else
		{
			y = game.getResources().getDisplayMetrics().heightPixels;
			speedY = gameView.getSpeedX();
			playSound();
		}
		
	}
	
	/**
	 * Clamps a uniform random value to [0.3, 0.7], so each end is returned about 30% of the time;
	 * 0.1 gives 0.3.
	 */
	private double randomSpeedFactor()
	{
		double d = Math.random();
		return d < 0.3 ? 0.3 : d > 0.7 ? 0.7 : d;
	}
	
	private void playSound() {
		Game.sounds.play(soundId, MainActivity.volume, MainActivity.volume,  0, 0, 1);
	}
	
}
