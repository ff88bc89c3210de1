package com.sec.android.ad.vast;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the ad loader (1 loaded, 9 failed) and of the overlay (7 loaded, 9 with arg2 1 failed).
 */
class ControlsCallback extends Handler {

	final VideoLayout videoLayout;

	ControlsCallback(VideoLayout videoLayout) {
		this.videoLayout = videoLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			videoLayout.showVideo();
			break;
		case 9:
			// arg2 1 marks an overlay failure. Otherwise obj holds the loader's exception.
			if (msg.arg2 == 1) {
				// Copied because the original message is recycled after handleMessage returns.
				videoLayout.sendNotification(Message.obtain(msg));
			} else {
				videoLayout.eventListener.showError(((Exception) msg.obj).getMessage());
			}
			break;
		case 7:
			videoLayout.sendNotification(Message.obtain(msg));
			break;
		}
	}
}
