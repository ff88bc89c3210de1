/*
 * Consumes every touch on its view by returning true, and on each one sends empty message 101 to
 * the overlay view's handler.
 */
package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener {

    final OverlayAdView overlayView;

    ControlTouchListener(OverlayAdView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        overlayView.handler.sendEmptyMessage(101);

        return true;
    }
};
