/*
 * End-to-end tests of the menu's Earn Fish button. A test follows the started intent to the screen
 * the manifest names and runs that screen until it finishes, while AdServerStub answers as the
 * HTTP proxy. It then opens a new Game and reads the fish count from the last text drawn on the
 * game's canvas. The SteppedDisplay shadow holds the game loop at a gate, so the test releases
 * exactly two frames and then stops the loop.
 */
package com.zenradex.catbubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.sec.android.ad.config2.AdConfig;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SteppedDisplay.class)
public class EarnFishTest {

	AdServerStub server;

	@Before
	public void setUp() throws Exception {
		server = AdServerStub.start();
		server.useAsProxy();
		// Every media source is a 15 s clip with no preparation delay, so the ad can play through
		// to completion.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** As a user does: Earn Fish on the menu, the screen the manifest names for it, until it closes; then the coins a new Game shows. */
	String earnFish() throws Exception {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		menu.findViewById(R.id.earn_fish).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		String name = menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// The class is loaded by the name the package manager resolved, so the test follows the
		// manifest rather than a fixed class.
		Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		assertNull("a title bar covers the skip countdown and button", screen.getActionBar());
		// Each pass moves fake time by 100 ms; the test fails after 20 s of wall-clock time if the
		// screen never finishes.
		for (long end = System.currentTimeMillis() + 20000; !screen.isFinishing(); Thread.sleep(5)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Game game = Robolectric.setupActivity(Game.class);
		GameView view = (GameView) ((ViewGroup) game.findViewById(R.id.game_root)).getChildAt(0);
		SteppedDisplay display = Shadow.extract(view);
		// Two frames let the start HUD draw; stopping the loop then freezes the canvas so its last
		// text line can be read.
		display.gate.release(2);
		view.stopLoop();
		ShadowLegacyCanvas canvas = Shadow.extract(display.canvas);
		return canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text;
	}

	@Test
	public void watchedAdAddsTheFishGameShows() throws Exception {
		// Starting from 5 stored coins, a watched ad leaves the HUD showing 15.
		RuntimeEnvironment.getApplication().getSharedPreferences(Game.PREFS, 0).edit().putInt(Game.COINS, 5).commit();
		assertEquals("Score 0 / Fish 15", earnFish());
		assertEquals(1, server.getHits("/track/450/complete"));
	}

	@Test
	public void errorAnswerOrServerDownAddsNone() throws Exception {
		// Restored in finally because publisherId is static and the other test relies on 450.
		AdConfig.publisherId = "999";
		try {
			assertEquals("Score 0 / Fish 0", earnFish());
		} finally {
			AdConfig.publisherId = "450";
		}
		// With the server down, no request reaches it, so the hit count stays at the single
		// request from the 999 run.
		server.stop();
		assertEquals("Score 0 / Fish 0", earnFish());
		assertEquals(1, server.getHits(AdServerStub.REQUEST_PATH));
	}
}
