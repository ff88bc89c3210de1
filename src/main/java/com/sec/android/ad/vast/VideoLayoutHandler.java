/*
 * Applies control messages to the layout's video view. After every message, including 101 and any
 * unknown code, it reschedules hiding the controls, so each touch on the controls keeps them up
 * longer.
 */
package com.sec.android.ad.vast;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the control views: 101 keeps the controls up, 102 volume (arg1),
 * 103 seek (arg1 ms), 106 forward, 107 rewind.
 */
class VideoLayoutHandler extends Handler {

	private static final int SEEK_STEP = 10000;

	final VideoLayout videoLayout;

	VideoLayoutHandler(VideoLayout videoLayout) {
		this.videoLayout = videoLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			videoLayout.videoView.setVolume(msg.arg1);
			break;
		case 103:
			videoLayout.videoView.seekTo(msg.arg1);
			break;
		case 106:
			// Forward jumps 10 s but never past the end. At 55000 of a 60000 ms video it seeks to
			// 60000, not 65000.
			videoLayout.videoView.seekTo(Math.min(videoLayout.videoView.getCurrentPosition() + SEEK_STEP,
					videoLayout.videoView.getDuration()));
			break;
		case 107:
			// Rewind is clamped at the start. From 4000 ms it seeks to 0, not to -6000.
			videoLayout.videoView.seekTo(Math.max(videoLayout.videoView.getCurrentPosition() - SEEK_STEP, 0));
			break;
		}
		videoLayout.scheduleHideControls();
	}
}
