package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class BottomBarTouchListener implements View.OnTouchListener {
    final VideoControlLayout outer;

    BottomBarTouchListener(VideoControlLayout outer) {
        this.outer = outer;
    }

    public boolean onTouch(View v, MotionEvent event) {
        outer.handler.sendEmptyMessage(101);
        return true;
    }
}
