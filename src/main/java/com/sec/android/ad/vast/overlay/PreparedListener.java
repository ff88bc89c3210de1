/*
 * Runs when the media player finishes preparing. It records the video size scaled by the view's
 * scale. Then, holding stateLock, it dispatches MP_PREPARED and notifies the controls. It then
 * either restores a pending seek in a paused state or reports a real start.
 */
package com.sec.android.ad.vast.overlay;

import android.media.MediaPlayer;

import com.sec.android.ad.event.PlayerEvent;
import com.sec.android.ad.util.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VastView vastView;

    PreparedListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        vastView.prepared = true;
        // The decoder's pixel size is multiplied by scale and truncated, e.g. 640 at scale 1.5
        // gives 960.
        vastView.videoWidth = (int)(mp.getVideoWidth() * vastView.scale);
        vastView.videoHeight = (int)(mp.getVideoHeight() * vastView.scale);

        Logger.debug(false, "[VastView] onPrepared() w: " + vastView.videoWidth + " h: " + vastView.videoHeight + " dur: " + mp.getDuration());

        synchronized (vastView.stateLock) {

            vastView.eventDispatcher.dispatch(PlayerEvent.MP_PREPARED);

            vastView.controls.onPrepared();

            // A pending seek is used up once: it jumps only when seekPosition is positive, stays
            // paused and asks the controls to resume without forcing a start.
            if (vastView.seekOnPrepare) {
                vastView.seekOnPrepare = false;

                if (vastView.seekPosition > 0)
                    vastView.mediaPlayer.seekTo(vastView.seekPosition);

                vastView.pause();
                vastView.controls.onResumeVideo(false);
            }
            else
                vastView.controls.onRealStart();


            // Cleared on both branches so a later prepare cannot reuse an old position.
            vastView.seekPosition = 0;

            if (vastView.mediaType != 18)
                vastView.controls.onHideOverlay();
        }
     }
}
