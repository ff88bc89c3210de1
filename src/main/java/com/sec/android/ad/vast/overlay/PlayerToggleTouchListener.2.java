package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class PlayerToggleTouchListener implements View.OnTouchListener {
    final VideoControlLayout outer;

    PlayerToggleTouchListener(VideoControlLayout outer2) {
        outer = outer2;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            outer.handler.sendEmptyMessage(101);
            if (outer.isVolumePanelShown()) {
                outer.hideVolumePanel();
            } else {
                outer.showVolumePanel();
            }
        }
        return false;
    }
}
