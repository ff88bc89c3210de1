package com.zenradex.catbubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stands in for the ad banner service's view, which can't be had here: a plain banner that
 * shows and hides itself. Callable from any thread: it posts to the UI thread.
 */
public class BannerAd extends TextView {

	public BannerAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setShown(View.VISIBLE);
	}

	public void hide() {
		setShown(View.GONE);
	}

	private void setShown(final int visibility) {
		post(new Runnable() {
			@Override
			public void run() {
				setVisibility(visibility);
			}
		});
	}
}
