/*
 * Plays one video ad full screen in a VideoLayout. When the layout reports the end, it adds FISH
 * coins to the game's saved count, unless an error was reported first. One handler serves as both
 * the activity handler and the notification listener. onCreate sets the request, mode and handlers
 * before the layout goes on screen, then preloads and shows the ad. Resume and pause are passed on
 * to the layout.
 */
package com.zenradex.catbubbles;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.ad.config.DeviceInfo;
import com.sec.android.ad.config2.AdConfig;
import com.sec.android.ad.vast.AdRequest;
import com.sec.android.ad.vast.VideoLayout;

public class EarnFish extends Activity {

	// the fish an ad watched to its end is worth
	static final int FISH = 10;

	private VideoLayout layout;
	/**
	 * Never reset, so one error in this screen cancels the reward.
	 */
	private boolean error = false;

	// 9 (on the notification side) marks an error, 11 (on the activity side) ends the screen
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 9) {
				error = true;
			} else if(msg.what == 11) {
				if(!error) {
					SharedPreferences prefs = getSharedPreferences(Game.PREFS, MODE_PRIVATE);
					// This uses the same preference file and key as Game. For example, a saved 30
					// becomes 40. commit writes before finish runs.
					prefs.edit().putInt(Game.COINS, prefs.getInt(Game.COINS, 0) + FISH).commit();
				}
				// The screen closes whether or not the reward was given.
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.collect(this);
		deviceInfo.setAppId(AdConfig.publisherId);
		layout = new VideoLayout(this);
		layout.setPlayData(new AdRequest(AdConfig.publisherId, null, true), deviceInfo, null);
		layout.setMode(17);
		layout.setActivityHandler(handler);
		layout.setNotificationListener(handler);
		setContentView(layout);
		layout.preloadAd();
		layout.showAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		layout.onPause();
	}
}
