/*
 * Robolectric tests of the menu, the game loop, collisions, scoring and sound. The SteppedDisplay
 * shadow makes GameView wait at a semaphore gate before each frame. display.arrived counts frames
 * that reached the gate, and display.drawn counts frames let through. frames(n) releases n permits
 * and waits until n more frames have drawn and the next one is waiting, so each assertion runs
 * while the loop is parked. The static state in MainActivity.volume, Game.music and Game.sounds is
 * shared across activities, so setUp resets the volume.
 */
package com.zenradex.catbubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SteppedDisplay.class)
public class GameTest {

	private MainActivity menu;
	private ActivityController<Game> controller;
	private Game game;
	private GameView view;
	private SteppedDisplay display;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The volume is static, and tests change it, so each test starts from 0.3.
		MainActivity.volume = 0.3f;
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// display is null when a test never started a game. Flooding the gate lets a parked loop
		// run, so pausing is not left blocked.
		if (display != null) {
			display.gate.release(100000);
			controller.pause();
		}
	}

	/** Start from the menu, resolved through the manifest; returns once the start HUD is drawn. */
	private void startGame() {
		menu.findViewById(R.id.start).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals("com.zenradex.catbubbles.Game", intent.getAction());
		String target = menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		assertEquals(Game.class.getName(), target);
		controller = Robolectric.buildActivity(Game.class, intent).setup();
		game = controller.get();
		view = (GameView) ((ViewGroup) game.findViewById(R.id.game_root)).getChildAt(0);
		display = Shadow.extract(view);
		// Two permits let the first frames draw the HUD; stopLoop then leaves the game waiting for
		// a tap.
		display.gate.release(2);
		view.stopLoop();
	}

	private void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// Each pass runs the main looper's due tasks and parks for 1 ms; fails after 10 s.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			LockSupport.parkNanos(1000000);
		}
	}

	/** Lets n frames through and waits until the next frame is asked for. */
	private void frames(int n) {
		// For example, with drawn 5 and n 1, target is 6, and the wait ends once drawn is at least
		// 6 and arrived is at least 7.
		int target = display.drawn + n;
		display.gate.release(n);
		waitFor(() -> display.drawn >= target && display.arrived > display.drawn);
	}

	private void tap(float x, float y) {
		// Only ACTION_DOWN is sent, which is enough for the view to act on the tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Taps where no button is: a jump in play, a resume otherwise; waits for the loop's first frame. */
	private void tapToPlay() {
		tap(view.getWidth() / 2, view.getHeight() / 2);
		waitFor(() -> display.arrived > display.drawn);
	}

	private void untilGameOver() {
		// The gate is flooded so the loop runs freely until the game-over panel shows. It then
		// stops, and leftover permits are drained so later frames() calls start from zero.
		display.gate.release(100000);
		View panel = game.findViewById(R.id.game_over);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		view.stopLoop();
		display.gate.drainPermits();
	}

	private String lastFrame() {
		ShadowLegacyCanvas canvas = Shadow.extract(display.canvas);
		// The newest text drawn is the HUD line, for example "Score 1 / Fish 1".
		return canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> list(String name) throws Exception {
		// Returns GameView's own list by reflection, so tests can inject obstacles and toasts into
		// the running game.
		java.lang.reflect.Field field = GameView.class.getDeclaredField(name);
		field.setAccessible(true);
		return (List<T>) field.get(view);
	}

	private static String icon(MainActivity activity) {
		// The description holds the drawable resource name followed by a space. That is why the
		// checks use "speaker " to tell it apart from "speaker_mute ".
		return shadowOf(((BitmapDrawable) activity.soundIcon.getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void menuShowsStartEarnFishAndSoundIcon() {
		assertEquals("Start", ((Button) menu.findViewById(R.id.start)).getText().toString());
		assertEquals("Earn Fish", ((Button) menu.findViewById(R.id.earn_fish)).getText().toString());
		assertTrue(menu.soundIcon.isShown());
		assertTrue(icon(menu).contains("drawable/speaker "));
		menu.findViewById(R.id.earn_fish).performClick();
		assertEquals("com.zenradex.catbubbles.EarnFish", shadowOf(menu).getNextStartedActivity().getAction());
	}

	@Test
	public void soundIconMutesAndUnmutesTheMusic() {
		startGame();
		// Muting sets the static volume and the music's left channel to 0; unmuting restores 0.3
		// on both.
		menu.soundIcon.performClick();
		assertEquals(0f, MainActivity.volume, 0f);
		assertTrue(icon(menu).contains("drawable/speaker_mute "));
		assertEquals(0f, ((ShadowMediaPlayer) Shadow.extract(Game.music)).getLeftVolume(), 0f);
		menu.soundIcon.performClick();
		assertEquals(0.3f, MainActivity.volume, 0f);
		assertTrue(icon(menu).contains("drawable/speaker "));
		assertEquals(0.3f, ((ShadowMediaPlayer) Shadow.extract(Game.music)).getRightVolume(), 0f);
	}

	@Test
	public void menuOpenedWhileMutedShowsTheMuteIcon() {
		// Opening the menu while the volume is 0 shows the mute icon, and one click sets 0.3.
		MainActivity.volume = 0;
		MainActivity muted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(icon(muted).contains("drawable/speaker_mute "));
		muted.soundIcon.performClick();
		assertEquals(0.3f, MainActivity.volume, 0f);
	}

	@Test
	public void startOpensTheGameWaitingBehindTheHud() {
		startGame();
		// Both released frames reached the gate, and the last drawn layer is the HUD drawable.
		assertEquals(2, display.arrived);
		String screen = ((ShadowLegacyCanvas) Shadow.extract(display.canvas)).getDescription().trim();
		assertTrue(screen.substring(screen.lastIndexOf('\n')).contains("drawable/hud "));
		int y = view.getPlayer().y;
		// The first tap only resumes play, so y changes only after a frame is let through.
		tapToPlay();
		assertEquals(y, view.getPlayer().y);
		frames(1);
		assertNotEquals(y, view.getPlayer().y);
	}

	@Test
	public void tapJumpsGravityPullsDownAndTheFloorEndsTheGame() {
		startGame();
		tapToPlay();
		Player cat = view.getPlayer();
		int y = cat.y;
		// The second tap is a jump: speedY becomes the jump speed, and the cat rises until gravity
		// turns speedY non-negative, then falls.
		tapToPlay();
		assertEquals(cat.getJumpSpeed(), cat.speedY, 0f);
		frames(1);
		assertTrue(cat.y < y);
		while (cat.speedY < 0) {
			frames(1);
		}
		y = cat.y;
		frames(1);
		assertTrue(cat.y > y);
		untilGameOver();
		assertTrue(cat.isBelowFloor());
	}

	@Test
	public void passingASpiderScoresWithTheCoinSound() throws Exception {
		startGame();
		tapToPlay();
		SpiderObstacle spider = new SpiderObstacle(view, game);
		// Moved at the view's speed, the spider is stepped until it is behind the player before
		// being added, so the next frame scores it.
		spider.setSpeedX(-view.getSpeedX());
		while (!spider.isBehindPlayer()) {
			spider.move(true);
		}
		list("obstacles").add(spider);
		frames(1);
		// One pass scores 1, plays the coin sound and stores 1 coin in the preferences; the next
		// frame shows it, and the score stays 1, so a spider scores only once.
		assertTrue(shadowOf(Game.sounds).wasResourcePlayed(R.raw.coin));
		assertEquals(1, game.stats.score);
		assertEquals(1, game.coins);
		assertEquals(1, game.getSharedPreferences(Game.PREFS, 0).getInt(Game.COINS, 0));
		frames(1);
		assertEquals("Score 1 / Fish 1", lastFrame());
		assertEquals(1, game.stats.score);
	}

	@Test
	public void hittingASpiderEndsTheGameWithPanelAndBanner() throws Exception {
		startGame();
		tapToPlay();
		game.onCoinCollected();
		// Music is started by hand so the test can check that game over stops it.
		Game.music.start();
		Player cat = view.getPlayer();
		// With the cat at the top and the spider stepping 1 px at a time, the loop stops at the
		// first overlap, or when the spider leaves the left edge.
		cat.y = 0;
		SpiderObstacle spider = new SpiderObstacle(view, game);
		spider.setSpeedX(-1);
		while (!spider.collidesWith(cat) && !spider.isOffScreenLeft()) {
			spider.move(true);
		}
		list("obstacles").add(spider);
		untilGameOver();
		assertTrue(cat.isBelowFloor());
		assertFalse(Game.music.isPlaying());
		assertEquals("Score 1", ((TextView) game.findViewById(R.id.final_score)).getText().toString());
		assertEquals(View.VISIBLE, game.bannerAd.getVisibility());
		game.findViewById(R.id.retry).performClick();
		// Six frames after retry, the panel must still be hidden, which shows the crash did not
		// trigger a second game over.
		frames(6);
		ShadowLooper.idleMainLooper();
		assertEquals("the crash ended the game once", View.GONE, game.findViewById(R.id.game_over).getVisibility());
	}

	@Test
	public void openingTheGameAgainReleasesTheLastMusic() {
		startGame();
		MediaPlayer music = Game.music;
		display.gate.release(100000);
		// Destroying the game and opening it again must release the old player (state END) and
		// create a new one.
		controller.pause().stop().destroy();
		startGame();
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(music)).getState());
		assertNotSame(music, Game.music);
	}

	@Test
	public void pauseButtonStopsTheLoopAndTheNextTapResumesWithoutJumping() {
		startGame();
		tapToPlay();
		frames(1);
		Player cat = view.getPlayer();
		// The gate is flooded before the pause tap so a loop waiting at the gate can see the
		// pause; the permits are then drained.
		display.gate.release(100000);
		tap(view.getWidth() - 5, 5); // the pause button, top right
		display.gate.drainPermits();
		int arrived = display.arrived;
		float speed = cat.speedY;
		// The tap that resumes after the pause keeps speedY unchanged and lets exactly one frame
		// arrive; only the following tap jumps.
		tapToPlay();
		assertEquals(speed, cat.speedY, 0f);
		assertEquals(arrived + 1, display.arrived);
		tapToPlay();
		assertEquals(cat.getJumpSpeed(), cat.speedY, 0f);
	}

	@Test
	public void toastsSwitchTheNyanCatOnAndOffAndPlainToastsAreCollected() throws Exception {
		startGame();
		tapToPlay();
		List<ToastBase> toasts = list("toasts");
		for (ToastBase toast : new ToastBase[] {new Toast(view, game), new OtherToast(view, game), new PlainToast(view, game)}) {
			// Each toast is placed on the player, so one frame collects it and removes it from the
			// list.
			toast.x = view.getPlayer().x;
			toast.y = view.getPlayer().y;
			toasts.add(toast);
			frames(1);
			assertFalse(toasts.contains(toast));
			// A Toast switches to NyanCatPlayer with music; the other kinds switch back to
			// CatPlayer with the music stopped. Each is counted once, and soundOn ends false.
			if (toast instanceof Toast) {
				assertTrue(view.getPlayer() instanceof NyanCatPlayer);
				assertTrue(game.stats.nyanActive);
				assertTrue(Game.music.isPlaying());
			} else {
				assertTrue(view.getPlayer() instanceof CatPlayer);
				assertFalse(Game.music.isPlaying());
			}
		}
		assertEquals(1, game.stats.toastCount);
		assertEquals(1, game.stats.otherToasts);
		assertFalse(game.soundOn);
	}

	@Test
	public void retryHidesTheBannerStartsAFreshScoreAndResumes() {
		startGame();
		tapToPlay();
		game.onCoinCollected();
		// Placing the cat at the view's height puts it below the floor, so the game ends on the
		// next frame.
		view.getPlayer().y = view.getHeight();
		untilGameOver();
		game.findViewById(R.id.retry).performClick();
		// After retry and six frames, the banner and panel are hidden, the score is 0, restarts is
		// 1, and the cat is moving again.
		frames(6);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, game.bannerAd.getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.game_over).getVisibility());
		assertEquals(0, game.stats.score);
		assertEquals(1, game.restarts);
		int y = view.getPlayer().y;
		frames(1);
		assertNotEquals(y, view.getPlayer().y);
	}

	@Test
	public void spidersHitOnOverlapAndTheTopOrFloorIsOutOfBounds() {
		startGame();
		Player cat = view.getPlayer();
		Spider spider = new Spider(view, game);
		// For example, a height of 800 gives a margin of 16: a spider 17 px inside the cat's right
		// edge collides, and one 16 px inside does not.
		int margin = view.getHeight() / 50;
		spider.setPosition(cat.x + cat.frameWidth - margin - 1, cat.y);
		assertTrue(spider.collidesWith(cat));
		spider.setPosition(cat.x + cat.frameWidth - margin, cat.y);
		assertFalse(spider.collidesWith(cat));
		spider.setPosition(cat.x, cat.y + cat.frameHeight - margin);
		assertFalse(spider.collidesWith(cat));
		assertFalse(cat.isOutOfBounds());
		cat.y = -1;
		assertTrue(cat.isAboveTop());
		// The lowest in-bounds y puts the cat's bottom on the floor line; one pixel lower counts
		// as below the floor.
		cat.y = (int) (view.getHeight() * (1 - 0.048611112f)) - cat.frameHeight;
		assertFalse(cat.isOutOfBounds());
		cat.y++;
		assertTrue(cat.isBelowFloor());
	}

	@Test
	public void speedGrowsWithTheScoreUpToTwiceTheStart() {
		startGame();
		// For example, a width of 480 gives a starting speed of 10, which grows with the score and
		// caps at 20 by a score of 1000.
		int start = view.getWidth() / 45;
		assertEquals(start, view.getSpeedX());
		game.stats.score = 8;
		assertTrue(view.getSpeedX() > start);
		game.stats.score = 1000;
		assertEquals(start * 2, view.getSpeedX());
	}
}
