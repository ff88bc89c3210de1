/*
 * Cat physics: each move pins x at a sixth of the view width, applies gravity, caps fall speed at
 * getMaxSpeed and lets Sprite.move shift y.
 */
package com.zenradex.catbubbles;

public abstract class Player extends Sprite {
	
	public Player(GameView view, Game context) {
		super(view, context);
	}

	@Override
	public void move(boolean descending) {
		x = (gameView.getWidth() / 6);
		// Upward speed decays to two thirds plus half gravity. Example for a 1920-pixel view
		// (gravity 6, jump -120): -120 becomes -77, then about -48.3.
		if (speedY < 0) {
			speedY = speedY * 2.0f / 3.0f + getGravity() / 2.0f;
		} else {
			speedY += getGravity();
		}
		if (speedY > getMaxSpeed()) {
			speedY = getMaxSpeed();
		}
		super.move(descending);
	}
	
	public void jump() {
		speedY = getJumpSpeed();
		// Also nudges y up at once by height/200, 9 pixels on a 1920-pixel view.
		y += getDrift();
	}
	
	/**
	 * Sets only the speed, to half the maximum fall speed; position is unchanged.
	 */
	public void centerVertically() {
		speedY = getMaxSpeed() / 2.0f;
	}
	
	protected float getMaxSpeed() {
		return (float) gameView.getHeight() / 64;
	}

	protected float getGravity() {
		return gameView.getHeight() / 320;
	}

	protected float getJumpSpeed() {
		return -(gameView.getHeight() / 16.0f);
	}

	protected int getDrift() {
		return -(gameView.getHeight() / 200);
	}
	
}
