/*
 * Builds the views laid over a playing video ad. A top-right strip holds the skip countdown text
 * and a skip button, and a bottom bar holds the time text and a volume icon. Above both sits the
 * container made by buildLayout. The overlay starts hidden. Callers then switch the countdown, the
 * skip button and the controller through the public methods. The listeners wired in the
 * constructor each receive this view, so they reach its fields, such as controls and closeEnabled.
 */
package com.sec.android.ad.vast.overlay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.ad.util.AdUtils;
import com.sec.android.ad.util.DeviceUtils;

import java.io.IOException;

/**
 * The views over a video ad: skip countdown and skip button, and the controller with the time and the volume.
 */
public class OverlayAdView extends VolumeLayout {
    final PlayerControls controls;
    boolean closeEnabled = false;
    private LinearLayout skipLayout;
    private TextView skipText;
    private ImageView skipButton;
    private LinearLayout controller;

    public OverlayAdView(Context context, PlayerControls controls, int width, int height) {
        super(context);
        // Density must be set before the build steps, since every icon and panel size below is
        // multiplied by it.
        density = DeviceUtils.getDensity(context);
        this.controls = controls;

        // over the video when its size is known, else over the whole layout
        setLayoutParams(new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setVisibility(View.GONE);

        // The three builds must finish before the views are added below. buildController declares
        // an IOException from loading its background asset, and that exception is caught here.
        try {
            buildSkipLayout(context);
            buildController(context);
            buildLayout();
        } catch (IOException e) {
        }

        // Children added later draw on top, so the container covers the controller, and the
        // controller covers the skip strip.
        addView(skipLayout);
        addView(controller);
        addView(container);

        // The listeners attach to views made by the build steps, so they come after those steps.
        skipLayout.setOnTouchListener(new OverlayTouchListener(this));
        skipButton.setOnClickListener(new PlayButtonClickListener(this));
        controller.setOnTouchListener(new ControlTouchListener(this));
        volumeIcon.setOnTouchListener(new VolumeToggleTouchListener(this));
    }

    private void buildSkipLayout(Context context) {
        // The strip is one icon tall. For example, if baseIconSize were 40 and density 2.0, it
        // would be 80 px high.
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (baseIconSize * density));
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        skipLayout = new LinearLayout(context);
        skipLayout.setLayoutParams(skipParams);
        skipLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 128 of 255 keeps the video half visible behind the countdown.
        skipLayout.setBackgroundColor(Color.argb(128, 0, 0, 0));

        skipText = new TextView(context);
        skipText.setTextColor(Color.WHITE);
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AdUtils.getTextSize(context));
        skipText.setPadding(dpMargin, 0, dpMargin, 0);

        skipButton = new ImageView(context);
        skipButton.setImageDrawable(DeviceUtils.createPressedDrawable(context, "image/vast/ms_skip_01.png",
                "image/vast/ms_skip_02.png"));
        skipButton.setLayoutParams(new LinearLayout.LayoutParams((int) (baseIconSize * density), (int) (baseIconSize * density)));
        // The button stays hidden until showSkip, so only the countdown text shows at first.
        skipButton.setVisibility(View.GONE);

        skipLayout.addView(skipText);
        skipLayout.addView(skipButton);
    }

    private void buildController(Context context) throws IOException {
        // The bar spans the full width. Its height is panelHeightBase scaled by density.
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (panelHeightBase * density));
        controllerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        controller = new LinearLayout(context);
        controller.setLayoutParams(controllerParams);
        // Contents sit at the right end of the bar and are centred vertically.
        controller.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        controller.setBackgroundDrawable(DeviceUtils.createAssetDrawable(context, "image/vast/content_bottom_controller_bg.png"));

        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AdUtils.getTextSize(context));
        // The right padding of 15 is raw pixels and is not scaled by density, unlike the sizes
        // above.
        durationText.setPadding(0, 0, 15, 0);
        // The text shows zero time in mm:ss form until something updates it.
        durationText.setText("00:00 / 00:00");

        volumeIcon = new ImageView(context);
        // The volume icon is a square of iconPadding × density pixels. Its horizontal padding of 8
        // is raw pixels.
        volumeIcon.setLayoutParams(new LinearLayout.LayoutParams((int) (iconPadding * density), (int) (iconPadding * density)));
        volumeIcon.setPadding(8, 0, 8, 0);

        controller.addView(durationText);
        controller.addView(volumeIcon);
    }

    /**
     * For example, 5 shows "Skip in 5". The call also makes the text visible again after
     * hideSkipCount.
     */
    public void setTextSkip(int seconds) {
        skipText.setText("Skip in " + seconds);
        skipText.setVisibility(View.VISIBLE);
    }

    public void hideSkipCount() {
        skipText.setVisibility(View.GONE);
    }

    /**
     * Once set, closeEnabled stays true. Nothing in this class sets it back.
     */
    public void showSkip() {
        closeEnabled = true;
        skipButton.setVisibility(View.VISIBLE);
    }

    public void showController() {
        controller.setVisibility(View.VISIBLE);
    }

    public void hideController() {
        controller.setVisibility(View.GONE);
    }

    /**
     * Only the volume panel is hidden here. The controller's own visibility does not change.
     */
    public void resetController() {
        hideVolumePanel();
    }
}
