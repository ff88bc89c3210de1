/*
 * Holds one instance of each ad view type, picks the active one from an AdConfig's ad type, and
 * places it into a caller's layout, either directly or inside a banner RelativeLayout. The create
 * methods build the views, selectView copies one reference into activeView, and loadAd, onReady,
 * onResume, onPause, startAds and stopAds forward to it, doing nothing while it is null. A view
 * created after selectView is not used until selectView runs again. setClickListener must come
 * before the create and banner methods, because the listener is applied only when they run.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.config.AdSize;
import com.sec.android.ad.config.AdSizeInfo;
import com.sec.android.ad.listener.PlayerStateListener;

public class AdContainer implements PlayerStateListener {
    
    /**
     * Banner wrapper built by setBannerBackground or setBannerColor and reused by later calls to
     * either.
     */
    private RelativeLayout container;
    private AdSizeInfo adSize;
    private int adType;
    
    private View.OnClickListener clickListener;
    
    private StandardAdView standardView = null;
    private ExpandableAdView expandableView = null;
    private AdBannerView textBanner = null;
    private AdCarousel carouselView = null;
    private RichMediaAdView richMediaView = null;
    
    /**
     * Receives every forwarded call; it starts null because standardView is still null when the
     * constructor assigns it.
     */
    private BaseAdView activeView = null; 

    public AdContainer() {
        container = null;
        adSize = AdSize.BANNER_320x50;
        adType = -1;
        activeView = standardView;
    }
    
    @Override
    public void onReady() {
        if (activeView != null) {
            activeView.onReady();
        }
    }
    
    /**
     * Reuses the wrapper when present and clears its children, so attachTo can add the active view
     * to it again.
     */
    public void setBannerBackground(Context context, int adHeight, int startColor, int endColor, AdSizeInfo curSize) {
        adSize = curSize;
        if (container == null) {
            container = new RelativeLayout(context);
        } else {
            container.removeAllViews();
        }

        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, adHeight));
        container.setGravity(Gravity.CENTER);
        container.setBackgroundDrawable(AdBannerView.createGradientDrawable(startColor, endColor));
        if (clickListener != null) {
        	container.setOnClickListener(clickListener);
        }
    }

    /**
     * Same steps as setBannerBackground, but with a solid color instead of AdBannerView's
     * drawable.
     */
    public void setBannerColor(Context context, int adHeight, int color, AdSizeInfo curSize) {
        adSize = curSize;
        if (container == null) {
            container = new RelativeLayout(context);
        } else {
        	container.removeAllViews();
        }

        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, adHeight));
        container.setGravity(Gravity.CENTER);
        container.setBackgroundColor(color);
        if (clickListener != null) {
        	container.setOnClickListener(clickListener);
        }
    }
    
    
    /**
     * Only the text banner and the carousel receive clickListener; the standard, expandable and
     * rich media views are created without it.
     */
    public void createTextBanner(Context context, Handler handler, int adWidth, int adHeight) {
        textBanner = new AdBannerView(context, handler, adWidth, adHeight);
        textBanner.setOnClickListener(clickListener);
    }
    
    public void createCarousel(Context context, Handler handler, int imageWidth, int imageHeight, int displayWidth, int displayHeight, int bkgrdColor) {
        carouselView = new AdCarousel(context, handler, imageWidth, imageHeight, displayWidth, displayHeight, bkgrdColor);
        carouselView.setOnClickListener(clickListener);
    }

    public void setClickListener(View.OnClickListener listener) {
    	clickListener = listener;
    }
    
    public void attachTo(RelativeLayout adLayout) {
        if (activeView != null) {
            // Sizes are compared by their toString, and a tablet 300x250 size adds the view
            // straight to adLayout at its own width and height, with no wrapper.
            if(AdSize.TABLET_300x250.toString().equals(adSize.toString())) {
                adLayout.addView(activeView, new ViewGroup.LayoutParams(activeView.width, activeView.height));
                return;
            } 
    
            // the carousel fills the whole width
            if (adType == 7) {
                // Both branches need the wrapper from a setBanner method, and without it nothing
                // is attached; non-carousel views keep their own width and are centred by the
                // wrapper's gravity.
                if (container != null) {
                    container.addView(activeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, activeView.height));
                    adLayout.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, activeView.height));
                }
            } else {
                if (container != null) {
                    container.addView(activeView, new ViewGroup.LayoutParams(activeView.width, activeView.height));
                    adLayout.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, activeView.height));
                }
            }
        }
    }
    
    /**
     * adType is stored even for a type not listed below, which keeps the previous activeView but
     * still changes the layout choice in attachTo.
     */
    public void selectView(AdConfig config) {
        
        adType = config.getAdType();
        
        // pick the view that shows this ad type
        switch ( adType )
        {
        case 1:
        case 6:
            activeView = textBanner;
            break;
            
        case 2:
        case 8:
            activeView = standardView;
            break;
            
        case 7:
            activeView = carouselView;
            break;
            
        case 91:
        case 92:
            activeView = expandableView;
            break;
            
        case 94:
            activeView = richMediaView;
            break;
        }
    }
    
    @Override
    public void onResume() {
        if (activeView != null) {
            activeView.onResume();
        }
    }
    
    public void createStandardView(Context context, Handler handler, int adWidth, int adHeight) {
        standardView = new StandardAdView(context, handler, adWidth, adHeight);
    }
    
    public void loadAd(AdConfig config) {
        if (activeView != null && config != null) {
            activeView.setAdData(config);
        }
    }
    
    @Override
    public void onPause() {
    	if (activeView != null) {
    		activeView.onPause();
	    }
    }
    
    public void createExpandableView(Context context, Handler handler, int adWidth, int adHeight) {
        expandableView = new ExpandableAdView(context, handler, adWidth, adHeight);
    }
    
    /**
     * Returns the carousel's rate whenever a carousel exists, even if another view is active, and
     * 0 only when none was created.
     */
    public int getRefreshRate() {
        return (carouselView != null) ? carouselView.getRefreshRate() : 0;
    }
    
    public void createRichMediaView(Context context, Handler handler, int adWidth, int adHeight) {
        richMediaView = new RichMediaAdView(context, handler, adWidth, adHeight);
    }
    
    /**
     * startAds and stopAds map to the view's onStart and onStop; for the carousel these cancel the
     * timer and restart the image cycle.
     */
    public void startAds() {
        if (activeView != null) {
            activeView.onStart();
        }
    }
    
    public void stopAds() {
        if (activeView != null) {
            activeView.onStop();
        }
    }
    
    
}
