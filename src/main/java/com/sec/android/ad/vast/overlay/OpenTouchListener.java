/*
 * Shows the overlay banner again when a touch on the open icon is released; the listener returns
 * true for every event, so the icon consumes down and move events as well.
 */
package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class OpenTouchListener implements View.OnTouchListener {
    final VastOverlayLayout layout;

    OpenTouchListener(VastOverlayLayout layout) {
        this.layout = layout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            layout.setBannerVisibility(View.VISIBLE);
        }
        return true;
    }
}
