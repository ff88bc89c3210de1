/*
 * Hosts the VAST overlay banner centered in its parent and keeps it in step with a small open
 * icon: when the banner is shown the icon is hidden, and the other way round. Visibility requests
 * are stored in bannerVisibility and only take effect once the banner has loaded, through
 * OverlayMessageHandler, which also updates loaded and relays the load result to the handler given
 * to the constructor. The banner's close button arrives here as a GONE request, and releasing a
 * touch on the open icon brings the banner back.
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

import com.sec.android.ad.config.AdSize;
import com.sec.android.ad.util.DeviceUtils;
import com.sec.android.ad.util.Logger;

import java.io.IOException;

public class VastOverlayLayout extends RelativeLayout {
    /**
     * Last requested banner visibility; starts GONE, so after loading both banner and icon stay
     * hidden until something asks for the banner.
     */
    int bannerVisibility = View.GONE;
    /**
     * URL opened on message 10; when null or empty, clicks only log a warning.
     */
    String clickThrough;
    private final float density;
    private float scale;
    private LinearLayout openLayout;
    private LinearLayout bannerRoot;
    ImageView openIcon;
    VastOverlayBanner banner;
    private int iconSize = 30;
    /**
     * Set by load success and cleared by load failure in OverlayMessageHandler; reported by
     * hasBanner.
     */
    boolean loaded = false;
    Handler handler;

    public VastOverlayLayout(Context context, int width, int height, AdSize basisSize, Handler handler) {
        super(context);
        this.handler = handler;
        density = getResources().getDisplayMetrics().density;
        int scaledWidth = (int) (basisSize.getWidth() * density);
        scale = DeviceUtils.getScale(context, scaledWidth);

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);

        bannerRoot = buildRoot(context, width, height, basisSize);
        addView(bannerRoot);
    }

    /**
     * Nests root, frame and a bottom-centered banner row, then adds the open icon's layout last so
     * it draws above the banner; buildOpenIcon must run first because it creates openLayout.
     */
    private LinearLayout buildRoot(Context context, int width, int height, AdSize basisSize) {
        RelativeLayout.LayoutParams bannerRootParams = new RelativeLayout.LayoutParams(width, height);

        bannerRootParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        bannerRoot = new LinearLayout(context);
        bannerRoot.setLayoutParams(bannerRootParams);
        bannerRoot.setVisibility(View.VISIBLE);

        FrameLayout container = new FrameLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);

        LinearLayout bannerOverlay = new LinearLayout(context);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bannerOverlay.setLayoutParams(overlayParams);

        bannerOverlay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        buildOpenIcon(context);
        // The banner gets a handler bound to this layout rather than the outer handler, so its
        // messages are processed here first.
        banner = new VastOverlayBanner(context, basisSize, new OverlayMessageHandler(this));

        bannerOverlay.addView(banner);

        container.addView(bannerOverlay);
        container.addView(openLayout);

        bannerRoot.addView(container);
        return bannerRoot;
    }

    private void buildOpenIcon(Context context) {
        openIcon = new ImageView(context);
        openIcon.setLayoutParams(new LayoutParams((int) (iconSize * scale), (int) (iconSize * scale)));

        try {
            Drawable openDrawable = DeviceUtils.createAssetDrawable(context, "image/vast/ms_open.png");
            openIcon.setImageDrawable(openDrawable);
        } catch (IOException e) {
        }

        RelativeLayout.LayoutParams openLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        openLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // A bottom margin of one icon size lifts the icon off the bottom edge.
        openLayoutParams.setMargins(0, 0, 0, (int) (iconSize * scale));

        openLayout = new LinearLayout(context);
        openLayout.setLayoutParams(openLayoutParams);
        openLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Stays hidden until a non-visible request is applied to a loaded banner.
        openLayout.setVisibility(View.GONE);
        openLayout.addView(openIcon);

        openIcon.setOnTouchListener(new OpenTouchListener(this));
    }

    public void setBannerMargin(int bottomMargin) {
        banner.setBottomMargin(bottomMargin);
    }

    public void updateSize(AdSize basisSize, int usedWidth, int usedHeight) {
        banner.setPendingSize(basisSize, usedWidth, usedHeight);
        if (openIcon != null) {
            // The icon scale is recomputed from the used height, and the new params are
            // LinearLayout ones because the icon sits in a LinearLayout.
            scale = DeviceUtils.getScale(getContext(), usedHeight);
            openIcon.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (iconSize * scale), (int) (iconSize * scale)));
        }
    }

    public void loadUrl(String redirectUrl) {
        banner.loadUrl(redirectUrl);
    }

    public boolean hasBanner() {
        return loaded;
    }

    public LinearLayout getAdLinear() {
        return bannerRoot;
    }

    public void setBannerVisibility(int visibility) {
        Logger.debug(false, "VISIBLE==============" + visibility);
        this.bannerVisibility = visibility;
        // Before load only the request is recorded; the load-finished message applies it later.
        if (banner.loaded) {
            if (visibility == View.VISIBLE) {
                openLayout.setVisibility(View.GONE);
                banner.show();
            } else {
                banner.hide();
                openLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }
}
