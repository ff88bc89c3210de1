/*
 * A Runnable whose run makes the blocking AdRequester.requestAd call with the stored mode, request
 * and device info, so it must run off the UI thread. Only AdException is caught and reported;
 * other exceptions pass out of run.
 */
package com.sec.android.ad.vast;

import android.os.Handler;
import android.os.Message;

import com.sec.android.ad.AdException;
import com.sec.android.ad.config.DeviceInfo;
import com.sec.android.ad.util.Logger;

/**
 * Requests the ad off the UI thread; the handler gets loadedMessage, or 9 with the AdException.
 */
class AdLoaderThread implements Runnable {

	private final int loadedMessage;
	private final int mode;
	private final AdRequest adRequest;
	private final DeviceInfo deviceInfo;
	private final Handler handler;

	AdLoaderThread(int loadedMessage, int mode, AdRequest adRequest, DeviceInfo deviceInfo, Handler handler) {
		this.loadedMessage = loadedMessage;
		this.mode = mode;
		this.adRequest = adRequest;
		this.deviceInfo = deviceInfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			AdRequester.requestAd(mode, adRequest, deviceInfo);
			handler.sendEmptyMessage(loadedMessage);
		} catch (AdException e) {
			Logger.error(false, "[AdLoaderThread] " + e.getMessage());
			// arg2 stays 0, which ControlsCallback reads as a loader failure, so it casts obj to
			// Exception and shows that exception's message.
			Message msg = Message.obtain();
			msg.what = 9;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}
}
