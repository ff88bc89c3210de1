/*
 * Relays user drags on the progress seek bar as message 103 carrying the new progress in arg1;
 * progress set from code has fromUser false, so it posts nothing.
 */
package com.sec.android.ad.vast.overlay;

import android.os.Message;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoControlLayout controlLayout;

    SeekBarListener(VideoControlLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Message msg = Message.obtain();
            msg.what = 103;
            msg.arg1 = progress;
            controlLayout.handler.sendMessage(msg);
        }
    }
}
