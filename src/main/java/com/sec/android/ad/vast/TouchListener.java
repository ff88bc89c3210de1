package com.sec.android.ad.vast;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the video shows the controls, or hides them when shown. */
class TouchListener implements View.OnTouchListener {

	final VideoLayout videoLayout;

	TouchListener(VideoLayout videoLayout) {
		this.videoLayout = videoLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press acts; returning true claims the whole gesture, so moves and lifts land
		// here too.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (videoLayout.stateMachine.isControlsShown()) {
				videoLayout.hideControls();
			} else {
				// With the controls hidden, the tap goes to pauseVideo.
				videoLayout.pauseVideo();
			}
		}
		return true;
	}
}
