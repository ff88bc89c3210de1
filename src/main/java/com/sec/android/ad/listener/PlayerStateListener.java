/*
 * Player lifecycle callbacks; ScreenReceiver pauses on screen off and resumes on user present.
 */
package com.sec.android.ad.listener;

public interface PlayerStateListener {

	public void onReady();

	public void onResume();

	public void onPause();
}
