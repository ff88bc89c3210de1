/*
 * Robolectric tests of CyvomexView. They drive the view through request, load calls and its web
 * clients, and record each message code it sends in got. The codes seen are 7 after a page loads,
 * 9 when a load fails, 10 for an open and 11 when close hides the ad. ask drains the main looper
 * after each request, so the view's messages arrive before the asserts. Pages.serve and
 * Pages.await give a served page and a way to wait for results produced off the test thread.
 */
package com.cyvomex.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class CyvomexViewTest {
	/**
	 * Message codes in the order they arrived. Each test compares the exact list.
	 */
	final List<Integer> got = new ArrayList<>();
	Activity activity;
	CyvomexView view;
	ShadowWebView web;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new CyvomexView(activity);
		activity.setContentView(view);
		web = shadowOf(view);
		// The handler runs on the main looper, so codes appear only after that looper is idled.
		view.setSendMessageListener(new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
	}

	void ask(String name, String value) {
		view.request(name, value);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void loadsThePageWithItsScriptAndReportsIt() throws Exception {
		String url = Pages.serve("<p>ad</p>") + "/ad.html";
		// Makes the shadow WebView run its page-load callbacks, which the view needs before it
		// sends 7.
		web.performSuccessfulPageLoadClientCallbacks();
		view.loadUrl(url);
		Pages.await(() -> got.contains(7));
		// The page's HTML is loaded with the view's script in front of it. The page's own URL is
		// the base, so relative links resolve against it.
		assertEquals(CyvomexView.SCRIPT + "<p>ad</p>", web.getLastLoadDataWithBaseURL().data);
		assertEquals(url, web.getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(view.isLoaded());
	}

	@Test
	public void aMissingPageOrAStalledLoadFails() throws Exception {
		view.loadUrl(Pages.serve("") + "/missing");
		Pages.await(() -> got.contains(9));
		assertEquals(List.of(9), got);
		assertFalse(view.isLoaded());
		got.clear();
		// The backlog is 1, so the connection is accepted but nothing ever answers, and only the
		// stall can end the load.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			view.loadUrl("http://127.0.0.1:" + silent.getLocalPort() + "/ad.html"); // takes the request, never answers
			Pages.await(() -> got.contains(9));
		}
		assertEquals(List.of(9), got);
		got.clear();
		long start = System.currentTimeMillis();
		view.loadAdContent("<p>ad</p>"); // Robolectric's page never progresses
		Pages.await(() -> got.contains(9));
		// The stalled load fails only after at least 3000 ms have passed.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(List.of(9), got);
		// A finish that arrives after the failure sends no 7 and does not mark the page loaded.
		web.getWebViewClient().onPageFinished(view, null); // the stopped page ends after all
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(9), got);
		assertFalse(view.isLoaded());
		// a slow load that pauses between its steps goes on
		got.clear();
		LoadProgressWatcher watcher = new LoadProgressWatcher();
		watcher.view = view;
		// Progress goes 10, 20, 30 and 40, with the watcher run twice at each step. Since progress
		// moves between pairs of runs, no failure is reported.
		for (int progress = 10; progress < 50; progress += 10) {
			web.getWebChromeClient().onProgressChanged(view, progress);
			watcher.run();
			watcher.run();
		}
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(), got);
	}

	@Test
	public void expandOpensTheOverlayCloseShutsItThenHidesTheAd() throws Exception {
		web.performSuccessfulPageLoadClientCallbacks();
		view.loadAdContent("<p>ad</p>");
		Pages.await(() -> got.contains(7));
		View root = view.getRootView();
		// Expanding adds overlay id 101 to the root with a WebView on the URL, and makes the ad
		// view invisible.
		ask("expand", "http://127.0.0.1/big.html");
		ViewGroup overlay = root.findViewById(101);
		assertEquals("http://127.0.0.1/big.html", shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertTrue(view.isExpanded());
		// A second expand while expanded is followed by close. Close removes the overlay and
		// brings back the visible ad, which is then neither expanded nor hidden.
		ask("expand", "http://127.0.0.1/twice.html");
		ask("close", null);
		assertNull(root.findViewById(101));
		assertEquals(View.VISIBLE, view.getVisibility());
		assertFalse(view.isExpanded() || view.isHidden());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Close while not expanded hides the ad, marks it hidden and stops location updates.
		ask("location", "start");
		ask("close", null);
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(view.isHidden());
		assertFalse(view.isLocationEnabled());
		// Once the ad is hidden, expand opens nothing, and only 7 and 11 were ever sent.
		ask("expand", "http://127.0.0.1/big.html");
		assertNull(root.findViewById(101));
		assertEquals(List.of(7, 11), got);
	}

	@Test
	public void navigationLabelsNavigate() {
		web.pushEntryToHistory("http://127.0.0.1/1");
		web.pushEntryToHistory("http://127.0.0.1/2");
		// "BACK" shows the labels match in any case. "none" and "jump" do nothing.
		for (String label : new String[] { "BACK", "forward", "refresh", "none", "jump" }) {
			ask(label, null);
		}
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(1, web.getGoForwardInvocations());
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void locationUpdatesReachTheAdUntilStopped() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager lm = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(52.5);
		at.setLongitude(13.25);
		ask("location", "start");
		assertTrue(view.isLocationEnabled());
		lm.simulateLocation(at);
		ShadowLooper.idleMainLooper();
		// A fix reaches the page as a JavaScript call with its latitude and longitude.
		assertTrue(web.getLastEvaluatedJavascript().startsWith("cyvomex.onLocation({lat:52.5,lon:13.25,"));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ShadowLooper.idleMainLooper();
		// Disabling the provider sends null to the page.
		assertEquals("cyvomex.onLocation(null)", web.getLastEvaluatedJavascript());
		ask("location", "stop");
		assertFalse(view.isLocationEnabled());
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.simulateLocation(at);
		ShadowLooper.idleMainLooper();
		// After stop, a new fix sends nothing, so the last call is still the null.
		assertEquals("cyvomex.onLocation(null)", web.getLastEvaluatedJavascript());
	}

	@Test
	public void openReportsAClickAndOpensInTheBrowserOrForTheSecVendorInTheView() {
		view.setClickURL("http://127.0.0.1/click");
		ask("open", "");
		// An empty value opens the click URL in an outside activity.
		assertEquals("http://127.0.0.1/click", shadowOf(activity).getNextStartedActivity().getDataString());
		// With activity checks on, the link finds no activity to open it. The open is still
		// reported as 10.
		shadowOf(activity.getApplication()).checkActivities(true); // no installed app takes the link
		ask("open", "");
		shadowOf(activity.getApplication()).checkActivities(false);
		view.setSecVendor(true);
		// For this vendor, the link loads inside the view and no activity starts.
		ask("open", "http://127.0.0.1/land");
		assertEquals("http://127.0.0.1/land", web.getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of(10, 10, 10), got);
	}
}
