package com.sec.android.ad.vast.overlay;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final VideoControlLayout outer;

    ForwardClickListener(VideoControlLayout outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
           outer.handler.sendEmptyMessage(106);
    }
}
