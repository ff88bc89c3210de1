/*
 * Creates the bold TextViews that a TextSwitcher in AdBannerView shows, sized by the banner's
 * getTextSize and filling the switcher. Compact-style banners (layoutStyle 2) get three lines and
 * all others two.
 */
package com.sec.android.ad.base;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory implements ViewSwitcher.ViewFactory {

	final AdBannerView adBannerView;

	TextViewFactory(AdBannerView parent) {
		adBannerView = parent;
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(adBannerView.getContext());
		textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, adBannerView.getTextSize());
		if(adBannerView.layoutStyle == 2){
			textView.setLines(3);
		}else{
			textView.setLines(2);
		}
		textView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return textView;
	}
}
