/*
 * Forwards every progress change of the volume bar to the layout's handler as message 102 with the
 * level in arg1, whether or not the user made it. It then refreshes the layout's text, bar and
 * icons through setVolume.
 */
package com.sec.android.ad.vast.overlay;

import android.os.Message;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VolumeLayout volumeLayout;

    VolumeSeekListener(VolumeLayout volumeLayout) {
        this.volumeLayout = volumeLayout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 102;
        msg.arg1 = progress;
        volumeLayout.handler.sendMessage(msg);
        volumeLayout.setVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
};
