/*
 * Handles video size changes by rescaling the decoder's size with the view's scale. When both
 * sides are non-zero it fixes the surface holder to that size, and it then reports the view's own
 * current size to the controls.
 */
package com.sec.android.ad.vast.overlay;

import android.media.MediaPlayer;

import com.sec.android.ad.util.Logger;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VastView vastView;

    VideoSizeListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.debug(false, "[VastView] VideoSizeChanged: w: " + width + " h: " + height);

        vastView.videoWidth = (int)(mp.getVideoWidth() * vastView.scale);
        vastView.videoHeight = (int)(mp.getVideoHeight() * vastView.scale);

        // MediaPlayer reports 0 when there is no video or the size is not yet known, so the holder
        // is left unchanged in that case.
        if (vastView.videoWidth != 0 && vastView.videoHeight != 0) {
            vastView.getHolder().setFixedSize(vastView.videoWidth, vastView.videoHeight);
         }

        vastView.controls.onVideoSizeChanged(vastView.getWidth(), vastView.getHeight());
    }
}
