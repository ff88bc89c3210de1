package com.sec.android.ad.vast.overlay;

public interface PlayerControls
{
 void hideLoading();
 void onTrackingEvent(int trackingEvent);
 void onMessage(int what, int arg);
 void updateProgress(int curTime, int timeLeft, int duration, int buffering);
 void showError(String error);
 void setSoundEnabled(boolean enabled);
 void setButtonsState(boolean closeEnabled, boolean tapProtect);
 void reset();
 void onVideoSizeChanged(int width, int height);
 void setControlsVisible(boolean enabled);
 void onPlaybackReady();
 void showSkipButton();
 void showPlayerView();
 void showPlayingState();
 void stopPlayback();
 void onCloseClicked();
 void hideControls();
}
