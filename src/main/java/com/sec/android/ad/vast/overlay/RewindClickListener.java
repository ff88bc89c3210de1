/*
 * Turns a click on the rewind button into empty message 107 on the control layout's handler.
 */
package com.sec.android.ad.vast.overlay;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    final VideoControlLayout controlLayout;

    RewindClickListener(VideoControlLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void onClick(View v) {
       controlLayout.handler.sendEmptyMessage(107);
    }
}
