/*
 * Turns a tap on the banner's close button into empty message 11 on the banner's handler, skipped
 * when that handler is null.
 */
package com.sec.android.ad.vast.overlay;

import android.view.View;

class BannerCloseClickListener implements View.OnClickListener {
    final VastOverlayBanner banner;

    BannerCloseClickListener(VastOverlayBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        if (banner.handler != null) {
            banner.handler.sendEmptyMessage(11);
        }
    }
}
