/*
 * Places a CyvomexView sized to the ad inside the base view and gives it the click URL and content
 * URL from the config. It maps the view's message 7 to load success and 9 to load failure.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvomex.view.CyvomexView;
import com.sec.android.ad.config.AdConfig;

/**
 * Shows a rich-media ad (type 94): the page at the content URL in a CyvomexView.
 */
public class RichMediaAdView extends BaseAdView {

	private final CyvomexView richMedia;

	public RichMediaAdView(Context context, Handler handler, int adWidth, int adHeight) {
		super(context, handler, adWidth, adHeight);
		richMedia = new CyvomexView(context);
		richMedia.setSendMessageListener(new MessageHandlerBase() {
			@Override
			public void handleMessage(Message msg) {
				// Messages 10 (clicked) and 11 (closed) from the view are not handled here.
				if (msg.what == 7) {
					sendLoadSuccess();
				} else if (msg.what == 9) {
					sendLoadFailure();
				}
			}
		});
		addView(richMedia, new LayoutParams(adWidth, adHeight));
	}

	@Override
	public void setAdData(AdConfig config) {
		// Set before loading, because an open request without a URL falls back to this click URL.
		richMedia.setClickURL(config.getClickUrl());
		richMedia.loadUrl(config.getContentUrl());
	}

	@Override
	public void onResume() {
		richMedia.onResume();
	}

	@Override
	public void onPause() {
		richMedia.onPause();
	}
}
