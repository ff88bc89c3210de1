/*
 * Wraps an AdMraidExpandable sized to the ad, hands it the config and preloads it. It turns the
 * expandable's message 22 into the base view's load success or failure, according to what isLoaded
 * reports at that moment.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sec.android.ad.config.AdConfig;

/**
 * Shows an expandable ad (types 91 and 92) in an AdMraidExpandable.
 */
public class ExpandableAdView extends BaseAdView {

	private final AdMraidExpandable expandable;

	public ExpandableAdView(Context context, Handler handler, int adWidth, int adHeight) {
		super(context, handler, adWidth, adHeight);
		expandable = new AdMraidExpandable(context);
		// the progress goes (22) when the page has loaded or failed
		expandable.setActivityHandler(new MessageHandlerBase() {
			@Override
			public void handleMessage(Message msg) {
				// Every other message from the expandable is ignored.
				if (msg.what != 22) {
					return;
				}
				if (expandable.isLoaded()) {
					sendLoadSuccess();
				} else {
					sendLoadFailure();
				}
			}
		});
		addView(expandable, new LayoutParams(adWidth, adHeight));
	}

	@Override
	public void setAdData(AdConfig config) {
		// The second argument is null here.
		expandable.setAdData(config, null);
		expandable.preloadAd();
	}

	@Override
	public void onResume() {
		expandable.onResume();
	}

	@Override
	public void onPause() {
		expandable.onPause();
	}
}
