/*
 * Timer task that polls a view's load progress, cancels itself at 100, and stops the load after
 * three consecutive polls with no change.
 */
package com.cyvomex.view;

import java.util.TimerTask;

class LoadProgressWatcher extends TimerTask {
	
	CyvomexView view;
	int stallCount;
	int lastProgress;
	
	@Override
	public void run() {
		int progress = view.getProgress();
		if (progress == 100) {
			cancel();
		} else if (lastProgress == progress) {
			// lastProgress starts at 0, so polls of 40, 40, 40, 40 reset once, then stall three
			// times and stop on the fourth poll.
			stallCount++;
			if (stallCount == 3) {
				// Any exception from stopLoading is dropped so that cancel still runs.
				try {
					view.stopLoading();
				} catch (Exception e) {}
				cancel();
			}
		} else {
			stallCount = 0;
		}
		lastProgress = progress;
	}
}
