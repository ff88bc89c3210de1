/*
 * Passes player state changes to the video layout: ready shows the ad, while resume and pause call
 * the layout's methods of the same names.
 */
package com.sec.android.ad.vast;

import com.sec.android.ad.listener.PlayerStateListener;

class StateListener implements PlayerStateListener {

	final VideoLayout videoLayout;

	StateListener(VideoLayout videoLayout) {
		this.videoLayout = videoLayout;
	}

	@Override
	public void onReady() {
		videoLayout.showAd();
	}

	@Override
	public void onResume() {
		videoLayout.onResume();
	}

	@Override
	public void onPause() {
		videoLayout.onPause();
	}
}
