package com.sec.android.ad.vast.overlay;

import android.view.MotionEvent;
import android.view.View;

class PlayerToggleTouchListener implements View.OnTouchListener {

    final VolumeLayout volumeLayout;

    PlayerToggleTouchListener(VolumeLayout volumeLayout) {
        this.volumeLayout = volumeLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            volumeLayout.handler.sendEmptyMessage(101);

            if (volumeLayout.isVolumePanelShown()) {
                volumeLayout.hideVolumePanel();
            } else {
                volumeLayout.showVolumePanel();
            }
        }

        return false;
    }
};
