/*
 * The game screen. It sets up shared music and sound, loads the saved fish count, puts the game
 * view under the layout's other views, and wires the retry button, which starts a fresh round with
 * new stats. Each collected coin is written to preferences at once under the key that EarnFish
 * also adds to. Game over comes from the game thread and moves to the UI thread to show the score
 * panel and the banner ad.
 */
package com.zenradex.catbubbles;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Game extends Activity {

	// the fish, kept here so that EarnFish can add to them
	static final String PREFS = "catbubbles";
	static final String COINS = "coins";

	/**
	 * Both are static, so they outlive a single activity instance.
	 */
	static MediaPlayer music;
	static SoundPool sounds;

	GameStats stats = new GameStats();
	int coins;
	int restarts;
	boolean soundOn = false;
	BannerAd bannerAd;

	private GameView gameView;
	private View gameOverPanel;
	private TextView finalScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sound pool is created only once, up to 4 streams, and later instances reuse it.
		if(sounds == null) {
			sounds = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
		// The player from an earlier instance is released before it is replaced, so it is not left
		// holding its resources.
		if(music != null) {
			music.release();
		}
		music = MediaPlayer.create(this, R.raw.hardancewarmupbpm);
		music.setLooping(true);
		// Uses the volume chosen on the menu. A volume of 0 mutes the music.
		music.setVolume(MainActivity.volume, MainActivity.volume);
		coins = getSharedPreferences(PREFS, MODE_PRIVATE).getInt(COINS, 0);

		setContentView(R.layout.game);
		gameView = new GameView(this);
		((ViewGroup) findViewById(R.id.game_root)).addView(gameView, 0);
		gameOverPanel = findViewById(R.id.game_over);
		finalScore = (TextView) findViewById(R.id.final_score);
		bannerAd = (BannerAd) findViewById(R.id.banner);
		findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gameOverPanel.setVisibility(View.GONE);
				stats = new GameStats();
				gameView.retryGame();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// draws the start HUD, or the scene as it was left
		gameView.restartThread();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.stopLoop();
		// The music is paused only if it is playing.
		if(music.isPlaying()) {
			music.pause();
		}
	}

	public void onNyanStart() {
		// The music is rewound to its start.
		music.seekTo(0);
	}

	public void onCoinCollected() {
		stats.score++;
		coins++;
		// The total is saved on every coin, so nothing is lost if the game is left.
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt(COINS, coins).commit();
	}

	// called on the game thread
	public void onGameOver() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This runs on the UI thread, since the views can only be changed there.
				finalScore.setText(getString(R.string.onscreen_score_text) + " " + stats.score);
				gameOverPanel.setVisibility(View.VISIBLE);
				bannerAd.show();
			}
		});
	}
}
