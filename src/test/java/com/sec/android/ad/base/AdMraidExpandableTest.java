/*
 * Runs AdMraidExpandable, which is itself a WebView, against a page from Pages and records the
 * codes it sends to its activity handler. One test loads a page, then sends expand and two close
 * requests and checks the preference entry kept for the expand URL. The other checks that a 404
 * still ends in the closed code, and that the back key is consumed with or without history.
 */
package com.sec.android.ad.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.cyvomex.view.Pages;
import com.sec.android.ad.AdParams;
import com.sec.android.ad.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class AdMraidExpandableTest {
	final List<Integer> got = new ArrayList<>();
	final Context context = RuntimeEnvironment.getApplication();
	final AdConfig config = new AdConfig();
	/**
	 * Rebuilt in setUp for each test, together with its shadow.
	 */
	AdMraidExpandable ad;
	ShadowWebView web;

	@Before
	public void setUp() throws Exception {
		ad = new AdMraidExpandable(context);
		web = shadowOf(ad);
		ad.setActivityHandler(new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
		// Every path but /missing gets the same small page, so the last requested path shows which
		// URL the ad asked for.
		config.setBaseUrl(Pages.serve("<p>rich</p>"));
		config.setVendor("SEC");
		// setAdData is given the config before the tests set a URL path on it, so the ad has to
		// read the path when preloadAd runs.
		ad.setAdData(config, new AdParams());
	}

	@Test
	public void preloadAdLoadsThePageAndRelaysLoadedAndClosedAndCachesTheExpandUrl() throws Exception {
		config.setUrlPath("/rich/");
		config.setClickUrl("ad.html");
		web.performSuccessfulPageLoadClientCallbacks();
		ad.preloadAd();
		Pages.await(() -> got.contains(22));
		// The URL path and the click URL are joined: "/rich/" + "ad.html" gives "/rich/ad.html".
		assertEquals("/rich/ad.html", Pages.lastPath);
		// The fetched page is handed to loadDataWithBaseURL with the click URL as its base.
		assertEquals("ad.html", web.getLastLoadDataWithBaseURL().baseUrl);
		ad.request("expand", "http://127.0.0.1/big.html");
		ad.request("close", null);
		// A second close in a row is expected to add no further 11 to the list below.
		ad.request("close", null);
		ShadowLooper.idleMainLooper();
		// The preference key is "cktvo" followed by the expand URL, in the preferences file of the
		// same name.
		assertTrue(context.getSharedPreferences("cktvo", 0).contains("cktvohttp://127.0.0.1/big.html"));
		assertEquals(List.of(21, 22, 11), got);
	}

	@Test
	public void aFailedLoadIsRelayedAsClosedAndTheBackKeyGoesBack() throws Exception {
		// The 404 from /missing is still expected to give 21, 22, then 11, the same sequence as a
		// successful load followed by a close.
		config.setUrlPath("/missing");
		ad.preloadAd();
		Pages.await(() -> got.contains(11));
		assertEquals(List.of(21, 22, 11), got);
		assertTrue(ad.onBackKeyDown(KeyEvent.KEYCODE_BACK));
		web.pushEntryToHistory("http://127.0.0.1/1");
		web.pushEntryToHistory("http://127.0.0.1/2");
		// With two history entries the key makes one goBack call; with none it was still reported
		// as handled.
		assertTrue(ad.onBackKeyDown(KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
	}
}
