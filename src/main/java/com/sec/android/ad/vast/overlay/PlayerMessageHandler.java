/*
 * Treats every message it receives as a size update, passing arg1 and arg2 to the controls'
 * onSizeChanged whatever the message's what value.
 */
package com.sec.android.ad.vast.overlay;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {

    final VastView vastView;

    PlayerMessageHandler(VastView vastView) {
        super();
        this.vastView = vastView;
    }

    @Override
    public void handleMessage(Message msg) {
        vastView.controls.onSizeChanged(msg.arg1, msg.arg2);
    }
}
