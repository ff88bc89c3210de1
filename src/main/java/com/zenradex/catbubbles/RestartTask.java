/*
 * Runnable that calls restartGame on the thread that runs it, keeping the blinking restart off the
 * caller's thread.
 */
package com.zenradex.catbubbles;

class RestartTask implements Runnable
{
	final GameView view;
	
	RestartTask(final GameView view)
	{
		this.view = view;
	}

	@Override
	public void run() {
		view.restartGame();
	}
	
	
}
