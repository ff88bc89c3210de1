/*
 * A transparent web view without scroll bars whose client callbacks share one failed flag.
 * onPageStarted clears the flag, any error sets it, and onPageFinished reports success only while
 * the flag is still clear. HTTP errors count only for the main frame and go through the same error
 * path. As a result, a failed page sends 9 but not 7. The view consumes every touch itself and
 * reports each release as a click.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sec.android.ad.util.Logger;

/**
 * Web view of a small ad: tells its handler 7 when the page is loaded, 9 when it fails and 10 when it is clicked.
 */
public class AdWebView extends WebView {
	private final Handler handler;
	/**
	 * Set by an error during the current load; it keeps onPageFinished from also reporting
	 * success.
	 */
	private boolean failed = false;

	public AdWebView(Context context, Handler handler, int width, int height) {
		super(context);
		this.handler = handler;

		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setBackgroundColor(Color.TRANSPARENT);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		// A wide viewport with overview mode lays the page out at its own width and zooms it out
		// to fit the view.
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);

		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Cleared on each new page, so an error from an earlier load does not block the 7
				// of this one.
				failed = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logger.warn(false, "[AdWebView] error " + errorCode + ": " + description);
				failed = true;
				// Sent on every error, so a page with several errors sends several 9s.
				AdWebView.this.handler.sendEmptyMessage(9);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
				// A failed subresource, such as a missing image, leaves the ad counted as loaded;
				// only the page itself can fail it.
				if (request.isForMainFrame()) {
					onReceivedError(view, response.getStatusCode(), response.getReasonPhrase(), request.getUrl().toString());
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!failed) {
					AdWebView.this.handler.sendEmptyMessage(7);
				}
			}
		});
	}

	public void loadUrl(String url, int width, int height) {
		resize(width, height);
		loadUrl(url);
	}

	public void resize(int width, int height) {
		// Relies on layout params already being set, as the constructor does; the same params
		// object is changed and set again so that the layout is redone.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP counts, so one tap sends one 10. Because true is returned without calling
		// super, the page itself never receives touches.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handler.sendEmptyMessage(10);
		}
		return true;
	}
}
