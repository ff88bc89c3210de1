/*
 * Receives the overlay banner's messages and acts on the owning layout by message code: it opens
 * the click-through URL, hides the banner, or records load success or failure. Success and failure
 * are relayed to the layout's outer handler as messages 7 and 9 with arg1 1001, after the layout's
 * own state has been updated, so that handler sees the new state.
 */
package com.sec.android.ad.vast.overlay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.sec.android.ad.AdException;
import com.sec.android.ad.base.MessageHandlerBase;
import com.sec.android.ad.util.Logger;

class OverlayMessageHandler extends MessageHandlerBase {
    final VastOverlayLayout layout;

    OverlayMessageHandler(VastOverlayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                // A null or empty click-through URL is only logged; otherwise the URL is opened
                // with ACTION_VIEW, NEW_TASK lets the start succeed from a non-activity context,
                // and a device with no app for it only gets a warning.
                if ((layout.clickThrough != null) && (!"".equalsIgnoreCase(layout.clickThrough))) {
                    Logger.debug(false, "[VastOverlayLayout] click: " + layout.clickThrough);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(layout.clickThrough));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        layout.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.warn(false, "No app for click url: " + layout.clickThrough);
                    }
                } else {
                    Logger.warn(false, "Invalid click url");
                }
                break;
            case 11:
                layout.setBannerVisibility(View.GONE);
                break;
            case 7:
                Logger.debug(false, "[VastOverlayLayout] Loading finished.............");
                layout.banner.loaded = true;

                // A visibility requested before load was only stored; apply it now unless it is
                // still the initial GONE.
                if (View.GONE != layout.bannerVisibility) {
                    layout.setBannerVisibility(layout.bannerVisibility);
                }

                // A resize requested before load reaches the web view only at this point.
                if (layout.banner.pendingResize) {
                    layout.banner.applyPendingSize();
                }
                layout.loaded = true;

                Message message = Message.obtain();
                message.what = 7;
                message.arg1 = 1001;

                layout.handler.sendMessage(message);
                break;
            case 9:
                layout.loaded = false;
                Message failure = Message.obtain();
                failure.what = 9;
                failure.arg1 = 1001;
                failure.arg2 = 1;
                failure.obj = new AdException(null, "Overlay loading to fail");
                layout.handler.sendMessage(failure);
        }
    }
}
