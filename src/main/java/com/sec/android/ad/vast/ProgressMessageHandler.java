/*
 * Applies a progress update posted by PlayerEventHandler.updateProgress: arg1 becomes the bottom
 * bar's progress and arg2 its secondary progress, skipped while no bottom view exists.
 */
package com.sec.android.ad.vast;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {

	final PlayerEventHandler listener;

	ProgressMessageHandler(PlayerEventHandler listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		int progress = msg.arg1;
		int secondaryProgress = msg.arg2;
		if (listener.videoLayout.bottomView != null) {
			listener.videoLayout.bottomView.getBottomProgressbar().setProgress(progress);
			listener.videoLayout.bottomView.getBottomProgressbar().setSecondaryProgress(secondaryProgress);
		}
	}

}
