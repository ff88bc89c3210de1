package com.sec.android.ad.vast.overlay;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoControlLayout outer;

    PlayPauseClickListener(VideoControlLayout outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        if (outer.playerState.isPlaying()) {
            outer.setImageFromAsset(outer.playButton, "image/vast/ms_play_01.png");
            outer.controller.onPauseVideo();
        } else {
            outer.setImageFromAsset(outer.playButton, "image/vast/ms_pause_01.png");
            outer.controller.onResumeVideo(true);
        }
        outer.handler.sendEmptyMessage(101);
    }
}
