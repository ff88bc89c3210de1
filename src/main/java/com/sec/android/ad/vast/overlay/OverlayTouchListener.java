/*
 * On every touch event it receives, posts empty message 101 to the overlay view's handler and
 * returns true so the touch goes no further.
 */
package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {

    final OverlayAdView overlayView;

    OverlayTouchListener(OverlayAdView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        overlayView.handler.sendEmptyMessage(101);

        return true;
    }
};
