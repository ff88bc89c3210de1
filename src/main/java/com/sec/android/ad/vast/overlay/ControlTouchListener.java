package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener {

    final OverlayAdView vastView;

    ControlTouchListener(OverlayAdView vastView) {
        this.vastView = vastView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        vastView.handler.sendEmptyMessage(101);

        return true;
    }
};
