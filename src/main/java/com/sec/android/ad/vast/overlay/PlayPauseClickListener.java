/*
 * Toggles playback from the play button: while the player state reports playing, it shows the play
 * image and pauses; otherwise it shows the pause image and resumes. Either way it then posts
 * message 101.
 */
package com.sec.android.ad.vast.overlay;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoControlLayout controlLayout;

    PlayPauseClickListener(VideoControlLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void onClick(View v) {
        if (controlLayout.playerState.isPlaying()) {
            controlLayout.setImageFromAsset(controlLayout.playButton, "image/vast/ms_play_01.png");
            controlLayout.controller.onPauseVideo();
        } else {
            controlLayout.setImageFromAsset(controlLayout.playButton, "image/vast/ms_pause_01.png");
            controlLayout.controller.onResumeVideo(true);
        }
        controlLayout.handler.sendEmptyMessage(101);
    }
}
