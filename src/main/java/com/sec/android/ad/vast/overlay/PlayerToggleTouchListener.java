package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class PlayerToggleTouchListener implements View.OnTouchListener {

    final VolumeLayout vastView;

    PlayerToggleTouchListener(VolumeLayout vastView) {
        this.vastView = vastView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            vastView.handler.sendEmptyMessage(101);

            if (vastView.isVolumePanelShown()) {
                vastView.hideVolumePanel();
            } else {
                vastView.showVolumePanel();
            }
        }

        return false;
    }
};
