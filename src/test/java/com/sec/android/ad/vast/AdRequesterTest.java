/*
 * Runs AdRequester and VastParser against AdServerStub, a local ad server used here as the HTTP
 * proxy. The tests check that a request fills the AdRequest with the ad info and its linear and
 * non-linear ads, and that device and listener data end up in the impression URL. They also check
 * that error answers and an unreachable server raise AdException, that tracking and impression
 * URLs reach the server, and how the parser reads VAST text, durations and bad input.
 */
package com.sec.android.ad.vast;

import static org.junit.Assert.*;

import adserver.AdServerStub;
import android.net.Uri;
import com.sec.android.ad.AdException;
import com.sec.android.ad.config.DeviceInfo;
import com.sec.android.ad.listener.AdListener;
import java.io.ByteArrayInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequesterTest {
	private AdServerStub server;
	private final DeviceInfo device = new DeviceInfo();

	@Before
	public void setUp() throws Exception {
		server = AdServerStub.start();
		// tearDown clears http.proxyHost and http.proxyPort, and requests to the ads.example URLs
		// in the answers are counted as hits by this stub.
		server.useAsProxy();
		// Each device and profile value, and each listener value, appears in the params table
		// checked against the impression URL.
		device.setDeviceHash("0123456789ABCDEF0123456789ABCDEF");
		device.setOsVersion("15");
		device.setAppId("450");
		device.getProfile().setTimeZone("Europe/Berlin");
		device.getProfile().setCountry("de");
		device.getProfile().setLanguage("deu");
		device.getProfile().setMcc("262");
		device.getProfile().setMnc("01");
		device.setListener(new AdListener() {
			public String getGender() { return "f"; }
			public int getAge() { return 31; }
			public String getInterests() { return "cats,fish"; }
		});
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void requestAdFillsTheAdRequest() throws Exception {
		AdRequest request = new AdRequest("451", null, false);
		// The placement "451" comes back as parameter s, and the app id "450" as scr.
		AdRequester.requestAd(18, request, device);

		AdInfo info = request.getAdInfo();
		assertEquals("Yarn World", info.adTitle);
		assertEquals(1, info.impressions.size());
		Uri sent = Uri.parse((String) info.impressions.get(0));
		assertEquals("/impression/451", sent.getPath());
		String[][] params = { { "s", "451" }, { "scr", "450" }, { "did", "0123456789ABCDEF0123456789ABCDEF" },
				{ "pv", "15" }, { "tz", "Europe/Berlin" }, { "coc", "de" }, { "lnc", "deu" }, { "mcc", "262" },
				{ "mnc", "01" }, { "gender", "f" }, { "age", "31" }, { "interests", "cats,fish" } };
		for (String[] p : params)
			assertEquals(p[0], p[1], sent.getQueryParameter(p[0]));

		// nextAd hands out the ads in order, so after the linear and the non-linear ad hasNextAd
		// is false.
		LinearAd linear = request.nextAd().linear;
		assertEquals(20, linear.duration);
		assertEquals(10, linear.skipOffset);
		assertEquals("http://ads.example/media/451.mp4", linear.getMediaFiles().mediaFile.source);
		for (String e : new String[] { "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "progress" })
			assertEquals("http://ads.example/track/451/" + e, linear.getTrackingInfo().events.get(e.toLowerCase()));
		assertEquals(10, linear.getTrackingInfo().skipOffset);

		NonLinearCreative overlay = request.nextAd().nonLinearAds.nonLinear;
		assertEquals("http://ads.example/overlay/451.html", overlay.staticResource.mediaUrl);
		assertEquals("http://ads.example/click/451", overlay.clickThrough);
		assertEquals(10, overlay.minSuggestedDuration);
		assertFalse(request.hasNextAd());
		// The stub saw exactly one ad request.
		assertEquals(1, server.getHits("/api/android/1.0/request"));
	}

	@Test
	public void errorAnswersAndUnreachableServerThrow() throws Exception {
		// modes 16 and 17 ask for the app id, not the placement
		device.setAppId("999");
		assertError("404", "no ad for property id 999", 17, "450");
		device.setAppId("");
		assertError("400", "missing property id or device hash", 16, "450");
		server.stop();
		// With the server stopped, the request fails with an AdException that has no code.
		assertError(null, null, 18, "450");
	}

	private void assertError(String code, String message, int mode, String propertyId) {
		// After any failure the request must have no ads to hand out.
		AdRequest request = new AdRequest(propertyId, null, true);
		try {
			AdRequester.requestAd(mode, request, device);
			fail();
		} catch (AdException e) {
			assertEquals(code, e.getCode());
			if (message != null)
				assertEquals(message, e.getMessage());
		}
		assertFalse(request.hasNextAd());
	}

	@Test
	public void trackingEventsAndImpressionsReachTheServer() throws Exception {
		AdRequest request = new AdRequest("450", null, true);
		AdRequester.requestAd(17, request, device);
		TrackingInfo tracking = request.nextAd().linear.getTrackingInfo();
		String[] events = { "start", "firstQuartile", "midpoint", "thirdQuartile", "complete" };
		for (int q = 0; q < 5; q++)
			TrackingDispatcher.fireQuartileEvent(q, tracking);
		// Quartile 12 is expected to fire the progress URL.
		TrackingDispatcher.fireQuartileEvent(12, tracking);
		TrackingDispatcher.fireUrl(11, (String) request.getAdInfo().impressions.get(0));

		for (String e : events)
			awaitHit("/track/450/" + e);
		awaitHit("/track/450/progress");
		awaitHit("/impression/450");
	}

	private void awaitHit(String path) throws InterruptedException {
		// Polls up to 100 times every 50 ms, which is 5 s at most; exactly one hit is required, so
		// each URL must be fired only once.
		for (int i = 0; i < 100 && server.getHits(path) == 0; i++)
			Thread.sleep(50);
		assertEquals(path, 1, server.getHits(path));
	}

	private static AdRequest parse(String inLine) throws AdException {
		AdRequest request = new AdRequest("1", null, true);
		// Wraps the fragment in VAST, Ad and InLine elements so that each test only writes the
		// InLine content.
		VastParser.parseVast(new ByteArrayInputStream(("<VAST><Ad><InLine>" + inLine + "</InLine></Ad></VAST>").getBytes()), request);
		return request;
	}

	@Test
	public void parserRules() throws Exception {
		AdRequest request = parse("\n <AdTitle>\n  Big  Cat \n</AdTitle><Impression> http://a/i </Impression>"
				+ "<Creatives><Creative><Linear skipoffset=\"00:01:05\"><Duration> 01:02:03 </Duration><TrackingEvents>"
				+ "<Tracking event=\"midpoint\"><URL>http://a/m</URL></Tracking>"
				+ "<Tracking event=\"progress\" offset=\"00:00:07\">http://a/p</Tracking></TrackingEvents>"
				+ "<MediaFiles><MediaFile width=\"640\" height=\"360\">\n <URL>\n http://a/v.mp4 \n</URL></MediaFile></MediaFiles>"
				+ "</Linear></Creative><Creative><Linear skipoffset=\"5\"><MediaFiles><MediaFile width=\"1\" height=\"1\">"
				+ " http://a/w.mp4 </MediaFile></MediaFiles></Linear></Creative></Creatives>");
		// Text is trimmed at both ends but kept inside, so "\n  Big  Cat \n" becomes "Big  Cat".
		assertEquals("Big  Cat", request.getAdInfo().adTitle);
		assertEquals("http://a/i", request.getAdInfo().impressions.get(0));
		LinearAd linear = request.nextAd().linear;
		// 01:02:03 gives 3600 + 120 + 3 = 3723 s, and the skipoffset 00:01:05 gives 65.
		assertEquals(3723, linear.duration);
		assertEquals(65, linear.skipOffset);
		assertEquals("http://a/m", linear.getTrackingInfo().events.get("midpoint"));
		// A tracking URL is read either from a URL child or from the element's own text.
		assertEquals("http://a/p", linear.getTrackingInfo().events.get("progress"));
		// The progress offset 00:00:07 gives the tracking info a skip offset of 7, separate from
		// the linear's 65.
		assertEquals(7, linear.getTrackingInfo().skipOffset);
		assertEquals("http://a/v.mp4", linear.getMediaFiles().mediaFile.source);
		assertEquals(640, linear.getMediaFiles().mediaFile.width);
		// a duration without colons counts hours, as parseDuration reads its fields
		linear = request.nextAd().linear;
		assertEquals(5 * 3600, linear.skipOffset);
		assertEquals("http://a/w.mp4", linear.getMediaFiles().mediaFile.source);
		// no skipoffset: not skippable before its end; seconds with a fraction; a NonLinear without minSuggestedDuration
		request = parse("<Creatives><Creative><Linear><Duration>00:00:15.500</Duration></Linear></Creative>"
				+ "<Creative><NonLinearAds><NonLinear id=\"n\"><StaticResource>http://a/o.html</StaticResource>"
				+ "</NonLinear></NonLinearAds></Creative></Creatives>");
		linear = request.nextAd().linear;
		// 00:00:15.500 drops the fraction and gives 15, and with no skipoffset the skip offset
		// equals the duration.
		assertEquals(15, linear.duration);
		assertEquals(15, linear.skipOffset);
		NonLinearCreative overlay = request.nextAd().nonLinearAds.nonLinear;
		assertEquals(0, overlay.minSuggestedDuration);
		assertEquals("http://a/o.html", overlay.staticResource.mediaUrl);
	}

	@Test
	public void parserErrorPaths() {
		// An empty VAST, an unterminated document and a skipoffset of "x" must each raise
		// AdException with no code.
		String[] bad = { "<VAST/>", "<VAST><Ad>", "<VAST><InLine><Creatives><Creative><Linear skipoffset=\"x\"/></Creative></Creatives></InLine></VAST>" };
		for (String xml : bad) {
			try {
				VastParser.parseVast(new ByteArrayInputStream(xml.getBytes()), new AdRequest("1", null, true));
				fail(xml);
			} catch (AdException e) {
				assertNull(e.getCode());
			}
		}
		try {
			// The body's own code E1 is not used: the exception has no code, and its message names
			// only the HTTP status 500.
			VastParser.parseErrorResponse(new ByteArrayInputStream("<error><code>E1</code></error>".getBytes()), 500);
			fail();
		} catch (AdException e) {
			assertNull(e.getCode());
			assertEquals("Http response: 500 error", e.getMessage());
		}
	}
}
