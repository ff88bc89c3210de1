package com.sec.android.ad.vast.overlay;

import android.view.View;

class TopCloseClickListener implements View.OnClickListener {
    final VideoControlLayout outer;

    TopCloseClickListener(VideoControlLayout outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        outer.controller.onSkip();
    }
}
