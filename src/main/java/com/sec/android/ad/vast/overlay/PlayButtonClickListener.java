package com.sec.android.ad.vast.overlay;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {

    final OverlayAdView vastView;

    PlayButtonClickListener(OverlayAdView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onClick(View v) {

        if (this.vastView.closeEnabled) {
            this.vastView.controls.onSkip();
        }

    }
};
