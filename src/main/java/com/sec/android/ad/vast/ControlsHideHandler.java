/*
 * Hides its VideoLayout's playback controls whenever any message arrives; scheduleHideControls
 * posts that message with a delay.
 */
package com.sec.android.ad.vast;

import android.os.Handler;
import android.os.Message;

class ControlsHideHandler extends Handler {

	final VideoLayout videoLayout;

	ControlsHideHandler(VideoLayout videoLayout) {
		this.videoLayout = videoLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		videoLayout.hideControls();
	}

}
