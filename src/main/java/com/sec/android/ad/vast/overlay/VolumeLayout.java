/*
 * Builds and drives a volume panel made of one vertical board. The board holds the numeric level,
 * a rotated seek bar with levels 0 to 15 and a volume or mute icon. density and the handler must
 * be set before use: density scales every size in buildLayout, and the installed listeners post to
 * the handler. The icon shows and hides the board, touches on the board and bar post message 101,
 * and bar changes post message 102 with the level and then refresh text, bar and icons through
 * setVolume.
 */
package com.sec.android.ad.vast.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.ad.util.AdUtils;
import com.sec.android.ad.util.DeviceUtils;

import java.io.IOException;

public class VolumeLayout extends RelativeLayout {

    protected final int baseIconSize = 32;
    protected int bottomBarHeightBase = 55;
    /**
     * Not final; buildLayout only uses it to derive the icon margin.
     */
    protected int panelHeightBase = 33;
    /**
     * buildLayout uses this as the board's height in dp, not its width.
     */
    protected final int panelWidthBase = 164;
    /**
     * buildLayout uses this as the width in dp of both the board and the bar row.
     */
    protected final int iconPadding = 29;

    protected final int barWidthBase = 29;
    protected final int handleWidthBase = 38;
    protected final int barHeightBase = 33;
    protected final int boardWidthBase = 178;
    protected final int dpMargin = 5;

    protected LinearLayout volumeBoard;

    protected VerticalSeekBar volumeBar;
    protected ImageView volumeIcon;
    protected ImageView panelIcon;
    protected TextView durationText;

    protected TextView volumeText;
    protected Drawable volumeDrawable;
    protected Drawable muteDrawable;

    /**
     * Receives message 101 on touches and message 102 with the level on bar changes; it stays null
     * until setVideoLayoutHandler is called.
     */
    protected Handler handler;

    /**
     * Mirrors the board's visibility, and only showVolumePanel and hideVolumePanel keep the two in
     * step.
     */
    protected boolean volumePanelVisible = false;

    /**
     * Pixels-per-dp factor for every size in buildLayout; while it is 0, all those sizes come out
     * 0.
     */
    protected float density = 0;

    protected RelativeLayout container;

    public VolumeLayout(Context context) {
        super(context);
    }

    /**
     * Stacks a track image, a gray secondary fill and a blue primary fill into one progress
     * drawable. Both fills start clipped at the given level.
     */
    protected Drawable createVolumeDrawable(int progress) {
        Drawable drawable = null;
        Drawable secondary = null;
        Drawable primary = null;

        try {
            primary = DeviceUtils.createAssetDrawable(getContext(), "image/vast/ms_v_bar_blue_full.9.png");
            secondary = DeviceUtils.createAssetDrawable(getContext(), "image/vast/ms_v_bar_gray_full.9.png");
            drawable = DeviceUtils.createAssetDrawable(getContext(), "image/vast/ms_bar_full.9.png");
            primary.setBounds(0, 0, primary.getIntrinsicWidth(), primary.getIntrinsicHeight());
        } catch (Exception ignored) {
        }

        // Both fills clip from the left on ClipDrawable's 0 to 10000 level scale, e.g. 5000 shows
        // the left half until the bar sets its own levels.
        ClipDrawable progressClip = new ClipDrawable(primary, Gravity.LEFT, progress);
        Drawable secondaryClip = new ClipDrawable(secondary, Gravity.LEFT, progress);
        Drawable[] progressDrawable = new Drawable[]{drawable, secondaryClip, progressClip};

        LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawable);
        // These ids let ProgressBar find the track, secondary and primary layers by role when it
        // updates levels.
        progressLayerDrawable.setId(0, android.R.id.background);
        progressLayerDrawable.setId(1, android.R.id.secondaryProgress);
        progressLayerDrawable.setId(2, android.R.id.progress);

