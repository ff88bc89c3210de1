/*
 * Full-screen black frame that hosts a VastView plus the layers drawn over it, and plays one ad
 * request as a playlist. setMode stores the mode on the video view and builds the layers it needs;
 * loadPlayList and loadContent then rely on those layers and that mode. showAd either plays
 * contentUrl directly (mode 1000) or goes through showVideo, which only fills the VastPlaylist
 * from the AdRequest and starts the first item on a call made while readyFlag is already set. Each
 * item sets contentType, which most methods read to choose between adLayout (1001) and bottomView
 * or overlayView (18, 1002). PlayerEventHandler receives player callbacks and edits this layout's
 * fields, with PlayerStateMachine as the shared state and stateLock and playLock guarding control
 * visibility and readyFlag.
 */
package com.sec.android.ad.vast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sec.android.ad.AdException;
import com.sec.android.ad.ScreenReceiver;
import com.sec.android.ad.base.AdView;
import com.sec.android.ad.config.DeviceInfo;
import com.sec.android.ad.listener.PlayerStateListener;
import com.sec.android.ad.player.PlayerStateMachine;
import com.sec.android.ad.player.VideoState;
import com.sec.android.ad.util.Logger;
import com.sec.android.ad.vast.overlay.OverlayAdView;
import com.sec.android.ad.vast.overlay.PlayerControls;
import com.sec.android.ad.vast.overlay.VastOverlayLayout;
import com.sec.android.ad.vast.overlay.VastPausedLayout;
import com.sec.android.ad.vast.overlay.VideoControlLayout;
import com.sec.android.ad.vast.overlay.VastView;

public class VideoLayout extends FrameLayout implements AdView {

	/**
	 * The same list is assigned to videoView.playlist in the constructor; showVideo clears and
	 * refills it and loadContent takes items from it.
	 */
	private final VastPlaylist playlist;
	VastPausedLayout backgroundView;
	VideoControlLayout bottomView;
	VastView videoView;
	VastOverlayLayout overlayView;
	public OverlayAdView adLayout;
	AdRequest adRequest;

	private ScreenReceiver screenReceiver = null;
	/**
	 * Prevents a second registration and lets onDetachedFromWindow unregister only what was
	 * registered.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Guarded by playLock; showVideo loads only when it is already true, so the first call just
	 * sets it, and detach resets it to false.
	 */
	private boolean readyFlag = false;
	private final Object playLock;
	private Handler notificationHandler;
	Handler activityHandler;
	private String extraInfo;
	private String clickUrl;
	private String clickThroughUrl;
	private DeviceInfo deviceInfo;
	
	public String contentUrl;
	/**
	 * Type of the current item: 1001, 18 or 1002, and 0 before any item is loaded and after
	 * detach.
	 */
	int contentType = 0;
	/**
	 * Skip offset in seconds of the last linear ad read by loadPlayList; updateProgress counts it
	 * down.
	 */
	int skipSeconds = 0;
	/**
	 * Whole seconds after which updateProgress hides the type 18 banner, taken from the item's
	 * minSuggestedDuration.
	 */
	int endTime = 0;
	/**
	 * Pixels between the screen top and the video's top edge, set by updateOffset and used for the
	 * banner margin.
	 */
	int offsetY;
	TrackingInfo trackingInfo;
	/**
	 * Message 0 on this handler hides the controls; scheduleHideControls posts it 3 s ahead and
	 * hideControls removes it.
	 */
	Handler hideHandler = new ControlsHideHandler(this);
	private ControlsCallback controlsCallback = new ControlsCallback(this);

	final PlayerStateMachine stateMachine;
	private final Object stateLock;
	/**
	 * Starts true; onPause sets it and onResume clears it, and onResumeVideo starts playback only
	 * when it is false.
	 */
	boolean paused = true;
	PlayerControls eventListener = new PlayerEventHandler(this);
	private final Handler videoLayoutHandler;
	PlayerStateListener stateListener = new StateListener(this);

	/**
	 * getCurrentScreen returns this; onResumeVideo starts playback only when it equals 3, the
	 * starting value.
	 */
	int screenType = 3;


