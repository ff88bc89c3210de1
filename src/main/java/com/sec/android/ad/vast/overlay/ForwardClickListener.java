/*
 * Turns a click on the forward button into empty message 106 on the control layout's handler.
 */
package com.sec.android.ad.vast.overlay;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final VideoControlLayout controlLayout;

    ForwardClickListener(VideoControlLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void onClick(View v) {
           controlLayout.handler.sendEmptyMessage(106);
    }
}
