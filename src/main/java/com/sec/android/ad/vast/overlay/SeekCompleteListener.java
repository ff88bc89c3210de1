/*
 * Seek-complete listener bound to a VastView whose callback takes no action.
 */
package com.sec.android.ad.vast.overlay;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final VastView vastView;

    SeekCompleteListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }
}