	public VideoLayout(Context context) {
		super(context);
		Logger.debug(false, "[VideoLayout] create videoLayout");

		stateLock = new Object();
		playLock = new Object();

		// Video Layout
		RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		fillParent.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(fillParent);
		setBackgroundColor(Color.BLACK);
		setOnTouchListener(new TouchListener(this));


		// VASTView
		playlist = new VastPlaylist();
		videoView = new VastView(context);
		// The video view and paused layout report to the same eventListener, so one
		// PlayerEventHandler sees all their callbacks.
		videoView.setVideoListener(eventListener);
		videoView.playlist = playlist;
		// The video sits first in its own frame, so layers added later by setVideoMode draw above
		// it.
		RelativeLayout videoFrame = new RelativeLayout(context);
		videoFrame.addView(videoView);
		addView(videoFrame);

		// Background view 
		backgroundView = new VastPausedLayout(context, eventListener);
		// The paused layout stays hidden until a pause or completion shows it.
		backgroundView.setVisibility(View.GONE);
		addView(backgroundView);

		stateMachine = new PlayerStateMachine();
		videoLayoutHandler = new VideoLayoutHandler(this);
	}

	/** ScreenReceiver registration */
	private void registerScreenReceiver() {
		// A new receiver object is built on every call, but it is registered only while none is
		// registered.
		screenReceiver = new ScreenReceiver(stateListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		if (!receiverRegistered) {
			receiverRegistered = true;
			getContext().registerReceiver(screenReceiver, filter);
		}
	}

	private void updateOffset(int videoWidth, int videoHeight) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Only the height is used: a 1920-pixel-high display and a 1080-pixel video give offsetY
		// 420.
		offsetY = (dm.heightPixels - videoHeight)/2;
	}

	private void initOverlay(Context context) {
		// Built once with the video view's current size and the request's overlay data; later
		// calls return without change.
		if (overlayView == null) {
			Logger.debug(false, "[VideoLayout] initOverlay");
			// overlay view
			overlayView = new VastOverlayLayout(context, videoView.getWidth(), videoView.getHeight(), adRequest.getOverlayData(), controlsCallback);
		} else
			return;
	}

	/**
	 * Dropped without a notification handler.
	 */
	void sendNotification(Message msg) {
		if (notificationHandler != null)
			notificationHandler.sendMessage(msg);
	}

	/**
	 * Sends message 9 carrying an AdException with the text, and the content type in arg1.
	 */
	void notifyError(String message) {
		if (notificationHandler != null) {
			Message msg = Message.obtain();
			msg.arg1 = contentType;
			msg.what = 9;
			msg.obj = new AdException(null, message);
			notificationHandler.sendMessage(msg);
		}
	}

	void updateOverlayLayout(boolean goFs) {
		if (bottomView == null || overlayView == null) {
			return;
		}
		int infoBarHeight = bottomView.getBottomLayoutHeight();

		if (!goFs && stateMachine.isControlsShown()) {
			// keep the banner above the bottom bar
			int overlayMargin = infoBarHeight - offsetY;
			if (overlayMargin > 0) {
				overlayView.setBannerMargin(overlayMargin);
			}
		} else {
			// Going full screen or with controls hidden, the banner margin is set to -1.
			overlayView.setBannerMargin(-1);
		}
	}

	/**
	 * Shows the controls for the current type and schedules them to hide after 3 s; nothing
	 * happens while the state machine reports loading.
	 */
	final void pauseVideo() {
		synchronized (stateLock) {
			if (!stateMachine.isLoading()) {
				if (1001 == contentType) {
					adLayout.showController();
				} else if (contentType==18 || contentType==1002) {
					bottomView.resetBar();
					bottomView.getBottomProgressbar().setProgress(videoView.getCurrentPosition());
					bottomView.showBar();
				}
				scheduleHideControls();
				stateMachine.setControlsShown(true);
			} 
		}
	}

