/*
 * Sends a click on the top bar's close button straight to the player controls' onSkip, with no
 * message in between.
 */
package com.sec.android.ad.vast.overlay;

import android.view.View;

class TopCloseClickListener implements View.OnClickListener {
    final VideoControlLayout controlLayout;

    TopCloseClickListener(VideoControlLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void onClick(View v) {
        controlLayout.controller.onSkip();
    }
}
