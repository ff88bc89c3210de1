package com.sec.android.ad.vast.overlay;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    final VideoControlLayout outer;

    RewindClickListener(VideoControlLayout outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
       outer.handler.sendEmptyMessage(107);
    }
}
