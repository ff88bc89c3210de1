/*
 * Shows an image ad. setAdData starts an uncached AdImageLoader for the config's ad name.
 * onResult, the loader's callback, puts the image into the ImageView and reports success, or
 * reports failure when no drawable came back.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.listener.AdViewListener;
import com.sec.android.ad.util.AdImageLoader;

/**
 * Image ad: shows the ad's image over the whole view.
 */
public class StandardAdView extends BaseAdView implements AdViewListener {

	private final ImageView imageView;

	public StandardAdView(Context context, Handler handler, int adWidth, int adHeight) {
		super(context, handler, adWidth, adHeight);
		imageView = new ImageView(context);
		// FIT_XY stretches the image to the view's size and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, new LayoutParams(adWidth, adHeight));
	}

	@Override
	public void setAdData(AdConfig config) {
		// The ad name is what the loader fetches as its URL.
		new AdImageLoader(0, this, false).execute(config.getAdName());
	}

	@Override
	public void onResult(Object index, Object drawable) {
		if (drawable != null) {
			imageView.setImageDrawable((Drawable) drawable);
			sendLoadSuccess();
		} else {
			sendLoadFailure();
		}
	}
}
