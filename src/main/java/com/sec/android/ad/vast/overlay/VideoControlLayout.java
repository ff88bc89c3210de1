/*
 * Builds the video player's control overlay on top of the inherited volume layout: a top bar with
 * the title and a close button, and a bottom bar with a seek bar, rewind, play and forward
 * buttons, a duration label and a volume icon. Both bars start hidden, and showBar and hideBar
 * toggle them. Bar touches, rewind, forward and seeks become messages on the inherited handler
 * through small listener classes, while play/pause and close call the player controls directly.
 * The density field must be set before the bars are built, since their sizes are scaled by it.
 */
package com.sec.android.ad.vast.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sec.android.ad.player.PlayerStateMachine;
import com.sec.android.ad.util.AdUtils;
import com.sec.android.ad.util.DeviceUtils;

import java.io.IOException;

public class VideoControlLayout extends VolumeLayout {
    private LinearLayout bottomBar;
    private LinearLayout topBar;
    private SeekBar progressSeekBar;
    /**
     * Read by the play/pause listener to choose between pausing and resuming.
     */
    final PlayerStateMachine playerState;
    /**
     * Receives the pause, resume and skip calls made by the listeners.
     */
    PlayerControls controller;
    /**
     * Swapped between play and pause images by the play/pause listener and by showPlayButton and
     * showPauseButton.
     */
    ImageView playButton;
    /**
     * Top bar height and close button side, in dp.
     */
    private final int iconSize = 32;
    private TranslateAnimation rewindAnimation;
    private TranslateAnimation replayAnimation;
    private TranslateAnimation hideTopAnimation;
    private TranslateAnimation showBottomAnimation;

    public VideoControlLayout(Context context, PlayerControls controller, PlayerStateMachine playerState, String title) {
        super(context);
        // Set before initViews, whose builders scale their sizes by it.
        density = DeviceUtils.getDensity(context);

        this.controller = controller;
        this.playerState = playerState;

        initAnimations();
        initViews(title);
    }

    /**
     * Lays out the bottom bar as two rows: the seek bar row of height footer above the button row
     * of height bottom, so together they fill bottomBarHeight. With a 60 dp bar and a 40 dp panel
     * at density 2, that is 120 px split into 40 and 80.
     */
    private void buildBottomBar(final Context context) throws IOException {
        int bottomBarHeight = (int) (bottomBarHeightBase * density);
        int bottom = (int) (panelHeightBase * density);
        int footer = bottomBarHeight - bottom;
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight);
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomBar = new LinearLayout(getContext());
        bottomBar.setLayoutParams(linearParams);
        bottomBar.setGravity(Gravity.BOTTOM);
        bottomBar.setOrientation(LinearLayout.VERTICAL);

        Drawable bottomDrawable = DeviceUtils.createAssetDrawable(context, "image/vast/content_bottom_controller_bg.png");

        bottomBar.setBackgroundDrawable(bottomDrawable);
        bottomBar.setPadding(5, 0, 5, 0);

        ImageView rewindButton = new ImageView(context);
        playButton = new ImageView(context);
        ImageView forwardButton = new ImageView(context);
        volumeIcon = new ImageView(context);
        Drawable rewindN = DeviceUtils.createPressedDrawable(context, "image/vast/video_player_control_rew_n.png", "image/vast/video_player_control_rew_p.png");
        rewindButton.setImageDrawable(rewindN);

        Drawable playN = DeviceUtils.createPressedDrawable(context, "image/vast/video_player_control_play_n.png", "image/vast/video_player_control_play_p.png");
        playButton.setImageDrawable(playN);

        Drawable forwardN = DeviceUtils.createPressedDrawable(context, "image/vast/video_player_control_ff_n.png", "image/vast/video_player_control_ff_p.png");
        forwardButton.setImageDrawable(forwardN);

        Drawable volumeDrawable = DeviceUtils.createAssetDrawable(context, "image/vast/video_player_control_vol_icon.png");
        volumeIcon.setImageDrawable(volumeDrawable);

        // The three transport buttons share a 38x33 dp size; the volume icon is 29 dp square.
        int buttonWidth = (int) (38 * density);
        int buttonHeight = (int) (33 * density);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        rewindButton.setLayoutParams(buttonParams);

        buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        playButton.setLayoutParams(buttonParams);

        buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        forwardButton.setLayoutParams(buttonParams);

        buttonParams = new LinearLayout.LayoutParams((int) (29 * density), (int) (29 * density));
        volumeIcon.setLayoutParams(buttonParams);

        LinearLayout seekBarLayout = new LinearLayout(context);
        linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footer);
        seekBarLayout.setLayoutParams(linearParams);
        seekBarLayout.setGravity(Gravity.CENTER);
        seekBarLayout.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footer);
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressSeekBar = new SeekBar(context);
        progressSeekBar.setLayoutParams(childParams);

        // Both progress values start at zero and can be updated through getBottomProgressbar.
        progressSeekBar.setProgress(0);
        progressSeekBar.setSecondaryProgress(0);
        progressSeekBar.setPadding((int) (15 * density), 0, (int) (15 * density), 0);

        BitmapDrawable drawable = (BitmapDrawable) DeviceUtils.createAssetDrawable(context, "image/vast/ms_sound_handle.png");
        Bitmap bitmap = drawable.getBitmap();

        // The thumb is rescaled to a square one pixel larger than the seek row, e.g. 41 px for a
        // 40 px row, so its size follows the row and not the asset.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, footer + 1, footer + 1, true);

        BitmapDrawable newDrawable = new BitmapDrawable(getResources(), resizedBitmap);
        progressSeekBar.setThumb(newDrawable);
        // The track drawable comes from the inherited createVolumeDrawable.
        progressSeekBar.setProgressDrawable(createVolumeDrawable(1));

        seekBarLayout.addView(progressSeekBar);

        RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottom);
        innerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setLayoutParams(innerLayoutParams);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // These paddings are raw pixels, unlike the density-scaled sizes around them.
        buttonBar.setPadding(7, 0, 0, 0);
        volumeIcon.setPadding(8, 0, 8, 0);

        // Right-aligned group holding the duration label and the volume icon at the end of the
        // button row.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        linearLayout.setLayoutParams(innerLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The label is created only when the inherited field is still null, so an existing label
        // is reused with its own settings; a new one starts at zero times.
        if (durationText == null) {
            durationText = new TextView(context);
            durationText.setGravity(Gravity.CENTER);
            durationText.setTextColor(Color.WHITE);
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AdUtils.getTextSize(context));
            durationText.setPadding(0, 0, 15, 0);
            durationText.setText("00:00 ~ 00:00");
        }

        FrameLayout.LayoutParams paramFrameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, bottom);
        durationText.setLayoutParams(paramFrameLayout);
        LinearLayout spaceLayout = new LinearLayout(context);
        // A fixed 29 dp box centers the volume icon within the row height.
        spaceLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (29 * density), bottom));
        spaceLayout.setGravity(Gravity.CENTER);
        spaceLayout.addView(volumeIcon);

        linearLayout.addView(durationText);
        linearLayout.addView(spaceLayout);

        buttonBar.addView(rewindButton);
        buttonBar.addView(playButton);
        buttonBar.addView(forwardButton);
        buttonBar.addView(linearLayout);

        bottomBar.addView(seekBarLayout);
        bottomBar.addView(buttonBar);

        // Only the volume, forward, rewind and seek listeners are attached here; the play button's
        // listener is attached in initViews.
        volumeIcon.setOnTouchListener(new VolumeToggleTouchListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        rewindButton.setOnClickListener(new RewindClickListener(this));

        progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * Lays out the top bar as a row of a weighted title area and a fixed close box, both iconSize
     * dp high.
     */
    private void buildTopBar(Context context, String title) throws IOException {
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (iconSize * density));
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        topBar = new LinearLayout(getContext());
        topBar.setLayoutParams(linearParams);
        topBar.setGravity(Gravity.CENTER_VERTICAL);

        Drawable topDrawable = DeviceUtils.createAssetDrawable(context, "image/vast/top_bg.png");

        topBar.setBackgroundDrawable(topDrawable);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setPadding(5, 0, 5, 0);

        ImageView closeButton = new ImageView(context);
        Drawable closeN = DeviceUtils.createPressedDrawable(context, "image/vast/ms_close_01.png", "image/vast/ms_close_02.png");

        closeButton.setImageDrawable(closeN);

        RelativeLayout layout = new RelativeLayout(context);
        // Weight 1 lets the title area take all width left after the close box, whose weight is 0.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layout.setGravity(Gravity.LEFT);
        layout.setLayoutParams(buttonParams);

        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childParams.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AdUtils.getTextSize(context));
        titleView.setTextColor(Color.WHITE);

        titleView.setText(title);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);

        titleView.setLayoutParams(childParams);
        // A single line with horizontal scrolling and end ellipsis cuts a long title short instead
        // of wrapping it.
        titleView.setHorizontallyScrolling(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        layout.addView(titleView);

        LinearLayout closeLayout = new LinearLayout(context);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (iconSize * density), LinearLayout.LayoutParams.MATCH_PARENT, 0);
        closeLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        closeLayout.setLayoutParams(closeParams);

        childParams = new RelativeLayout.LayoutParams((int) (iconSize * density), (int) (iconSize * density));
        childParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setLayoutParams(childParams);
        closeLayout.addView(closeButton);

        topBar.addView(layout);
        topBar.addView(closeLayout);

        closeButton.setOnClickListener(new TopCloseClickListener(this));
    }

    /**
     * Swaps in an image from an asset; if the asset cannot be read the view keeps its current
     * image.
     */
    void setImageFromAsset(ImageView imageView, String resource) {
        try {
            imageView.setImageDrawable(DeviceUtils.createAssetDrawable(getContext(), resource));
        } catch (IOException e) {
        }
    }

    /**
     * Builds the bars and the inherited container in that order, then adds them so the container,
     * added last, draws above the bars; both bars start GONE, and touches on the bars themselves
     * are consumed by listeners posting message 101.
     */
    private void initViews(String title) {
        Context context = getContext();

        try {
            buildTopBar(context, title);
            buildBottomBar(context);
            buildLayout();
        } catch (IOException e) {
        }

        addView(topBar);
        addView(bottomBar);
        addView(container);

        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        topBar.setOnTouchListener(new TopBarTouchListener(this));
        bottomBar.setOnTouchListener(new BottomBarTouchListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
    }

    /**
     * Prepares vertical slides measured against the parent's height: two 500 ms decelerating
     * slides settle into place from 10% above and 10% below, and two 1000 ms accelerating slides
     * move out by a full parent height, up and down.
     */
    private void initAnimations() {
        rewindAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, -0.1f, Animation.RELATIVE_TO_PARENT, 0);
        rewindAnimation.setInterpolator(new DecelerateInterpolator());
        rewindAnimation.setDuration(500);

        replayAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0);
        replayAnimation.setInterpolator(new DecelerateInterpolator());
        replayAnimation.setDuration(500);

        hideTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1f);
        hideTopAnimation.setInterpolator(new AccelerateInterpolator());
        hideTopAnimation.setDuration(1000);

        showBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f);
        showBottomAnimation.setInterpolator(new AccelerateInterpolator());
        showBottomAnimation.setDuration(1000);
    }

    /**
     * Sets the play image pair on playButton through the inherited setIcon.
     */
    public void showPlayButton() {
        Drawable playN = DeviceUtils.createPressedDrawable(getContext(), "image/vast/video_player_control_play_n.png", "image/vast/video_player_control_play_p.png");
        setIcon(playButton, playN);
    }

    /**
     * Sets the pause image pair on playButton through the inherited setIcon.
     */
    public void showPauseButton() {
        Drawable pauseN = DeviceUtils.createPressedDrawable(getContext(), "image/vast/video_player_control_pause_n.png", "image/vast/video_player_control_pause_p.png");
        setIcon(playButton, pauseN);
    }

    public void showBar() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

    }

    /**
     * Hiding also closes the inherited volume panel; showBar does not reopen it.
     */
    public void hideBar() {
        topBar.setVisibility(View.GONE);
        hideVolumePanel();
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Stops any animation running on the two bars.
     */
    public void resetBar() {
        topBar.clearAnimation();
        bottomBar.clearAnimation();
    }

    /**
     * Same value buildBottomBar used for the bar height, e.g. 120 px for 60 dp at density 2.
     */
    public int getBottomLayoutHeight() {
        return (int) (bottomBarHeightBase * density);
    }

    /**
     * Progress set through this reference comes from code, so SeekBarListener sees fromUser false
     * and posts no message.
     */
    public ProgressBar getBottomProgressbar() {
        return progressSeekBar;
    }
}
