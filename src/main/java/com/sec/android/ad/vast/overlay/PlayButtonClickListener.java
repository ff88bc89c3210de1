/*
 * On a click, calls the overlay controls' onSkip, but only while the overlay's closeEnabled flag
 * is set; otherwise the click is ignored.
 */
package com.sec.android.ad.vast.overlay;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {

    final OverlayAdView overlayView;

    PlayButtonClickListener(OverlayAdView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public void onClick(View v) {

        if (this.overlayView.closeEnabled) {
            this.overlayView.controls.onSkip();
        }

    }
};
