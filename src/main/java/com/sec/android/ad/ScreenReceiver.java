package com.sec.android.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.ad.listener.PlayerStateListener;

/**
 * Pauses the player when the screen goes off and resumes it when the user is back.
 */
public class ScreenReceiver extends BroadcastReceiver {

	private final PlayerStateListener listener;

	public ScreenReceiver(PlayerStateListener listener) {
		this.listener = listener;
	}

	/**
	 * Resumes on USER_PRESENT rather than screen on, so playback waits until the keyguard is
	 * dismissed. Other actions are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			listener.onPause();
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			listener.onResume();
		}
	}
}
