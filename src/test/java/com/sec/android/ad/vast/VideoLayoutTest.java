/*
 * Robolectric tests that drive VideoLayout through its ad-then-content cycle. A local AdServerStub
 * acts as the HTTP proxy, and ShadowMediaPlayer supplies fake media chosen per data source. Each
 * test wires the layout through play() the way its host screen would. It then moves the main
 * looper's clock with idle(), or polls with await(), until a message code, a tracking hit or a
 * player state appears. Two recording handlers keep every message code in arrival order, so the
 * tests can assert exact code sequences. setUp starts the server and the media provider; tearDown
 * stops the server and clears the JVM's http proxy properties.
 */
package com.sec.android.ad.vast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.SeekBar;
import android.widget.TextView;
import com.sec.android.ad.base.AdWebView;
import com.sec.android.ad.config.AdSize;
import com.sec.android.ad.config.DeviceInfo;
import com.zenradex.catbubbles.HostDisplay;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDisplay.class)
public class VideoLayoutTest {
	AdServerStub server;
	/**
	 * JUnit builds a new instance for each test, so every test gets its own activity and a layout
	 * constructed against it.
	 */
	Activity activity = Robolectric.setupActivity(Activity.class);
	VideoLayout layout = new VideoLayout(activity);
	/**
	 * toActivity receives the codes posted to the activity handler, and notified receives those
	 * posted to the notification listener, in the order the main looper delivers them.
	 */
	List<Integer> toActivity = new ArrayList<>(), notified = new ArrayList<>();

	/** A streamed video: the player reports its buffer every half second, as over HTTP. */
	static MediaInfo media(int ms) {
		// Zero preparation delay, so the player is prepared as soon as the looper runs.
		MediaInfo info = new MediaInfo(ms, 0);
		// Schedules a 100 percent buffering report at every 500 ms offset, so a 15000 ms clip gets
		// reports at 0, 500, ..., 14500, which is 30 events; the listener is read from the
		// player's private field by reflection.
		for (int t = 0; t < ms; t += 500)
			info.scheduleEventAtOffset(t, (mp, shadow) -> ((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers
					.getField(mp, "mOnBufferingUpdateListener")).onBufferingUpdate(mp, 100));
		return info;
	}

	@Before
	public void setUp() throws Exception {
		server = AdServerStub.start();
		server.useAsProxy();
		// The 452 media URL gets the failing clip, the 450 URL gets a 15 s clip, and every other
		// source, content included, gets 30 s.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(DataSource.toDataSource("http://ads.example/media/452.mp4"))
				? bad() : media(ds.equals(DataSource.toDataSource("http://ads.example/media/450.mp4")) ? 15000 : 30000));
	}