        return progressLayerDrawable;
    }

    /**
     * Formats second counts as mm:ss / mm:ss, e.g. curTime 75 and duration 130 give 01:15 / 02:10;
     * minutes are not capped at 59.
     */
    public void updateTime(int curTime, int duration) {
        durationText.setText(String.format("%02d:%02d / %02d:%02d",
                curTime / 60,
                curTime % 60,
                duration / 60,
                duration % 60));
    }

    protected void setIcon(ImageView imageView, Drawable icon) {
        imageView.setImageDrawable(icon);
    }

    /**
     * Same three-layer layout as createVolumeDrawable, but with the sound-bar track and blue fill
     * images.
     */
    protected Drawable createSoundBarDrawable(int progress) {
        Drawable drawable = null;
        Drawable secondary = null;
        Drawable primary = null;

        try {
            primary = DeviceUtils.createAssetDrawable(getContext(), "image/vast/ms_sound_bar_blue_h.9.png");
            secondary = DeviceUtils.createAssetDrawable(getContext(), "image/vast/ms_v_bar_gray_full.9.png");
            drawable = DeviceUtils.createAssetDrawable(getContext(), "image/vast/ms_sound_bar_h.9.png");
            primary.setBounds(0, 0, primary.getIntrinsicWidth(), primary.getIntrinsicHeight());
        } catch (Exception ignored) {
        }

        ClipDrawable progressClip = new ClipDrawable(primary, Gravity.LEFT, progress);
        Drawable secondaryClip = new ClipDrawable(secondary, Gravity.LEFT, progress);
        Drawable[] progressDrawable = new Drawable[]{drawable, secondaryClip, progressClip};

        LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawable);
        progressLayerDrawable.setId(0, android.R.id.background);
        progressLayerDrawable.setId(1, android.R.id.secondaryProgress);
        progressLayerDrawable.setId(2, android.R.id.progress);

        return progressLayerDrawable;
    }

    /**
     * Creates the board with its text, bar and icon, starts it hidden, and installs the touch and
     * seek listeners last, once every view exists.
     */
    protected void buildLayout() throws IOException {
        Context context = getContext();

        // Every size is a dp constant times density, e.g. at density 2 this gives width 58, board
        // 328, bar 218, icon 58, text area 328 - 218 - 58 = 52 and icon margin (66 - 58) / 2 = 4.
        int iconLeftRight = (int) (density * iconPadding);
        int boardHeight = (int) (density * panelWidthBase);
        int barHeight = (int) (density * 109);
        int iconSize = (int) (density * 29);
        int textHeight = boardHeight - barHeight - iconSize;
        int panelOffset = (int) (density * panelHeightBase);
        int iconMargin = (panelOffset - iconSize) / 2;

        // The container is the board's height plus the icon margin tall, pinned to the parent's
        // bottom with its content pushed right.
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boardHeight + iconMargin);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        container = new RelativeLayout(getContext());
        container.setLayoutParams(containerLayoutParams);
        container.setGravity(Gravity.RIGHT);

        RelativeLayout.LayoutParams boardLayoutParams = new RelativeLayout.LayoutParams(iconLeftRight, ViewGroup.LayoutParams.MATCH_PARENT);
        boardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // dpMargin is applied here as raw pixels, not scaled by density.
        boardLayoutParams.setMargins(0, 0, dpMargin, iconMargin);

        volumeBoard = new LinearLayout(getContext());
        volumeBoard.setOrientation(LinearLayout.VERTICAL);
        volumeBoard.setLayoutParams(boardLayoutParams);
        Drawable background = DeviceUtils.createAssetDrawable(context, "image/vast/ms_sound_board.png");
        volumeBoard.setBackgroundDrawable(background);
        volumeBoard.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setLayoutParams(textLayoutParams);
        textLayout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        volumeText = new TextView(context);
        volumeText.setText("0");
        volumeText.setTextSize(AdUtils.getTextSize(context));
        volumeText.setGravity(Gravity.CENTER);
        volumeText.setLayoutParams(layoutParams);
        textLayout.addView(volumeText);

        // The handle is 18 dp minus 5 px, e.g. 31 at density 2, and its bitmap is scaled one pixel
        // larger than that.
        int handleBarDelta = 5;
        int handleSize = (int) (density * 18);
        handleSize -= handleBarDelta;

        RelativeLayout.LayoutParams barLayoutParams = new RelativeLayout.LayoutParams(iconLeftRight, barHeight);
        barLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout barLayout = new LinearLayout(context);
        barLayout.setGravity(Gravity.CENTER);
        barLayout.setLayoutParams(barLayoutParams);

        // The bar view is handle-wide and bar-high; VerticalSeekBar swaps these when it lays out
        // its horizontal track.
        RelativeLayout.LayoutParams seekLayoutParams = new RelativeLayout.LayoutParams(handleSize, barHeight);
        seekLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        Bitmap res = ((BitmapDrawable) DeviceUtils.createAssetDrawable(context, "image/vast/ms_sound_handle.png")).getBitmap();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(res, handleSize + 1, handleSize + 1, true));

        volumeBar = new VerticalSeekBar(context);
        volumeBar.setLayoutParams(seekLayoutParams);
        // Max 15 gives sixteen levels, 0 to 15, matching what setVolume shows.
        volumeBar.setMax(15);
        volumeBar.setProgress(0);
        volumeBar.setProgressDrawable(createSoundBarDrawable(1));
        volumeBar.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        volumeBar.setThumb(bitmapDrawable);
        barLayout.addView(volumeBar);

        volumeDrawable = DeviceUtils.createPressedDrawable(context,
                "image/vast/video_player_control_vol_icon.png",
                "image/vast/video_player_control_vol_icon_p.png");

        muteDrawable = DeviceUtils.createAssetDrawable(context, "image/vast/video_player_control_vol_mute_icon_d.png");

        panelIcon = new ImageView(context);
        panelIcon.setImageDrawable(volumeDrawable);

        LinearLayout.LayoutParams volumeIconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        panelIcon.setLayoutParams(volumeIconLayoutParams);

        panelIcon.setPadding(8, 0, 8, 0);

        // The vertical board stacks the level text, then the bar, then the toggle icon, top to
        // bottom.
        volumeBoard.addView(textLayout);
        volumeBoard.addView(barLayout);
        volumeBoard.addView(panelIcon);

        container.addView(volumeBoard);

        // The board starts hidden, and only the icon's toggle listener shows it.
        hideVolumePanel();

        panelIcon.setOnTouchListener(new VolumeToggleTouchListener(this));

        volumeBoard.setOnTouchListener(new VolumePanelTouchListener(this));

        // The bar gets both listeners: touches post message 101, and progress changes post message
        // 102 and call setVolume.
        volumeBar.setOnTouchListener(new VolumeBarTouchListener(this));

        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    public void showVolumePanel() {
        volumeBoard.setVisibility(VISIBLE);
        volumePanelVisible = true;
    }

    public void hideVolumePanel() {
        volumeBoard.setVisibility(GONE);
        volumePanelVisible = false;
    }

    protected boolean isVolumePanelShown() {
        return volumePanelVisible;
    }

    public void setVideoLayoutHandler(Handler handler){
        this.handler = handler;
    }

    /**
     * volumeIcon must be assigned before this runs, since buildLayout only creates panelIcon.
     */
    public void setVolume(int progress) {
        volumeText.setText(Integer.toString(progress));
        // When the seek listener calls this with the bar's own value, ProgressBar skips the
        // unchanged progress, so the listener is not called again.
        volumeBar.setProgress(progress);

        // Level 0 shows the mute icon on both icons, and any other level shows the volume icon.
        if (progress == 0) {
            setIcon(volumeIcon, muteDrawable);
            setIcon(panelIcon, muteDrawable);
        } else {
            setIcon(volumeIcon, volumeDrawable);
            setIcon(panelIcon, volumeDrawable);
        }
    }
}
