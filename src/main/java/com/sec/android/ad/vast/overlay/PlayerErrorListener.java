/*
 * Handles media player errors by putting both error codes into one message and logging it. It then
 * sets the view's playbackError flag and passes the same text to the controls' showError.
 */
package com.sec.android.ad.vast.overlay;

import android.media.MediaPlayer;

import com.sec.android.ad.util.Logger;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final VastView vastView;

    PlayerErrorListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Media Player error, framewrok_err: ");
        buffer.append(framework_err);
        buffer.append(" impl_err: ");
        buffer.append(impl_err);

        Logger.error(false, "[VastView] onError: " + buffer.toString());

        vastView.playbackError = true;
        vastView.controls.showError(buffer.toString());

        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
