/*
 * Sends message 101 to the layout's handler on each touch of the volume bar, and returns false so
 * the seek bar still handles the touch itself.
 */
package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class VolumeBarTouchListener implements View.OnTouchListener {

    final VolumeLayout volumeLayout;

    VolumeBarTouchListener(VolumeLayout volumeLayout) {
        this.volumeLayout = volumeLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        volumeLayout.handler.sendEmptyMessage(101);

        return false;
    }
};
