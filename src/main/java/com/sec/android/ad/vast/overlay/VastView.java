/*
 * Plays a VAST playlist's video items on a SurfaceView. setVideoURI copies the current mode, skip
 * time and tracking offset for the new item, releases any previous MediaPlayer and opens a new
 * one. The open happens only once the surface is valid; otherwise surfaceCreated does it. Player
 * callbacks go to small listener objects that receive this view. Completion sends the remaining
 * tracking events, tells controls, and then loads the next item or closes. The prepared flag gates
 * every call into the player, so calls made before preparation do nothing or return 0 or false.
 */
package com.sec.android.ad.vast.overlay;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.sec.android.ad.event.PlayerEventDispatcher;
import com.sec.android.ad.player.PlayerStateMachine;
import com.sec.android.ad.player.VideoState;
import com.sec.android.ad.util.DeviceUtils;
import com.sec.android.ad.util.Logger;
import com.sec.android.ad.vast.TrackingInfo;
import com.sec.android.ad.vast.VastPlaylist;

/**
 * The video surface: owns the MediaPlayer and plays the playlist's items one after another.
 */
public class VastView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
    /**
     * Copied into mediaType when an item starts, so a later change applies only to the next item.
     */
    public int mode;
    public VastPlaylist playlist;
    /**
     * Copied into skipButtonStart for each item.
     */
    public int skipTime;
    /**
     * Its skipOffset becomes trackingTime for each item. When it is null, trackingTime is 0.
     */
    public TrackingInfo trackingData;
    /**
     * The event dispatcher below is created around this same state machine, so both see the same
     * state.
     */
    public final PlayerStateMachine playerState = new PlayerStateMachine();

    final PlayerEventDispatcher eventDispatcher = new PlayerEventDispatcher(playerState);
    /**
     * Held while the player is released, so releasing it and clearing prepared happen as one step.
     */
    final Object stateLock = new Object();
    final float scale;
    MediaPlayer mediaPlayer;
    PlayerControls controls;
    int videoWidth;
    int videoHeight;
    int mediaType;
    int skipButtonStart;
    int trackingTime;
    /**
     * The position to restore when the surface returns. surfaceDestroyed saves it, and setVideoURI
     * sets it back to 0.
     */
    int seekPosition;
    boolean prepared = false;
    boolean seekOnPrepare = false;
    /**
     * Set when opening throws. Cleared each time an open is actually attempted.
     */
    boolean playbackError = false;
    boolean progressTracked = false;

    /**
     * The last quartile event sent for the current item, from 0 to 4. The value -1 means nothing
     * has been sent, not even the impression.
     */
    private int trackedQuartile = -1;
    private Uri uri;
    private final AudioManager audioManager;
    private final Handler messageHandler = new PlayerMessageHandler(this);

    public VastView(Context context) {
        super(context);
        scale = DeviceUtils.getDensity(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        // Registers this view for the surface callbacks, which open the player and save its
        // position.
        getHolder().addCallback(this);
    }

    public void setVideoListener(PlayerControls controls) {
        this.controls = controls;
    }

    /** Plays a new item: its skip and progress offsets are the ones set last (the playlist's ad). */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // The per-item state is reset here. Without resetting trackedQuartile, a second item would
        // skip its impression and its early quartile events.
        mediaType = mode;
        skipButtonStart = skipTime;
        trackingTime = trackingData == null ? 0 : trackingData.skipOffset;
        progressTracked = false;
        trackedQuartile = -1;
        seekOnPrepare = false;
        seekPosition = 0;
        // The old player is released first, so only one player exists at a time.
        releasePlayer();
        openVideo();
    }

    private void openVideo() {
        // The state is set to loading even when the open is put off until the surface exists.
        playerState.setState(VideoState.VIDEO_LOADING);
        Surface surface = getHolder().getSurface();
        if (surface == null || !surface.isValid()) {
            // surfaceCreated opens it
            return;
        }
        playbackError = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
            mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(getHolder());
            // prepareAsync returns at once. prepared stays false here, so start, seekTo and the
            // getters do nothing or return 0 until preparation completes.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(false, "[VastView] open failed: " + e);
            // Any exception from setup, such as a bad data source, is flagged and its text is
            // passed to controls.showError.
            playbackError = true;
            controls.showError(e.toString());
        }
    }

    /** Moves on to the playlist's next item, or closes when none is left. */
    public void playNext(boolean stopCurrent) {
        // onCompletion passes false, leaving the finished player in place for the next setVideoURI
        // to release.
        if (stopCurrent) {
            releasePlayer();
        }
        if (playlist.hasNext()) {
            controls.loadNextContent();
        } else {
            // The uri is cleared so that a later surfaceCreated does not reopen the finished item.
            uri = null;
            controls.onCloseWindow(true, false);
        }
    }

    public void releasePlayer() {
        synchronized (stateLock) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            prepared = false;
            playerState.setState(VideoState.VIDEO_DESTROYED);
        }
    }

    /** Impression with the first report, then start, the quartiles and complete as the percent passes them. */
    void trackPlaybackPercent(int percent) {
        // The impression (event 11) goes out only with the first report of an item.
        if (trackedQuartile < 0) {
            controls.onTrackingEvent(11);
        }
        // Each event is sent once per item, and percents above 100 stop at 4. For example, from -1
        // a report of 60 sends 11, 0, 1 and 2, since 60/25 = 2. A later report of 100 then sends 3
        // and 4.
        while (trackedQuartile < Math.min(percent / 25, 4)) {
            controls.onTrackingEvent(++trackedQuartile);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reporting 100 sends any quartile events and complete that progress reports missed.
        trackPlaybackPercent(100);
        controls.onCompleted();
        playNext(false);
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        // The check on prepared keeps isPlaying from being called on a null or unprepared player.
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // This sets the device-wide music stream volume. Flag 0 shows no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * direction is passed straight to adjustStreamVolume, which expects its raise, lower or same
     * constants.
     */
    public void adjustVolume(int direction) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // keep the video's aspect ratio
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the views over the video follow its size once this layout pass is over
        Message msg = Message.obtain();
        // The message carries the new width and height in pixels, and its what stays 0.
        msg.arg1 = w;
        msg.arg2 = h;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The open happens only when an item is set and no player exists, so a surface coming back
        // does not open a second player.
        if (uri != null && mediaPlayer == null) {
            openVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // reopened at this position, paused, when the surface is back; one still preparing starts as new
            seekPosition = getCurrentPosition();
            seekOnPrepare = prepared;
            releasePlayer();
        }
    }
}
