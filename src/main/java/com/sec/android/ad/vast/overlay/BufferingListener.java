/*
 * Turns the media player's buffering callbacks into progress updates for the view's controls. It
 * also shows the skip button inside a six-second window and fires tracking event 12 once.
 */
package com.sec.android.ad.vast.overlay;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final VastView vastView;

    BufferingListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // Updates that arrive while the view is not playing are dropped, so progress, skip and
        // tracking only move during playback.
        if (!vastView.isPlaying())
            return;

        int current_pos = mp.getCurrentPosition();
        int duration = mp.getDuration();
        // Elapsed share of the clip as a whole percent, e.g. 15000 ms of 60000 ms gives 25.
        int playbackPercent = (int)((float)current_pos / duration * 100);

        // Arguments are the position in ms, whole seconds left, the buffered position in ms
        // (duration scaled by the buffer percent) and the raw buffer percent.
        vastView.controls.updateProgress(current_pos, ((duration - current_pos) / 1000), ((duration * percent) / 100), percent);

        // The window is inclusive, so with skipButtonStart 10 every update from second 10 through
        // second 15 asks the controls to show the button again.
        if (((current_pos / 1000) >= vastView.skipButtonStart) && ((current_pos / 1000) <= (vastView.skipButtonStart + 5))) {
            vastView.controls.showSkipButton();
        }

        vastView.trackPlaybackPercent(playbackPercent);

        // progressTracked makes event 12 fire at most once per view, on the first update at or
        // past trackingTime seconds.
        if (!vastView.progressTracked && ((current_pos / 1000) >= vastView.trackingTime)) {
            vastView.progressTracked = true;
            vastView.controls.onTrackingEvent(12);
        }
    }
}
