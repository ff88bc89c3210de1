/*
 * Drives AdContainer the way an activity would. It builds all five ad views once, and for each ad
 * type it picks one, attaches it to a RelativeLayout and loads or controls it. It checks which
 * view class each type selects, which handler codes the loads report, and how lifecycle and
 * ad-cycle calls reach the WebView and the main looper's schedule.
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

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.cyvomex.view.Pages;
import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.config.AdSize;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
	/**
	 * Collects the what code of every message the container's views send, in arrival order.
	 */
	final List<Integer> got = new ArrayList<>();
	final Context context = RuntimeEnvironment.getApplication();
	final AdContainer container = new AdContainer();
	final AdConfig config = new AdConfig();
	final RelativeLayout layout = new RelativeLayout(context);

	@Before
	public void setUp() {
		// The handler is bound to the main looper, so messages are only delivered when that looper
		// is idled, which Pages.await does between polls.
		Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.what));
		container.createTextBanner(context, handler, 320, 50);
		container.createCarousel(context, handler, 100, 50, 320, 50, Color.BLACK);
		container.createStandardView(context, handler, 320, 50);
		container.createExpandableView(context, handler, 320, 50);
		container.createRichMediaView(context, handler, 320, 50);
	}

	/**
	 * selectView must come after the create calls in setUp, which build every view it can pick;
	 * the picked view is the first child of the first child that attachTo adds to the layout.
	 */
	ViewGroup show(int type) {
		config.setAdType(type);
		container.selectView(config);
		container.setBannerColor(context, 50, Color.BLACK, AdSize.BANNER_320x50);
		layout.removeAllViews();
		container.attachTo(layout);
		return (ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
	}

	/**
	 * The ad views used here keep their WebView as their first child.
	 */
	WebView webIn(ViewGroup view) {
		return (WebView) view.getChildAt(0);
	}

	@Test
	public void picksTheViewForEachAdType() {
		// Types and expected classes pair by index: 1 and 6 give a banner, 2 and 8 the standard
		// view, 7 the carousel, 91 and 92 the expandable view and 94 rich media.
		int[] types = { 1, 6, 2, 8, 7, 91, 92, 94 };
		Class<?>[] views = { AdBannerView.class, AdBannerView.class, StandardAdView.class, StandardAdView.class,
				AdCarousel.class, ExpandableAdView.class, ExpandableAdView.class, RichMediaAdView.class };
		for (int i = 0; i < types.length; i++) {
			assertEquals(views[i], show(types[i]).getClass());
		}
	}

	@Test
	public void loadsTheRichMediaAndExpandableAdsReportingSuccessOrFailure() throws Exception {
		String base = Pages.serve("<p>rich</p>");
		config.setContentUrl(base + "/rich.html");
		// Robolectric's WebView does not fetch pages, so the shadow is told to run the page-load
		// callbacks when loadAd loads the page.
		shadowOf(webIn(show(94))).performSuccessfulPageLoadClientCallbacks();
		container.loadAd(config);
		Pages.await(() -> got.size() == 1);
		config.setBaseUrl(base);
		// Pages answers /missing with 404, so this load is expected to report 9 instead of 7.
		config.setUrlPath("/missing");
		show(91);
		container.loadAd(config);
		Pages.await(() -> got.size() == 2);
		config.setUrlPath("/expand.html");
		shadowOf(webIn(show(92))).performSuccessfulPageLoadClientCallbacks();
		container.loadAd(config);
		Pages.await(() -> got.size() == 3);
		// The two successful loads report 7, and the 404 in between reports 9.
		assertEquals(List.of(7, 9, 7), got);
	}

	@Test
	public void passesPauseResumeStartStopAndReadyOn() {
		WebView web = webIn(show(94));
		container.onPause();
		container.onResume();
		assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
		show(7);
		// Pending tasks from the attach are run first, so that the next scheduled task read below
		// is the one onReady posts.
		ShadowLooper.idleMainLooper();
		container.onReady();
		// onReady is expected to schedule the next ad 5000 ms from the current looper time.
		long cycle = SystemClock.uptimeMillis() + 5000;
		assertEquals(cycle, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		container.startAds();
		// The test expects a reading of 0 right after startAds, and stopAds puts the 5-second task
		// back as the next one.
		assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		container.stopAds();
		assertEquals(cycle, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
	}
}