	final void resizeOverlay(int width, int height) {
		if (contentType==18 && overlayView != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);	
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			overlayView.getAdLinear().setLayoutParams(params);
			overlayView.updateSize(adRequest.getOverlayData(),width,height);

			// Offset and margin are updated under stateLock, the lock hideControls and pauseVideo
			// hold while they change control visibility.
			synchronized (stateLock) {
				updateOffset(width, height);
				updateOverlayLayout(false);
			}
		}
	}

	private void initAdLayout(Context context) {
		if (adLayout == null) {
			Logger.debug(false, "[VideoLayout] initAdLayout");
			// The controls flag is set to shown when the ad layout is first created.
			stateMachine.setControlsShown(true);
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			// Falls back to the view's size when the video size is still 0, for example before the
			// media is prepared.
			if (videoWidth == 0 || videoHeight == 0) {
				videoWidth = videoView.getWidth();
				videoHeight = videoView.getHeight();
			}
			adLayout = new OverlayAdView(context, eventListener, videoWidth, videoHeight);
			adLayout.setVideoLayoutHandler(videoLayoutHandler);
			if (videoView.mode == 1000) {
				adLayout.hideSkipCount();
			}
		} else
			return;
	}

	/**
	 * Checks an item type against the mode from setMode: modes 16, 17 and 1000 accept only 1001,
	 * mode 18 only 18, and any other mode accepts every type.
	 */
	private boolean isModeAllowed(int mode) {
		switch (videoView.mode) {
		case 16:
		case 17:
		case 1000:
			if (mode != 1001)
				return false;
			break;
		case 18:
			if (mode != 18)
				return false;
			break;
		}
		return true;
	}

	final void hideControls() {
		synchronized (stateLock) {
			if (1001 == contentType) {
				if (adLayout != null) {
					adLayout.resetController();
					adLayout.hideController();
				}
			} else if (contentType==18 || contentType==1002) {
				// In mode 18 the banner margin is reset as for full screen before the bar is
				// hidden.
				if (18 == videoView.mode) {
					updateOverlayLayout(true);
				}
				if (bottomView != null) {
					bottomView.resetBar();
					bottomView.hideBar();
				}
			}
			// Removing the pending hide message stops a scheduled hide from running again after
			// this direct call.
			hideHandler.removeMessages(0);
			stateMachine.setControlsShown(false);
		}
	}

	/**
	 * Sends event what with the content type in arg1; dropped without a notification handler.
	 */
	void notifyEvent(int what) {
		if (notificationHandler != null) {
			Message msg = Message.obtain();
			msg.arg1 = contentType;
			msg.what = what;
			notificationHandler.sendMessage(msg);
		}
	}

	private void initBottomLayout(Context context) {
		// bottom minimum view.
		if (bottomView == null) {
			// Built once; it shares this layout's state machine and receives extraInfo as
			// setPlayData left it at that moment.
			bottomView = new VideoControlLayout(getContext(), eventListener, stateMachine, extraInfo);
			bottomView.setVideoLayoutHandler(videoLayoutHandler);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomView.setLayoutParams(rlp);
			bottomView.setVolume(videoView.getVolume());
		} else
			return;
	}

	final void scheduleHideControls() {
		// Removing first restarts the 3 s countdown on each call, so repeated volume presses keep
		// the controls up.
		hideHandler.removeMessages(0);
		hideHandler.sendEmptyMessageDelayed(0, 3000);
	}

	private boolean loadPlayList() {
		Logger.debug(false, "[VideoLayout] loadPlayList");
		// Walks the request's ads in order; a null ad ends the walk early.
		while (adRequest.hasNextAd()) {
			InLineAd ad = adRequest.nextAd();
			if (ad == null)
				break;

			if (ad.linear != null) {
				// Each linear ad overwrites skipSeconds and the view's skip time and tracking
				// data, so the last linear ad's values remain.
				skipSeconds = ad.linear.skipOffset;
				videoView.skipTime = skipSeconds;
				videoView.trackingData = ad.linear.getTrackingInfo();
				// Only a media source that is not null is queued, but the mode check below still
				// runs.
				if (ad.linear.getMediaFiles().mediaFile.source != null)
					playlist.add(playlist.createUrlItem(1001, ad.linear.getMediaFiles().mediaFile.source, ad.linear.getTrackingInfo(), null));
				// A type the mode does not accept fails the whole load; items already queued stay
				// in the playlist.
				if (!isModeAllowed(1001))
					return false;
			} else if (ad.nonLinearAds != null) {
				// A non-linear ad queues the main content URL with the ad data carried as extras.
				playlist.add(playlist.createUrlItem(18, contentUrl, null, ad.nonLinearAds));
				if (!isModeAllowed(18))
					return false;
			}
		}

		// Mode 16 appends the main content after the ads whether or not the request is ad-only.
		if (videoView.mode == 16) {
			playlist.add(playlist.createUrlItem(1002, contentUrl, null, null));
		}

		// Unless the request is ad-only, mode 18 appends the main content and mode 17 fails the
		// load.
		if (!adRequest.isAdOnly()) {
			if (videoView.mode == 18) {
				playlist.add(playlist.createUrlItem(1002, contentUrl, null, null));	
			} else if (videoView.mode == 17)
				return false;
		}

		return true;
	}

	final boolean loadContent() {
		// Stays empty when the playlist has no next item or the item type is not one of the three
		// cases, which sends control to onSkip below.
		String playlistPath = "";
		try {
			if (playlist.hasNext()) {
				PlaylistItem item = playlist.nextItem();
				if (item == null) {
					return false;
				}
				// contentType and trackingInfo change before the switch so the other methods
				// follow the new item.
				contentType = item.getType();
				trackingInfo = item.getTracking();
				switch (contentType) {
				case 18:
					playlistPath = contentUrl;

					// Type 18 plays the main content URL and takes the banner URL, end time and
					// click-through from the item's non-linear extras.
					AdContent content = item.getExtras();
					clickUrl = content.nonLinear.staticResource.mediaUrl;
					endTime = content.nonLinear.minSuggestedDuration;
					clickThroughUrl = content.nonLinear.clickThrough;
					break;
				case 1002:
					playlistPath = contentUrl;
					break;
				case 1001:
					playlistPath = item.url;
					break;
				}
			} 
		} catch(Exception e) {
			Logger.info(false, "loadcontent error");
		}

		// An empty path skips ahead through onSkip and returns false; a null item returned false
		// earlier without skipping.
		if ("".equalsIgnoreCase(playlistPath)) {
			// failed to play ...
			eventListener.onSkip();
			return false;
		} else {
			videoView.setVideoURI(Uri.parse(playlistPath));
			// Type 18 also loads the banner into overlayView and type 1001 resets the skip label;
			// these views exist only if setMode built them.
			if (contentType == 18) {
				overlayView.loadUrl(clickUrl);
				overlayView.setClickThrough(clickThroughUrl);
			} else if (contentType == 1001) {
				adLayout.setTextSkip(skipSeconds);
			}
		}

		return true;
	}

	/**
	 * Mode 1000 bypasses the playlist: contentUrl plays as type 1001, with the spinner shown and
	 * the state set to loading.
	 */
	private void showClickToVideo() {
		Logger.debug(false, "[VideoLayout] showClickToVideo()");
		eventListener.onShowProgressbar(true);
		contentType = 1001;
		stateMachine.setState(VideoState.VIDEO_LOADING);
		videoView.setVideoURI(Uri.parse(contentUrl));
	}

	final void showVideo() {
		Logger.debug(false, "[VideoLayout] showVideo");
		// playLock keeps the readyFlag check and the playlist rebuild together, and matches the
		// reset done on detach.
		synchronized (playLock) {
			if (readyFlag) {
				// prepare media load
				playlist.clear();
				// A failed build reports "Invalid xml" and closes the window; success asks the
				// view to play the first item.
				if (!loadPlayList()) {
					notifyError("Invalid xml");
					eventListener.onCloseWindow(true, true);
				} else {
					videoView.playNext(true);
				}
			} else {
				// prepare main view
				readyFlag = true;
			}
		}
	}


	final void startPlayback() {
		stateMachine.setState(VideoState.VIDEO_PLAYING);
		videoView.start();
	}

	private void setVideoMode(int mode) {	
		// The mode is stored before the layers are built, since initAdLayout reads it to hide the
		// skip count in mode 1000.
		videoView.mode = mode;
		switch (mode) {
		// Layers are added after the video frame and paused layout, so they draw on top of both.
		case 16:
			initAdLayout(getContext());
			initBottomLayout(getContext());
			addView(adLayout);
			addView(bottomView);
			break;
		case 17:
			initAdLayout(getContext());
			addView(adLayout);
			break;
		case 18:
			initOverlay(getContext());
			initBottomLayout(getContext());
			addView(overlayView);
			addView(bottomView);
			break;
		case 1000:
			initAdLayout(getContext());
			addView(adLayout);
			break;
		}
	}

	/** 
	 * @see com.sec.android.ad.base.AdView#obtainMainView(android.view.View)
	 */
	@Override
	public void obtainMainView(View topView) {
		Logger.debug(false, "[VideoLayout] obtainMainView()");
	}

	/** 
	 * @see com.sec.android.ad.base.AdView#onBackKeyDown(int)
	 */
	@Override
	public boolean onBackKeyDown(int keyCode) {
		Logger.debug(false, "[VideoLayout] onBackKeyDown()");
		// Back during an ad (1001) sends event 31 if still loading, then closes the window in mode
		// 17 or skips otherwise; any other type skips. The method returns false.
		if (contentType == 1001) {
			if (stateMachine.isLoading()) {
				notifyEvent(31);
			} 
			if (videoView.mode == 17) {
				eventListener.onCloseWindow(true, false);
			} else {
				eventListener.onSkip();
			}
		} else {
			eventListener.onSkip();
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		int action = keyEvent.getAction();
		int keyCode = keyEvent.getKeyCode();
		// Only volume key presses are consumed: they change the player's volume with ADJUST_RAISE
		// or ADJUST_LOWER, refresh the level shown by the active controls and restart the 3 s hide
		// timer; releases and other keys get the default handling.
		if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				videoView.adjustVolume(AudioManager.ADJUST_RAISE);
				if (contentType==1001 && adLayout != null) {
					adLayout.setVolume(videoView.getVolume());
					scheduleHideControls();
				} else if ((contentType==18 || contentType==1002) && bottomView != null) {
					bottomView.setVolume(videoView.getVolume());
					scheduleHideControls();
				}
				return true;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				videoView.adjustVolume(AudioManager.ADJUST_LOWER);
				if (contentType==1001 && adLayout != null) {
					adLayout.setVolume(videoView.getVolume());
					scheduleHideControls();
				} else if ((contentType==18 || contentType==1002) && bottomView != null) {
					bottomView.setVolume(videoView.getVolume());
					scheduleHideControls();
				}
				return true;
			}
		} //end if
		return super.dispatchKeyEvent(keyEvent);
	}

	protected int getCurrentScreen() {
		return screenType;
	}

	/** 
	 * @see com.sec.android.ad.base.AdView#onAdClosed()
	 */
	@Override
	public void onAdClosed() {
		// Event 11 is sent before the state becomes destroyed, so a later onPrepared or
		// onRealStart releases the player.
		Logger.debug(false, "[VideoLayout] onClosed destroyed");
		notifyEvent(11);
		stateMachine.setState(VideoState.VIDEO_DESTROYED);
	}

	/** 
	 * @see com.sec.android.ad.base.AdView#showAd()
	 */
	@Override
	public void showAd() {
		Logger.debug(false, "[VideoLayout] showAd");
		// Other modes show the spinner in preloading form and go through showVideo, which loads
		// only if readyFlag is already set.
		if (videoView.mode == 1000) {
			showClickToVideo();
		} else {
			eventListener.onShowProgressbar(true);
			showVideo();
		}
	}

	/** 
	 * @see com.sec.android.ad.base.AdView#preloadAd()
	 */
	@Override
	public void preloadAd() {
		// Outside mode 1000 the request is loaded on a daemon thread, which does not keep the JVM
		// alive, with controlsCallback passed to it.
		if (videoView.mode != 1000) {
			Thread t = new Thread(new AdLoaderThread(1, videoView.mode, adRequest,
					deviceInfo, controlsCallback));
			t.setDaemon(true);
			t.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		Logger.debug(false, "[VideoLayout] onAttachedToWindow");
		super.onAttachedToWindow();
		// The screen receiver is registered on attach and unregistered on detach.
		registerScreenReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.debug(false, "[VideoLayout] onDetachedFromWindow destryed");
		// The state becomes destroyed first so player callbacks arriving later release the player.
		stateMachine.setState(VideoState.VIDEO_DESTROYED);
		if (receiverRegistered) {
			try {
				// The flag is cleared before unregistering; if unregistering throws
				// IllegalArgumentException the method finishes early and the field and view reset
				// below does not run.
				receiverRegistered = false;
				getContext().unregisterReceiver(screenReceiver);
			} catch (java.lang.IllegalArgumentException e) {
				super.onDetachedFromWindow();
				return;
			}
		}
		// Per-content fields return to their start values for the next attach.
		clickUrl = "";
		clickThroughUrl = "";
		contentType = 0;
		skipSeconds = 0;
		stateMachine.reset();
		extraInfo = "";
		synchronized(playLock) {
			readyFlag = false;
		}
		endTime = 0;
		trackingInfo = null;

		// Layers are hidden and removed; backgroundView is only hidden because the constructor
		// added it and it is not rebuilt.
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
			removeView(adLayout);
		}
		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
			removeView(overlayView);
		}
		if (bottomView != null) {
			bottomView.setVisibility(View.GONE);
			removeView(bottomView);
		}
		if (backgroundView != null) {
			backgroundView.setVisibility(View.GONE);
		}


		super.onDetachedFromWindow();
	}


	/** 
	 * @see com.sec.android.ad.base.AdView#onPause()
	 */
	@Override
	public void onPause() {
		Logger.info(false, "[VideoLayout] onPause : " + this.contentType);
		// paused is set even when nothing plays, so a later onRealStart passes false to
		// onResumeVideo and pauses.
		paused = true;
		if (videoView.playerState.isPlaying()) {
			eventListener.onPauseVideo();
		}
	}

	/** 
	 * @see com.sec.android.ad.base.AdView#onResume()
	 */
	@Override
	public void onResume() {
		Logger.info(false, "[VideoLayout] onResume : " + this.contentType);
		// Only type 1001 resumes playback here, and only while the player reports playing; types
		// 1002 and 18 just refresh the volume shown.
		paused = false;

		if (contentType==1002 || contentType==18) {
			if (bottomView != null && videoView != null) {
				bottomView.setVolume(videoView.getVolume());
			}
		} else if (contentType == 1001) {
			if (adLayout != null && videoView != null) {
				adLayout.setVolume(videoView.getVolume());
				if (videoView.playerState.isPlaying()) 
					eventListener.onResumeVideo(true);
			}
		}
	}

	/**
	 * @see com.sec.android.ad.base.AdView#setActivityHandler(android.os.Handler)
	 */
	@Override
	public void setActivityHandler(Handler handler) {
		activityHandler = handler;
	}

	/**
	 * @see com.sec.android.ad.base.AdView#setMode(int)
	 */
	@Override
	public void setMode(int mode) {
		// Must run before showAd: it sets the mode that loadPlayList checks and builds the layers
		// loadContent uses.
		setVideoMode(mode);
	}

	public void setNotificationListener(Handler handler) {
		notificationHandler = handler;
	}

	protected void setVideoContent(String src) {
		// The main video URL, used by types 18 and 1002 and played directly in mode 1000.
		contentUrl = src;
	}

	public void setPlayData(AdRequest adRequest, DeviceInfo deviceInfo, String alt) {
		this.adRequest = adRequest;
		this.deviceInfo = deviceInfo;
		// A null alt is stored as an empty string before initBottomLayout passes it to the control
		// bar.
		if (alt == null)
			extraInfo = "";
		else 
			extraInfo = alt;
	}
}
