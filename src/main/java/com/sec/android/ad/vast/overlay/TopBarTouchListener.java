/*
 * Posts empty message 101 to the control layout's handler on every touch on the top bar and
 * consumes the event by returning true.
 */
package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class TopBarTouchListener implements View.OnTouchListener {
    final VideoControlLayout controlLayout;

    TopBarTouchListener(VideoControlLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        controlLayout.handler.sendEmptyMessage(101);
        return true;
    }
}
