/*
 * Sends a tap on the paused overlay's play icon to that overlay's PlayerControls, asking them to
 * resume the video.
 */
package com.sec.android.ad.vast.overlay;

import android.view.View;

class PausedLayoutClickListener implements View.OnClickListener {
    final VastPausedLayout pausedLayout;
    PausedLayoutClickListener(VastPausedLayout view){
        pausedLayout = view;
    }
    @Override
    public void onClick(View view) {
         pausedLayout.controller.onResumeVideo(true);
    }
}
