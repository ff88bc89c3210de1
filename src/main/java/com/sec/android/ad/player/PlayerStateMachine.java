/*
 * Holds the video state and five flags for what is shown over the video. Every access is under
 * this object's lock, so calls from different threads see each other's writes. reset returns
 * everything to loading with nothing shown.
 */
package com.sec.android.ad.player;

/**
 * State of the video player and of the views shown over it.
 */
public class PlayerStateMachine {

	/**
	 * Starts as loading, and isLoading reports true until setState changes it.
	 */
	private VideoState state = VideoState.VIDEO_LOADING;
	private boolean progressShown = false;
	private boolean overlayShown = false;
	private boolean controlsShown = false;
	private boolean skipShown = false;
	private boolean fullScreen = false;

	/**
	 * The only way out of loading. VIDEO_PAUSED counts as neither loading, playing nor destroyed
	 * in the queries below.
	 */
	public synchronized void setState(VideoState state) {
		this.state = state;
	}

	public synchronized boolean isLoading() {
		return state == VideoState.VIDEO_LOADING;
	}

	public synchronized boolean isPlaying() {
		return state == VideoState.VIDEO_PLAYING;
	}

	public synchronized boolean isDestroyed() {
		return state == VideoState.VIDEO_DESTROYED;
	}

	public synchronized boolean isProgressShown() {
		return progressShown;
	}

	public synchronized void setProgressShown(boolean shown) {
		progressShown = shown;
	}

	public synchronized boolean isOverlayShown() {
		return overlayShown;
	}

	public synchronized void setOverlayShown(boolean shown) {
		overlayShown = shown;
	}

	public synchronized boolean isControlsShown() {
		return controlsShown;
	}

	public synchronized void setControlsShown(boolean shown) {
		controlsShown = shown;
	}

	public synchronized boolean isSkipShown() {
		return skipShown;
	}

	public synchronized void setSkipShown(boolean shown) {
		skipShown = shown;
	}

	public synchronized boolean isFullScreen() {
		return fullScreen;
	}

	/**
	 * Restores the same values that a newly built instance has.
	 */
	public synchronized void reset() {
		state = VideoState.VIDEO_LOADING;
		progressShown = false;
		overlayShown = false;
		controlsShown = false;
		skipShown = false;
		fullScreen = false;
	}
}
