/*
 * Wraps the parent view for an expandable ad. setAdData stores the config and params, and
 * preloadAd builds the content URL from them and loads it. Messages from the parent view go to a
 * UiMessageHandler, which passes progress and close signals on to the handler given through
 * setActivityHandler, so that handler must be set before loading.
 */
package com.sec.android.ad.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mraid.controller.view.ExpandController;
import com.cyvomex.view.CyvomexView;
import com.sec.android.ad.AdParams;
import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.util.Logger;
import com.sec.android.ad.vast.AdCache;

public class AdMraidExpandable extends CyvomexView implements AdView{

	private UiMessageHandler messageHandler = new UiMessageHandler(this);
	AdConfig adInfo;
	AdParams adParams;
	Handler activityHandler;

	public AdMraidExpandable(Context ctx) {
		super(ctx);
		setSendMessageListener(messageHandler);
	}

	@Override
	public void setMode(int modeOf300x250) {}

	public void setAdData(AdConfig adInfo, AdParams params) {
		this.adInfo = adInfo;
		this.adParams = params;
	}
	
	private ExpandController mraidController;

	@Override
	public void obtainMainView(View view) {}

	/**
	 * When a controller is present it is dismissed and false is returned; otherwise the view goes
	 * back in its history if it can, and true is returned.
	 */
	@Override
	public boolean onBackKeyDown(int keyCode) {
		boolean isGoBack = false;
		Logger.debug(false, "BACK Key pressed");

		if (mraidController != null) {
			mraidController.dismiss();
			mraidController = null;
		} else {
			if (canGoBack()) {
				goBack();
			}
			isGoBack = true;
		}
		return isGoBack;
	}

	/**
	 * Records the expand URL by storing an empty string in an AdCache under a key made of a fixed
	 * prefix plus the URL; a null bundle is ignored.
	 */
	@Override
	public void handleExpandParams(Bundle bundle) {
		if (bundle != null) {
			String cacheUrl = bundle.getString("expand_url");

			new AdCache(getContext(), "cktvo").putString("cktvo" + cacheUrl, "");
		}
	}

	@Override
	public void onAdClosed() {
		Logger.info(false, "jb", "expandclse");
	}

	/**
	 * adInfo must be set by setAdData first. The URL joins the base URL, the path and the click
	 * URL, and the vendor check ignores case.
	 */
	@Override
	public void preloadAd() {

		String baseURL = adInfo.getBaseUrl() + adInfo.getUrlPath() + adInfo.getClickUrl();
		
		setSecVendor(adInfo.getVendor().toLowerCase().equals("sec"));
		setClickURL(adInfo.getClickUrl());
		setCodeBase(adInfo.getClickUrl());

		if (messageHandler != null) {
			// show the progress bar
			messageHandler.sendEmptyMessage(21);
		}
		setIsHtmlFileUrl(true);
		loadAdContent(baseURL);
	}

	@Override
	public void showAd() {}

	@Override
	public void onPause() {
		Logger.debug(false, "AdMraidExpandableOnPause()");
	}

	@Override
	public void onResume() {
		Logger.debug(false, "AdMraidExpandableOnResume();");
	}

	@Override
	public void setActivityHandler(Handler activityHandler) {
		Logger.verbose(false, "jb!!", "[AdMraidExpandable] set ActivityHandler");
		this.activityHandler = activityHandler;
	}

}
