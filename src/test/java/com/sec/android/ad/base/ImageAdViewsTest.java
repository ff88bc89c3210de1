/*
 * Tests the image-based ad views (text and icon banners, the carousel and the standard view)
 * against a local server that makes a PNG for each /wN.png path. Each test sets an AdConfig on a
 * view, waits in settle until the image loads have called back and the handler messages have
 * arrived, and then checks the codes sent (7 for loaded, 9 for failed). After that it checks the
 * view tree or moves the main looper clock forward to watch text and images rotate.
 */
package com.sec.android.ad.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import com.cyvomex.view.Pages;
import com.sec.android.ad.config.AdConfig;
import com.sec.android.ad.util.AdImageLoader;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

/** Banner, carousel and standard views as AdContainer drives them; images /wN.png (N pixels wide) come from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageAdViewsTest.RealViewAnimator.class)
public class ImageAdViewsTest {

	/**
	 * A new server for each test, stopped in tearDown so that ports are not left open.
	 */
	private HttpServer server;
	private String base;
	/**
	 * The what codes of the messages the views send, in order.
	 */
	private final List<Integer> sent = new ArrayList<>();
	private Handler handler;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		};
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			if (path.startsWith("/w")) {
				// For "/w12.png", substring(2, length - 4) gives "12", so the reply is a 12×1 PNG
				// and its width says which URL was loaded.
				ImageIO.write(new BufferedImage(Integer.parseInt(path.substring(2, path.length() - 4)), 1, BufferedImage.TYPE_INT_RGB), "png", png);
			}
			// Any other path writes nothing, so it gets a 404 with length -1, which means no body.
			ex.sendResponseHeaders(png.size() > 0 ? 200 : 404, png.size() > 0 ? png.size() : -1);
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		// The base URL ends in "/", so tests append names such as "w5.png" straight to it.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Waits until the image loads started so far have called back (the loaders run one after another). */
	private void settle() throws Exception {
		boolean[] done = {false};
		// A loader with index 0 and an empty URL is queued behind those already started; its
		// callback only sets the flag that Pages.await polls.
		new AdImageLoader(0, (i, d) -> done[0] = true, false).execute("");
		Pages.await(() -> done[0]);
		// Idling once more delivers the handler messages that earlier loader callbacks posted to
		// the main looper.
		ShadowLooper.idleMainLooper();
	}

	private AdConfig config(int type, int width, int height, String name, String extra) {
		AdConfig config = new AdConfig();
		config.setAdType(type);
		config.setAdWidth(width);
		config.setAdHeight(height);
		config.setAdName(name);
		config.setExtraData(extra);
		return config;
	}

	/**
	 * The bitmap width is the N of the /wN.png the view shows.
	 */
	private static int width(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Moves the main looper clock forward and runs every task that falls due within that time.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void textBannerReportsLoadedAndShowsTitleInItsColours() throws Exception {
		AdBannerView view = new AdBannerView(context, handler, 320, 50);
		AdConfig config = config(1, 320, 50, "", base + "w5.png");
		config.setAdTemplate("Cats");
		config.setBackgroundColor("#112233");
		config.setTextColor("#445566");
		config.setBorderColor("#778899");
		view.setAdData(config);
		settle();
		// Type 1 with a single image (the extra data) is expected to report loaded once.
		assertEquals(List.of(7), sent);
		assertEquals(0, view.getChildCount());
		// The banner has no children until onReady adds the text layout.
		view.onReady();
		ViewGroup text = (ViewGroup) view.getChildAt(0);
		TextView title = (TextView) text.getChildAt(0);
		assertEquals("Cats", title.getText().toString());
		// The test expects the title in the border colour and a gradient that runs from the
		// background colour to the text colour.
		assertEquals(0xFF778899, title.getCurrentTextColor());
		assertArrayEquals(new int[] {0xFF112233, 0xFF445566}, ((GradientDrawable) text.getBackground()).getColors());
	}

	/** The host's own ViewAnimator shadow keeps a second displayed index that TextSwitcher.setText does not read: run the real one. */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	@Test
	public void iconBannerTogglesTitleAndDescriptionEveryFiveSeconds() throws Exception {
		AdBannerView view = new AdBannerView(context, handler, 320, 50);
		// Type 6 takes two images, from the name and from the extra data.
		AdConfig config = config(6, 320, 50, base + "w1.png", base + "w2.png");
		config.setAdTemplate("Title");
		config.setAdLabel("Description");
		view.setAdData(config);
		settle();
		assertEquals(List.of(7), sent);
		ShadowChoreographer.setPaused(true); // the slide-in frames run on the looper clock instead of moving it on
		view.onReady();
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			shown[i] = ((TextView) view.textSwitcher.getCurrentView()).getText().toString();
			// Samples are taken at 0, 4999, 5000 and 9999 ms, so the switch falls exactly at 5000
			// ms; the loop ends at 10000 ms, where the title is back.
			idle(i % 2 == 0 ? 4999 : 1);
		}
		assertArrayEquals(new String[] {"Title", "Title", "Description", "Description"}, shown);
		assertEquals("Title", ((TextView) view.textSwitcher.getCurrentView()).getText().toString());
		// the next ad, without a description, keeps its title
		config.setAdTemplate("Next");
		// An empty label means there is no description to switch to.
		config.setAdLabel("");
		view.setAdData(config);
		settle();
		view.onReady();
		idle(5000);
		assertEquals("Next", ((TextView) view.textSwitcher.getCurrentView()).getText().toString());
	}

	@Test
	public void bannerWaitsForOneImageOfATextAdAndTwoOfAnIconAd() throws Exception {
		// Each case gives the ad type, then the image paths used as name and as extra data, where
		// an empty path becomes an empty URL.
		String[][] cases = {{"6", "w1.png", "none.png"}, {"6", "none.png", "none.png"}, {"1", "", "none.png"}, {"1", "", ""}};
		for (String[] c : cases) {
			AdBannerView view = new AdBannerView(context, handler, 320, 50);
			view.setAdData(config(Integer.parseInt(c[0]), 320, 50, c[1].isEmpty() ? "" : base + c[1], c[2].isEmpty() ? "" : base + c[2]));
			settle();
		}
		// a missing image fails once; a text ad without image is loaded at once
		assertEquals(List.of(9, 9, 9, 7), sent);
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp-mdpi")
	public void bannerSizeComesFromTheAdsWidthAndHeight() {
		// Each row gives width, height and expected text size; at mdpi one dp is one pixel, and
		// 500×60 falls back to the same 14 as 320×50.
		int[][] sizes = {{320, 50, 14}, {640, 100, 17}, {728, 90, 18}, {300, 250, 21}, {500, 60, 14}};
		for (int[] s : sizes) {
			// No handler is passed, and nothing is loaded, because the config has no image URLs.
			AdBannerView view = new AdBannerView(context, null, s[0], s[1]);
			view.setAdData(config(6, s[0], s[1], "", ""));
			assertEquals(s[0] + "x" + s[1], s[2], ((TextView) view.textSwitcher.getCurrentView()).getTextSize(), 0);
		}
	}

	/** A carousel of the first image and the given items, ready after its loads; then shows which image each 5 seconds brings. */
	private AdCarousel carousel(AdConfig config, String... items) throws Exception {
		// The arguments are two 320×50 sizes and the background colour 0xffffff.
		AdCarousel view = new AdCarousel(context, handler, 320, 50, 320, 50, 0xffffff);
		for (String item : items) {
			config.getItems().getItems().add(base + item);
		}
		// The count includes the first image, which comes from the ad name, so two items give a
		// count of 3.
		config.getItems().setCount(items.length + 1);
		view.setAdData(config);
		settle();
		// onReady starts the 5-second rotation that assertCycle steps through.
		view.onReady();
		return view;
	}

	private static void assertCycle(AdCarousel view, int... widths) {
		for (int expected : widths) {
			idle(5000);
			// The image being shown is taken from the last child of the carousel.
			ViewGroup front = (ViewGroup) view.getChildAt(view.getChildCount() - 1);
			assertEquals(expected, width((ImageView) front.getChildAt(0)));
		}
	}

	@Test
	public void carouselShowsTheNextImageEveryFiveSecondsWrappingRound() throws Exception {
		AdCarousel view = carousel(config(7, 320, 50, base + "w1.png", ""), "w2.png", "w3.png");
		assertEquals(List.of(7), sent);
		// After 5, 10, 15 and 20 s the front shows w1, w2, w3, then w1 again.
		assertCycle(view, 1, 2, 3, 1);
	}

	@Test
	public void carouselSkipsMissingImagesAndFailsWithoutTheFirst() throws Exception {
		AdConfig config = config(7, 320, 50, base + "w1.png", "");
		AdCarousel view = carousel(config, "none.png", "w3.png");
		assertEquals(14800, view.getRefreshRate());
		// none.png is left out of the rotation, so it runs w1, w3, w1, w3.
		assertCycle(view, 1, 3, 1, 3);
		// Without its first image the whole carousel is expected to fail with 9.
		config.setAdName(base + "none.png");
		view.setAdData(config);
		settle();
		assertEquals(List.of(7, 9), sent);
	}

	@Test
	public void standardViewShowsItsImageOrFails() throws Exception {
		StandardAdView view = new StandardAdView(context, handler, 320, 50);
		view.setAdData(config(2, 320, 50, base + "w4.png", ""));
		settle();
		// The image view is the standard view's first child, and it shows the 4-pixel-wide image.
		assertEquals(4, width((ImageView) view.getChildAt(0)));
		view.setAdData(config(2, 320, 50, base + "none.png", ""));
		settle();
		assertEquals(List.of(7, 9), sent);
	}
}
