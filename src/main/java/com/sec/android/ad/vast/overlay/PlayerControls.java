/*
 * Callbacks through which the player's listeners report playback, buffering, sizing, overlay,
 * error and tracking changes to whatever drives the ad UI.
 */
package com.sec.android.ad.vast.overlay;

public interface PlayerControls
{
 void loadNextContent();
 void onTrackingEvent(int trackingEvent);
 void onSizeChanged(int width, int height);
 /**
  * BufferingListener passes the position in ms, whole seconds left, the buffered position in ms
  * and the buffer percent.
  */
 void updateProgress(int position, int timeLeft, int secondaryProgress, int buffering);
 void showError(String error);
 void onShowProgressbar(boolean preloading);
 void onCloseWindow(boolean closeEnabled, boolean tapProtect);
 void onShowOverlay();
 void onVideoSizeChanged(int width, int height);
 void onResumeVideo(boolean forceStart);
 void onHideOverlay();
 void showSkipButton();
 void onPrepared();
 void onRealStart();
 void onCompleted();
 void onSkip();
 void onPauseVideo();
}
