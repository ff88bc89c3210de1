/*
 * Builds the closable banner strip of a VAST overlay: a web view sized from the ad size, the
 * screen density and a device scale, with a close button pinned to the top right of the same
 * frame. The banner starts GONE and the owning overlay layout shows or hides it; its handler
 * receives the close tap as message 11. Resize requests made before the web view has loaded are
 * stored and applied later through applyPendingSize, once load completion sets loaded.
 */
package com.sec.android.ad.vast.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sec.android.ad.base.AdWebView;
import com.sec.android.ad.config.AdSize;
import com.sec.android.ad.util.DeviceUtils;
import com.sec.android.ad.util.Logger;

public class VastOverlayBanner extends LinearLayout {
    private int width;
    private int height;
    private int webWidth;
    private int webHeight;
    /**
     * Close button side before scaling; multiplied by scale and, on narrow screens, by the clamp
     * factor.
     */
    private int baseSize = 28;
    private final float density;
    private float scale;

    private LinearLayout controlLayout;
    FrameLayout container;
    private ImageView closeButton;
    private AdWebView banner;
    private LinearLayout closeLayout;

    private int pendingWidth;
    private int pendingHeight;
    protected boolean loaded = false;
    protected boolean pendingResize = false;
    Handler handler;

    public VastOverlayBanner(Context context, AdSize adSize, Handler handler) {
        super(context);

        // Stays hidden until VastOverlayLayout asks to show it after load.
        setVisibility(View.GONE);

        this.handler = handler;
        density = getResources().getDisplayMetrics().density;
        int scaledWidth = (int) (adSize.getWidth() * density);
        scale = DeviceUtils.getScale(context, scaledWidth);

        buildLayout(context, adSize);
    }

    /**
     * Computes every size before any view is made, because the web view is constructed with
     * webWidth and webHeight.
     */
    private void buildLayout(Context context, AdSize adSize) {
        int scaledBaseSize = (int) (baseSize * scale);
        width = (int) (adSize.getWidth() * density);
        height = (int) (adSize.getHeight() * density);

        int maxWidth = DeviceUtils.getScreenWidth(getContext());
        // Shrinks the whole banner to the screen width, keeping proportions: a 640x100 px banner
        // with a 28 px button on a 480 px screen gives factor 0.75, so 480x75 with a 21 px button.
        if (width > maxWidth) {
            float maxScale = ((float) maxWidth) / width;
            width = (int) (width * maxScale);
            height = (int) (height * maxScale);
            scaledBaseSize = (int) (scaledBaseSize * maxScale);
        }

        Logger.debug(false, "[VastOverlayBanner] setOverlaySize w: " + width + " h: " + height);

        // The web view gives up the button's width and keeps the ad's aspect ratio: at 640x100
        // with a 28 px button, webWidth is 612 and webHeight is 612/640*100, truncated to 95.
        webWidth = width - scaledBaseSize;
        webHeight = height;
        webHeight = (int) (( (float) webWidth / width) * webHeight);

        // Net effect is height = webHeight + scaledBaseSize, 95 + 28 = 123 in the example, so the
        // frame is one button taller than the web view.
        height += scaledBaseSize - (height-webHeight);

        Logger.debug(false, "[VastOverlayBanner] setWebViewSize w: " + webWidth + " h: " + webHeight);
        Logger.debug(false, "[VastOverlayBanner] setOverlaySize w: " + width + " h: " + height);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);

        container = new FrameLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);

        closeLayout = new LinearLayout(context);
        LinearLayout.LayoutParams overlayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        closeLayout.setLayoutParams(overlayParams);
        closeLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

        closeButton = new ImageView(context);
        Drawable closeN = DeviceUtils.createPressedDrawable(context, "image/vast/ms_banner_close_01.png",
                "image/vast/ms_banner_close_02.png");
        closeButton.setImageDrawable(closeN);

        closeButton.setLayoutParams(new LinearLayout.LayoutParams(scaledBaseSize, scaledBaseSize));

        RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        controlParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        controlLayout = new LinearLayout(context);
        controlLayout.setLayoutParams(controlParams);
        controlLayout.setGravity(Gravity.CENTER);

        banner = new AdWebView(context, handler, webWidth, webHeight);

        // The close layout is added to the frame after the web view's layout, so it draws on top
        // of it.
        closeLayout.addView(closeButton);
        controlLayout.addView(banner);
        container.addView(controlLayout);
        container.addView(closeLayout);
        addView(container);

        closeButton.setOnClickListener(new BannerCloseClickListener(this));
    }

    /**
     * Applies the size setPendingSize stored while the web view was still loading.
     */
    protected void applyPendingSize() {
        banner.resize(pendingWidth, pendingHeight);
    }

    /**
     * Maps a width in use to a banner size: the density-scaled ad size times
     * pendingWidth/webWidth, capped at the web view size. With a 640x100 px ad and webWidth 612, a
     * pendingWidth of 306 gives 0.5 and so 320x50. Before load the result is only stored and
     * flagged for applyPendingSize.
     */
    protected void setPendingSize(AdSize adSize, int pendingWidth, int pendingHeight) {
        int scaledWidth = (int) (adSize.getWidth() * density);
        int scaledHeight = (int) (adSize.getHeight() * density);
        float percent = ((float) pendingWidth) / webWidth;
        scaledWidth = (int) (scaledWidth * percent);
        scaledHeight = (int) (scaledHeight * percent);
        if (webWidth < scaledWidth) {
            scaledWidth = webWidth;
        }
        if (webHeight < scaledHeight) {
            scaledHeight = webHeight;
        }
        if (loaded) {
            resizeBanner(scaledWidth, scaledHeight);
            pendingResize = false;
        } else {
            this.pendingWidth = scaledWidth;
            this.pendingHeight = scaledHeight;
            pendingResize = true;
        }
    }

    protected void setBottomMargin(int bottomMargin) {
        // Negative margins are clamped to zero.
        if (bottomMargin <= 0) {
            bottomMargin = 0;
        }
        // The cast needs LinearLayout params; the LinearLayout parent the banner is added to
        // converts the RelativeLayout params from buildLayout on addView.
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.setMargins(0, 0, 0, bottomMargin);
        setLayoutParams(params);
    }

    protected void resizeBanner(int width, int height) {
        Logger.warn(false, "[VastOverlayBanner] resizeBanner reset WIDTH : " + width + " HEIGHT: " + height);
        banner.resize(width, height);
    }

    protected void loadUrl(String redirectUrl) {
        Logger.debug(false, "[VastOverlayBanner] loadUrl(): " + redirectUrl);
        // The web view loads at the size fixed in buildLayout, not at any pending size.
        banner.loadUrl(redirectUrl, webWidth, webHeight);
    }

    protected void show() {
        setVisibility(View.VISIBLE);
    }

    protected void hide() {
        setVisibility(View.GONE);
    }
}
