/*
 * Implements the PlayerControls callbacks from the video view, paused layout and ad layers, and
 * applies each one to a single shared VideoLayout: its PlayerStateMachine, its child views and
 * messages to its activity handler. Which views a callback touches depends on
 * videoLayout.contentType: type 1001 works through adLayout, types 18 and 1002 through bottomView
 * and backgroundView, and only type 18 drives the overlay banner. Several callbacks check a
 * state-machine flag (progress shown, overlay shown, skip shown, destroyed) before acting, so a
 * repeated call does not resend a message or redo view changes. Progress values reach the bar
 * through a posted message to ProgressMessageHandler rather than directly.
 */
package com.sec.android.ad.vast;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sec.android.ad.player.VideoState;
import com.sec.android.ad.util.Logger;
import com.sec.android.ad.vast.overlay.PlayerControls;

class PlayerEventHandler implements PlayerControls {

	final VideoLayout videoLayout;
	/**
	 * Created in the constructor; updateProgress posts position and secondary progress to it, and
	 * its handler sets the bottom progress bar.
	 */
	Handler progressHandler;

	PlayerEventHandler(VideoLayout videoLayout) {
		this.videoLayout = videoLayout;
		progressHandler = new ProgressMessageHandler(this);
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#loadNextContent() */
	@Override
	public void loadNextContent() {
		// The state is set to loading before loadContent picks the next playlist item; if
		// loadContent finds no path it calls onSkip, which asks the view to play the next item.
		videoLayout.stateMachine.setState(VideoState.VIDEO_LOADING);
		videoLayout.loadContent();
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onTrackingEvent(int) */
	@Override
	public void onTrackingEvent(int value) {
		// No tracking is sent for content type 1002, or at all while the video view is in mode
		// 1000.
		if (videoLayout.contentType != 1002 && videoLayout.videoView.mode != 1000) {
			// tracking event for ad
			if (videoLayout.contentType == 1001 && 
					(value >= 0 && value <= 4)) {
				// Values 0 to 4 go to the quartile dispatcher only for content type 1001; any
				// exception is swallowed so a failed tracking call does not stop playback
				// callbacks.
				try {
					TrackingDispatcher.fireQuartileEvent(value, videoLayout.trackingInfo);
				} catch (Exception e) {
					// do nothing.
				}
			}
			// common tracking event
			if (value == 11) {
				Logger.debug(false, "========== Impression ================================");
				// Value 11 fires every impression URL of the current ad, one call per entry in
				// list order; the list is fetched from adRequest again on each pass and an empty
				// list fires nothing.
				for(int i=0; i < videoLayout.adRequest.getAdInfo().impressions.size(); i++) {
					Logger.debug(false, "VastTracking.runTracking :: url("+i+") = "+videoLayout.adRequest.getAdInfo().impressions.get(i));
					TrackingDispatcher.fireUrl(value, (String) videoLayout.adRequest.getAdInfo().impressions.get(i));
				}
			}
			// Value 12 uses the same dispatcher as 0 to 4 but is not limited to type 1001, so it
			// also fires for type 18.
			if (value == 12) {
				try {
					TrackingDispatcher.fireQuartileEvent(value, videoLayout.trackingInfo);
				} catch (Exception e) {
					// do nothing.
				}
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onSizeChanged(int, int) */
	@Override
	public void onSizeChanged(int width, int height) {
		Logger.debug(false, "[VideoLayout] Listener - onSizeChanged w: " + width + " h: " + height);
		videoLayout.resizeOverlay(width, height);	
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#updateProgress(int, int, int, int) */
	@Override
	public void updateProgress(int position, int timeLeft, int secondaryProgress, int buffering) {

		// Positions arrive in milliseconds; integer division by 1000 gives whole seconds for the
		// time labels, so 12500 shows as 12.
		if (videoLayout.contentType == 1001) {
			if (videoLayout.adLayout != null) {
				videoLayout.adLayout.updateTime(position/1000, videoLayout.videoView.getDuration()/1000);
				if (1000 == videoLayout.videoView.mode) {
					videoLayout.adLayout.hideSkipCount();
				} else {
					// Skip countdown: with skipSeconds 5 and position 3200, now_sec is 3 and the
					// label shows 2; from second 5 on the count is hidden.
					int now_sec = position/1000;
					if (videoLayout.skipSeconds > now_sec)
						videoLayout.adLayout.setTextSkip(videoLayout.skipSeconds - now_sec);
					else
						videoLayout.adLayout.hideSkipCount();
				}	
			}
		} else if (1002 == videoLayout.contentType || 18 == videoLayout.contentType) {
			if (videoLayout.bottomView != null) {
				// Position travels in arg1 and secondary progress in arg2 of message 0; the bar
				// itself is set when progressHandler handles the message.
				Message message = Message.obtain();
				message.what = 0;
				message.arg1 = position;
				message.arg2 = secondaryProgress;
				progressHandler.sendMessage(message);
				videoLayout.bottomView.updateTime(position/1000, videoLayout.videoView.getDuration()/1000);
			}
			// For type 18 the banner is hidden once whole seconds exceed endTime and shown after
			// the first 500 ms otherwise; with endTime 10 it hides from 11000 ms on.
			if (videoLayout.contentType == 18) {
				if (position/1000 > videoLayout.endTime) {
					videoLayout.eventListener.onHideOverlay();
				} else if (position > 500) {
					videoLayout.eventListener.onShowOverlay();
				}
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#showError(java.lang.String) */
	@Override
	public void showError(String msg) {
		// The error is reported first, then the close is requested with enable true, so close
		// message 11 is sent whatever the content type.
		videoLayout.notifyError(msg);
		onCloseWindow(true, true);
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onShowProgressbar(boolean) */
	@Override
	public void onShowProgressbar(boolean preloading) {
		Logger.debug(false, "[VideoLayout] onShowProgressbar");
		// The flag stops message 21 from being sent twice in a row; only onHideProgressbar clears
		// it.
		if (videoLayout.stateMachine.isProgressShown()) {
			// if it's showing now, just return.
			Logger.info(false, "[VideoLayout] onShowProgressbar showing...return.");
		} else {
			// Preloading sends 21 with arg1 100; otherwise 21 is sent with no arguments.
			if (preloading) {
				Message modeMessage = Message.obtain();
				modeMessage.what = 21;
				modeMessage.arg1 = 100;
				videoLayout.activityHandler.sendMessage(modeMessage);	
			} else {
				videoLayout.activityHandler.sendEmptyMessage(21);
			}
			videoLayout.stateMachine.setProgressShown(true);
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onCloseWindow(boolean, boolean) */
	@Override
	public void onCloseWindow(boolean enable, boolean skipState) {
		Logger.debug(false, "[VideoLayout] onCloseWindow()");
		// Type 1001 always sends close message 11; other types send it only when enable is true.
		// skipState is not read.
		if (videoLayout.contentType == 1001) {
			videoLayout.activityHandler.sendEmptyMessage(11);
		} else if (enable) {
			videoLayout.activityHandler.sendEmptyMessage(11);
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onShowOverlay() */
	@Override
	public void onShowOverlay() {
		// Shows the banner only for type 18, only while the overlay flag is false, and only when
		// the overlay has a banner; without one the flag stays false so a later call can try
		// again.
		if (!videoLayout.stateMachine.isOverlayShown() && videoLayout.contentType == 18) {
			Logger.debug(false, "[VideoLayout] onShowOverlay()");
			if (videoLayout.overlayView != null && videoLayout.overlayView.hasBanner()) {
				videoLayout.overlayView.setVisibility(View.VISIBLE);
				videoLayout.overlayView.setBannerVisibility(View.VISIBLE);
				videoLayout.stateMachine.setOverlayShown(true);
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onVideoSizeChanged(int, int) */
	@Override
	public void onVideoSizeChanged(int width, int height) {
		// The state machine is null-checked before use; this callback only logs the full-screen
		// and loading flags.
		if (videoLayout.stateMachine != null) {
			Logger.debug(false, "[VideoLayout] onVideoSizeChanged isfull: " + videoLayout.stateMachine.isFullScreen()
					+ " isLoading: " + videoLayout.stateMachine.isLoading());
			if (!videoLayout.stateMachine.isFullScreen()) {
				videoLayout.stateMachine.isLoading();
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onResumeVideo(boolean) */
	@Override
	public void onResumeVideo(boolean bForceStart) {
		Logger.debug(false, "[VideoLayout] onResumeVideo : bForceStart : " + bForceStart);
		// Any progress spinner is hidden before the play or pause decision.
		onHideProgressbar();

		// For types 1002 and 18 playback starts only when forced, the host is not paused and
		// getCurrentScreen returns 3; every other path pauses and shows the paused view and play
		// button.
		if (1002 == videoLayout.contentType || 18 == videoLayout.contentType) {
			if (bForceStart) {
				if (!videoLayout.paused) {
					if (videoLayout.getCurrentScreen() != 3) {
						videoLayout.stateMachine.setState(VideoState.VIDEO_PAUSED);
						videoLayout.backgroundView.showPausedView();
						videoLayout.bottomView.showPlayButton();
						videoLayout.videoView.pause();
					} else {
						videoLayout.stateMachine.setState(VideoState.VIDEO_PLAYING);
						videoLayout.backgroundView.hidePausedView();
						videoLayout.bottomView.showPauseButton();
						videoLayout.startPlayback();
					}
				} else {
					videoLayout.stateMachine.setState(VideoState.VIDEO_PAUSED);
					videoLayout.backgroundView.showPausedView();
					videoLayout.bottomView.showPlayButton();
					videoLayout.videoView.pause();
				}
			} else {
				videoLayout.stateMachine.setState(VideoState.VIDEO_PAUSED);
				videoLayout.backgroundView.showPausedView();
				videoLayout.bottomView.showPlayButton();
				videoLayout.videoView.pause();
			}
		} else if (1001 == videoLayout.contentType) {
			// Type 1001 ignores bForceStart: it plays when not paused and the screen is 3,
			// otherwise pauses, and never touches the paused view or the play button.
			if (!videoLayout.paused) {
				if (videoLayout.getCurrentScreen() != 3) {
					videoLayout.stateMachine.setState(VideoState.VIDEO_PAUSED);
					videoLayout.videoView.pause();
				} else {
					videoLayout.stateMachine.setState(VideoState.VIDEO_PLAYING);
					videoLayout.startPlayback();
				}	
			} else {
				videoLayout.stateMachine.setState(VideoState.VIDEO_PAUSED);
				videoLayout.videoView.pause();
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onHideOverlay() */
	@Override
	public void onHideOverlay() {
		// Counterpart of onShowOverlay: only the banner is hidden, overlayView itself stays
		// visible, and the cleared flag lets onShowOverlay show it again.
		if (videoLayout.stateMachine.isOverlayShown() && videoLayout.contentType == 18) {
			if (videoLayout.overlayView != null && videoLayout.overlayView.hasBanner()) {
				Logger.info(false, "[VideoLayout] onHideOverlay()");
				videoLayout.overlayView.setBannerVisibility(View.GONE);
				videoLayout.stateMachine.setOverlayShown(false);
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#showSkipButton() */
	@Override
	public void showSkipButton() {
		// The skip-shown flag makes this act once; onRealStart resets it to false outside mode
		// 1000.
		if (videoLayout.stateMachine.isSkipShown()) {
			// do nothing
		} else if (videoLayout.contentType == 1001) {
			// Types other than 1001 never show a skip button, and the flag stays false for them.
			if (videoLayout.adLayout != null) {
				//Show Skip btn
				Logger.debug(false, "Show Skip btn");
				videoLayout.adLayout.showSkip();	
				videoLayout.stateMachine.setSkipShown(true);
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onPrepared() */
	@Override
	public void onPrepared() {
		Logger.debug(false, "[VideoLayout] onPrepared");
		// If the layout was destroyed while the media was preparing, the player is released
		// instead of being set up.
		if (videoLayout.stateMachine.isDestroyed()) {
			if (videoLayout.videoView != null) {
				videoLayout.videoView.releasePlayer();
			}
		} else {
			// resizeOverlay acts only for type 18, so for other types this call changes nothing.
			videoLayout.resizeOverlay(videoLayout.videoView.getWidth(), videoLayout.videoView.getHeight());
			if (videoLayout.contentType == 18 || videoLayout.contentType == 1002) {
				if (videoLayout.bottomView != null) {
					// The bar's max is the duration in milliseconds, the same unit updateProgress
					// posts as position.
					videoLayout.bottomView.getBottomProgressbar().setMax(videoLayout.videoView.getDuration());
				}
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onRealStart() */
	@Override
	public void onRealStart() {
		Logger.debug(false, "[VidoeLayout] onRealStart()");

		// Same destroyed check as onPrepared, since the first frame may arrive after the layout
		// left the window.
		if (videoLayout.stateMachine.isDestroyed()) {
			if (videoLayout.videoView != null) {
				videoLayout.videoView.releasePlayer();
			}
		} else {
			onHideProgressbar();
			// Controls start hidden once frames are playing; a touch or pause brings them back.
			videoLayout.stateMachine.setControlsShown(false);	
			if (videoLayout.contentType == 1001) {
				videoLayout.adLayout.setVisibility(View.VISIBLE);
				videoLayout.adLayout.hideController();
				// In mode 1000 the skip button appears at once; otherwise the flag is reset so a
				// later showSkipButton call can show it.
				if (videoLayout.videoView.mode == 1000) {
					showSkipButton();
				} else {
					videoLayout.stateMachine.setSkipShown(false);
				}
				videoLayout.adLayout.setVolume(videoLayout.videoView.getVolume());
				videoLayout.adLayout.bringToFront();
				videoLayout.adLayout.requestFocus();
			} else if (videoLayout.contentType == 18 || videoLayout.contentType == 1002) {
				videoLayout.bottomView.setVisibility(View.VISIBLE);
				videoLayout.bottomView.hideBar();
				videoLayout.bottomView.showPauseButton();
				videoLayout.backgroundView.hidePausedView();
				videoLayout.bottomView.setVolume(videoLayout.videoView.getVolume());
			}

			// paused false forces a start (still subject to screen 3); paused true passes false,
			// which ends in a pause.
			if (!videoLayout.paused) {
				onResumeVideo(true);
			} else {
				onResumeVideo(false);
			}

			// Event 7 reaches the notification handler with the content type in arg1.
			videoLayout.notifyEvent(7);
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onCompleted() */
	@Override
	public void onCompleted() {
		Logger.debug(false, "[VideoLayout] onCompleted");
		// A finished ad only hides its layout; other content shows the paused view, fills the
		// progress bar to the full duration and shows the play button.
		if (videoLayout.contentType == 1001) {
			if (videoLayout.adLayout != null) {
				videoLayout.adLayout.setVisibility(View.GONE);
			}
		} else {
			videoLayout.stateMachine.setState(VideoState.VIDEO_PAUSED);
			videoLayout.backgroundView.showPausedView();
			if (videoLayout.bottomView != null) {
				videoLayout.bottomView.getBottomProgressbar().setProgress(videoLayout.videoView.getDuration());
				videoLayout.bottomView.showPlayButton();
			}
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onSkip() */
	@Override
	public void onSkip() {
		Logger.debug(false, "[VideoLayout] onSkip()");
		// The controls of the current type are hidden before moving on, so they do not linger over
		// the next item.
		if (videoLayout.contentType == 1001) {
			if (videoLayout.adLayout != null) {
				videoLayout.adLayout.setVisibility(View.GONE);
			}
		} else if (videoLayout.contentType == 18 || videoLayout.contentType == 1002) {
			if (videoLayout.bottomView != null) {
				videoLayout.bottomView.setVisibility(View.GONE);
			}
		}

		// Plays the next playlist item; loadContent calls onSkip again when it finds no path.
		videoLayout.videoView.playNext(true);
	}

	/**
	 * Sends message 22 only when the progress flag is set and then clears it, so a hide without a
	 * prior show does nothing.
	 */
	public void onHideProgressbar() {
		Logger.debug(false, "[VideoLayout] onHideProgressbar");
		if (!videoLayout.stateMachine.isProgressShown()) {
			Logger.debug(false, "[VideoLayout] onHideProgressbar hidden...return");
		} else {
			videoLayout.activityHandler.sendEmptyMessage(22);
			videoLayout.stateMachine.setProgressShown(false);
		}
	}

	/** @see com.sec.android.ad.vast.overlay.PlayerControls#onPauseVideo() */
	@Override
	public void onPauseVideo() {
		Logger.debug(false, "[VideoLayout] onPauseVideo()");
		// The state is set to paused and the spinner hidden before the player itself is paused.
		videoLayout.stateMachine.setState(VideoState.VIDEO_PAUSED);
		onHideProgressbar();
		videoLayout.videoView.pause();
		// Only types 1002 and 18 show the paused view and play button; type 1001 just pauses.
		if (1002 == videoLayout.contentType || 18 == videoLayout.contentType) {
			videoLayout.backgroundView.showPausedView();
			if (videoLayout.bottomView != null) {
				videoLayout.bottomView.showPlayButton();
			}
		}
	}

}
