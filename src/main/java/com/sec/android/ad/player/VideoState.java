/*
 * The video player's four states, as kept by PlayerStateMachine.
 */
package com.sec.android.ad.player;

public enum VideoState {
	VIDEO_LOADING,
	VIDEO_PLAYING,
	VIDEO_PAUSED,
	VIDEO_DESTROYED
}