	static MediaInfo bad() {
		MediaInfo info = media(30000);
		// The same 30 s stream, except that one second in, the player raises an unknown error with
		// an IO extra.
		info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		return info;
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	Handler recorder(List<Integer> list) {
		// The handler is bound to the main looper, so messages are recorded only when a test idles
		// that looper.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				list.add(msg.what);
			}
		};
	}

	/** As the ad's screen does: play data, mode, handlers, shown and resumed, preload and show. */
	void play(int mode, String id, boolean adOnly) {
		// The same id serves as the device's app id and the request id; the tracking paths
		// asserted later carry that id.
		DeviceInfo device = new DeviceInfo();
		device.setDeviceHash("0123456789ABCDEF0123456789ABCDEF");
		device.setAppId(id);
		layout.setPlayData(new AdRequest(id, AdSize.BANNER_320x50, adOnly), device, "Content");
		layout.setVideoContent("http://ads.example/media/content.mp4");
		layout.setMode(mode);
		layout.setActivityHandler(recorder(toActivity));
		layout.setNotificationListener(recorder(notified));
		activity.setContentView(layout);
		layout.onResume();
		layout.preloadAd();
		layout.showAd();
	}

	void await(BooleanSupplier condition) throws InterruptedException {
		// Each pass runs 10 ms of fake main-looper time and sleeps 10 ms of real time, so the
		// server's network threads can answer between passes; fails after 10 s of wall-clock time.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(10);
		}
	}

	void idle(int ms) {
		// Runs every main-looper task due within the next ms of fake time, including the scheduled
		// media events.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void awaitHit(String path) throws InterruptedException {
		await(() -> server.getHits(path) > 0);
	}

	<T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	String text(Object o, String name) {
		return ((TextView) field(o, name)).getText().toString();
	}

	void touch(View v, int action) {
		// One event at (1,1) with down and event times of 0; idling afterwards runs anything the
		// touch posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void adPlaysTracksAndClosesAtItsEnd() throws Exception {
		play(17, "450", true);
		// Code 7 arriving on the notification listener is the point at which every ad test starts
		// checking the running ad.
		await(() -> notified.contains(7));
		assertTrue(layout.videoView.isPlaying());
		idle(2000);
		// Two seconds into the 15 s clip, the time text shows 00:02 of 00:15 and the skip
		// countdown reads 3.
		assertEquals("00:02 / 00:15", text(layout.adLayout, "durationText"));
		assertEquals("Skip in 3", text(layout.adLayout, "skipText"));
		awaitHit("/impression/450");
		awaitHit("/track/450/start");
		// 2000 + 13500 = 15500 ms, past the 15000 ms duration, so the completion and all quartile
		// events fire.
		idle(13500);
		for (String e : new String[] { "firstQuartile", "midpoint", "thirdQuartile", "complete" })
			awaitHit("/track/450/" + e);
		assertEquals(List.of(21, 22, 11), toActivity);
	}

	@Test
	public void skipButtonAppearsAtTheSkipOffsetAndSkipsToTheContent() throws Exception {
		// With mode 16, the layout stays open after the ad; unlike mode 17, it ends with no code
		// 11.
		play(16, "450", true);
		await(() -> notified.contains(7));
		View skip = field(layout.adLayout, "skipButton");
		idle(4000);
		assertEquals(View.GONE, skip.getVisibility());
		// At 4 s the button is hidden, and this click must leave contentType unchanged.
		skip.performClick();
		// By 5.5 s the skip offset has passed and the button shows.
		idle(1500);
		assertEquals(View.VISIBLE, skip.getVisibility());
		assertEquals(1001, layout.contentType);
		skip.performClick();
		// The second click switches to the content (contentType 1002), and the activity handler
		// has seen only 21 and 22, with no close code.
		await(() -> layout.contentType == 1002 && layout.videoView.isPlaying());
		assertEquals(View.VISIBLE, layout.bottomView.getVisibility());
		assertEquals(List.of(21, 22), toActivity);
	}

	@Test
	public void anAdThatEndsMovesOnToTheContent() throws Exception {
		play(16, "450", true);
		await(() -> notified.contains(7));
		// 15500 ms runs past the 15 s ad, so the layout moves to the content without a skip.
		idle(15500);
		await(() -> layout.contentType == 1002 && layout.videoView.isPlaying());
		assertEquals(View.VISIBLE, layout.bottomView.getVisibility());
	}

	@Test
	public void clickToVideoPlaysWithItsSkipButton() throws Exception {
		play(1000, "450", true);
		await(() -> layout.videoView.isPlaying());
		// In mode 1000 the countdown text is hidden, and one skip click closes at once with 21,
		// 22, 11.
		assertEquals(View.GONE, ((View) field(layout.adLayout, "skipText")).getVisibility());
		((View) field(layout.adLayout, "skipButton")).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(21, 22, 11), toActivity);
	}

	@Test
	public void failedRequestReportsAndCloses() throws Exception {
		play(17, "999", true);
		// Re-pointing the listener after play() merges both handlers into one list, so the failure
		// code 9 shows between 21 and 11.
		layout.setNotificationListener(recorder(toActivity));
		await(() -> toActivity.contains(11));
		assertEquals(List.of(21, 9, 11), toActivity);
	}

	@Test
	public void keysScreenAndPauseActOnThePlayer() throws Exception {
		play(17, "450", true);
		await(() -> notified.contains(7));
		AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Each volume key moves STREAM_MUSIC by one step, from 5 to 6 and back to 5, and
		// volumeText follows it.
		layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("6", text(layout.adLayout, "volumeText"));
		layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Touching the icon opens the volume panel; setting the bar to 9 sets the stream volume to
		// 9.
		touch(field(layout.adLayout, "volumeIcon"), MotionEvent.ACTION_DOWN);
		assertTrue(field(layout.adLayout, "volumePanelVisible"));
		((SeekBar) field(layout.adLayout, "volumeBar")).setProgress(9);
		ShadowLooper.idleMainLooper();
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Screen-off pauses the player and user-present resumes it; onPause and onResume do the
		// same.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertFalse(layout.videoView.isPlaying());
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertTrue(layout.videoView.isPlaying());
		layout.onPause();
		assertFalse(layout.videoView.isPlaying());
		layout.onResume();
		assertTrue(layout.videoView.isPlaying());
		idle(3000);
		// Tearing down the surface stops playback. Recreating it restarts the player at the
		// position it held, within 50 ms of 3000.
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) layout.videoView.getHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceDestroyed(holder);
		assertFalse(layout.videoView.isPlaying());
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
		await(() -> layout.videoView.isPlaying());
		assertEquals(3000, layout.videoView.getCurrentPosition(), 50);
		// The back key closes the ad with the same 21, 22, 11 sequence as a normal end.
		layout.onBackKeyDown(KeyEvent.KEYCODE_BACK);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(21, 22, 11), toActivity);
	}

	@Test
	public void surfaceLostWhileTheAdPreparesStartsItAsNew() throws Exception {
		// Each clip takes 500 ms to prepare, so the surface is lost while the player exists but is
		// not yet prepared.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(15000, 500));
		play(17, "450", true);
		await(() -> field(layout.videoView, "mediaPlayer") != null);
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) layout.videoView.getHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceDestroyed(holder);
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
		await(() -> notified.contains(7));
		assertEquals(View.VISIBLE, layout.adLayout.getVisibility());
	}

	@Test
	public void contentShowsItsOverlayBanner() throws Exception {
		play(18, "453", true);
		View banner = field(layout.overlayView, "banner");
		AdWebView web = field(banner, "banner");
		// Robolectric loads no pages, so the success callbacks are fired by hand to let the banner
		// appear.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		await(() -> layout.videoView.isPlaying());
		assertEquals("http://ads.example/overlay/453.html", shadowOf(web).getLastLoadedUrl());
		idle(1000);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// A tap on the banner starts an activity for the click URL.
		touch(web, MotionEvent.ACTION_UP);
		assertEquals("http://ads.example/click/453", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity.getApplication()).checkActivities(true); // no installed app takes the link
		// With activity checks on and nothing to handle the link, this second tap must not throw.
		touch(web, MotionEvent.ACTION_UP);
		shadowOf(activity.getApplication()).checkActivities(false);
		View open = field(layout.overlayView, "openIcon");
		((View) field(banner, "closeButton")).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.VISIBLE, ((View) open.getParent()).getVisibility());
		touch(open, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The reopened banner is still showing 14 s later and gone by 15.5 s.
		idle(14000);
		assertEquals(View.VISIBLE, banner.getVisibility());
		idle(1500);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void contentControlsActOnThePlayer() throws Exception {
		play(18, "453", true);
		await(() -> layout.videoView.isPlaying());
		AdWebView web = field(field(layout.overlayView, "banner"), "banner");
		// A load error is reported as notification 9, after the 7 sent when the content started.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", shadowOf(web).getLastLoadedUrl());
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(7, 9), notified);
		// an error page from the server is a failure too
		String page = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
		shadowOf(web).getWebViewClient().onReceivedHttpError(web, new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(page); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Map.of(); }
		}, new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", Map.of(), null));
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(7, 9, 9), notified);
		View bottomBar = field(layout.bottomView, "bottomBar");
		// A touch shows the bottom bar, and it hides itself within 3 s.
		touch(layout, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, bottomBar.getVisibility());
		idle(3000);
		assertEquals(View.GONE, bottomBar.getVisibility());
		View play = field(layout.bottomView, "playButton");
		// The first click pauses the player and shows the background view; the second resumes it.
		play.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(layout.videoView.isPlaying());
		assertEquals(View.VISIBLE, layout.backgroundView.getVisibility());
		play.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(layout.videoView.isPlaying());
		SeekBar bar = (SeekBar) layout.bottomView.getBottomProgressbar();
		// A user change to 20000 seeks to 20000 ms. The row's first and third children then step
		// back and forward 10 s: 20000 to 10000, then to 20000.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20000, true);
		ShadowLooper.idleMainLooper();
		assertEquals(20000, layout.videoView.getCurrentPosition());
		ViewGroup row = (ViewGroup) play.getParent();
		row.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(10000, layout.videoView.getCurrentPosition());
		row.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(20000, layout.videoView.getCurrentPosition());
		ViewGroup top = field(layout.bottomView, "topBar");
		((ViewGroup) top.getChildAt(1)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(21, 22, 11), toActivity);
	}

	@Test
	public void badMediaWrongModesAndEmptyPlaylistClose() throws Exception {
		// Each case is id, mode and the request flag; every case must close (11) and report 9.
		Object[][] cases = { { 17, "452", true }, { 17, "453", true }, { 18, "450", true }, { 17, "450", false } };
		for (Object[] c : cases) {
			// A fresh layout and cleared lists for each case keep codes from the previous case
			// out.
			layout = new VideoLayout(activity);
			toActivity.clear();
			notified.clear();
			play((Integer) c[0], (String) c[1], (Boolean) c[2]);
			await(() -> toActivity.contains(11));
			// Lets notifications that land after the close, such as the 452 clip's error at 1 s,
			// reach the list.
			idle(1500);
			assertTrue(c[1] + " " + notified, notified.contains(9));
		}
		layout = new VideoLayout(activity);
		toActivity.clear();
		// No ad size, no content URL, an empty DeviceInfo, and no preload or resume: showAd
		// followed by showVideo records only 21 then 11.
		layout.setPlayData(new AdRequest("450", null, true), new DeviceInfo(), null);
		layout.setMode(17);
		layout.setActivityHandler(recorder(toActivity));
		layout.showAd();
		layout.showVideo();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(21, 11), toActivity);
	}
}
