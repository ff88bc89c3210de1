/*
 * A SurfaceView that runs one round of the game on its own thread: each pass of run awards passed
 * obstacles, drops off-screen items, checks hits, spawns, moves everything and redraws through the
 * SurfaceHolder. Touches arrive on the UI thread and either resume a stopped loop, stop it through
 * the pause button, or make the player jump. The volatile running flag and the started flag decide
 * whether run keeps looping, and stopLoop clears running and joins the old thread before any new
 * one starts. A hit or leaving the screen ends the round through gameOver. retryGame hands
 * restartGame to a separate thread, which blinks the reset scene and then starts the loop again.
 */
package com.zenradex.catbubbles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GameView extends SurfaceView implements View.OnTouchListener, Runnable {
	
	private Player player;
	private Background background;
	private Foreground foreground;
	private PauseButton pauseButton;

	private Game game;

	private List<SpiderObstacle> obstacles;
	private List<ToastBase> toasts;
	private SurfaceHolder holder;
	private Thread thread;
	public boolean showHud = false;

	private Hud hud;
	/**
	 * Passed to each move call; Sprite.move adds speedY to y when this is true and subtracts it
	 * when it is false.
	 */
	public boolean descending = true;
	/**
	 * Volatile because the UI thread clears it in stopLoop and onTouch while the game thread reads
	 * it in run's loop condition.
	 */
	private volatile boolean running = true;

	/**
	 * While false, run loops even if running is false; the first pass calls startLoop, which sets
	 * it, so that pass happens once per view.
	 */
	private boolean started = false;
	
	public GameView(Context context) {

		super(context);
		obstacles = new ArrayList<SpiderObstacle>();
		toasts = new ArrayList<ToastBase>();
		
		// The context must be the Game activity, or this cast throws ClassCastException.
		game = (Game) context;

		holder = getHolder();

		player = new CatPlayer(this, game);
		background = new Background(this, game);
		foreground = new Foreground(this, game);
		pauseButton = new PauseButton(this, game);
		hud = new Hud(this, game);

		setOnTouchListener(this);

	}
	
	/**
	 * Paints back to front (background, obstacles, toasts, player, foreground, pause button, then
	 * the score and coin line), so later items cover earlier ones.
	 */
	private void drawScene(Canvas canvas)
	{
		background.draw(canvas);
		for(SpiderObstacle o : obstacles) {
			o.draw(canvas);
		}
		for(ToastBase t : toasts)
		{
			t.draw(canvas);
		}
		player.draw(canvas);
		foreground.draw(canvas);
		pauseButton.draw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		// Text size and both text coordinates use height/20; a 1920-pixel-tall view gives 96-pixel
		// text with its baseline at (96, 96).
		paint.setTextSize(getScoreTextMetrics());
		String score = game.getResources().getString(R.string.onscreen_score_text) + " " + game.stats.score +
				" / " + game.getResources().getString(R.string.onscreen_coin_text) + " " + game.coins;
		canvas.drawText(score, getScoreTextMetrics(), getScoreTextMetrics(), paint);
	}
	
	/**
	 * Same layering as drawScene, but it spins until the surface is valid, locks and posts the
	 * canvas itself, and can leave the player out; restartGame alternates this flag to make the
	 * player blink.
	 */
	private void drawFrame(boolean playerShown)
	{
		while (!holder.getSurface().isValid());
		Canvas canvas = holder.lockCanvas();
		background.draw(canvas);
		for(SpiderObstacle o : obstacles) {
			o.draw(canvas);
		}
		for(ToastBase t : toasts)
		{
			t.draw(canvas);
		}
		if(playerShown) {
			player.draw(canvas);
		}
		foreground.draw(canvas);
		pauseButton.draw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(getScoreTextMetrics());
		String score = game.getResources().getString(R.string.onscreen_score_text) + " " + game.stats.score +
				" / " + game.getResources().getString(R.string.onscreen_coin_text) + " " + game.coins;
		canvas.drawText(score, getScoreTextMetrics(), getScoreTextMetrics(), paint);
		holder.unlockCanvasAndPost(canvas);

	}

	/**
	 * Moves the HUD before drawing it; only startLoop calls this, so the HUD appears only over the
	 * first frame.
	 */
	private void drawOverlay(Canvas canvas) {
		hud.move(descending);
		hud.draw(canvas);	
	}

	/**
	 * One full frame per call: it waits for a valid surface, locks the canvas, draws the scene and
	 * posts it.
	 */
	private void renderToSurface() {
		while (!holder.getSurface().isValid());
		Canvas canvas = holder.lockCanvas();
		drawScene(canvas);
		holder.unlockCanvasAndPost(canvas);
	}
	
	/**
	 * centerVertically sets the player's fall speed, then the player moves and is redrawn every 7
	 * ms until isOutOfBounds is true; this runs on whichever thread called gameOver.
	 */
	private void runFallAnimation() {

		player.centerVertically();
		// A do-while, so at least one step is taken even if the player is already out of bounds.
		do {
			player.move(descending);
			renderToSurface();
			try {
				Thread.sleep(7);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (player.isOutOfBounds() == false);

	}
	
	/**
	 * The collected flag makes each obstacle pay out once; each payout also gets a chance to spawn
	 * a toast.
	 */
	private void checkPassedObstacles() {
		for (SpiderObstacle o : obstacles) {
			if (o.isBehindPlayer() && o.collected == false) {
				o.onCollect();
				spawnToast();
			}
		}
	}
	

	/**
	 * Adds at most one toast per call, and only while the list is empty. Example: score 5, normal
	 * cat, no toast: a 20% roll adds a PlainToast; if that misses, the else branch rolls 20% for a
	 * Toast. With score 0 or the NyanCatPlayer active, a miss instead rolls 50% for an OtherToast.
	 */
	private void spawnToast() {
		if(toasts.size() < 1 && Math.random() * 100.0 < 20.0) {
			toasts.add(new PlainToast(this, game));
		}
		if(game.stats.score < 1 || toasts.size() > 0 || (player instanceof NyanCatPlayer == true)) {
			if(Math.random() * 100.0 < 50.0 && toasts.size() < 1) {
				toasts.add(new OtherToast(this, game));
			}
		}
		else if (Math.random() * 100.0 < 20.0){
			toasts.add(new Toast(this, game));
		}
	}

	/**
	 * After a remove, i is stepped back so the item shifted into slot i is not skipped; a for-each
	 * loop would throw ConcurrentModificationException here.
	 */
	private void removeFinished() {
		for (int i = 0; i < obstacles.size(); i++) {
			SpiderObstacle o = obstacles.get(i);
			if (o.isOffScreenLeft()) {
				obstacles.remove(i);
				i--;
			}
		}
		
		for(int i = 0; i < toasts.size(); i++) {
			ToastBase t = toasts.get(i);
			if(t.isOffScreenLeft()) {
				toasts.remove(i);
				i--;
			}
		}
	}

	/**
	 * An obstacle hit ends the game at once and returns, so toasts are not checked in that pass. A
	 * touched toast applies its effect through update and is removed in the same loop, and leaving
	 * the screen also ends the game.
	 */
	private void updateCollisions() {
		for (SpiderObstacle o : obstacles) {
			if (o.collidesWith(player)) {
				o.update();
				gameOver();
				return;
			}
		}
		
		for(int i = 0; i < toasts.size(); i++) {
			ToastBase t = toasts.get(i);
			if(t.collidesWith(player)) {
				t.update();
				toasts.remove(i);
				i--;
			}
		}
		
		if (player.isOutOfBounds()) {
			gameOver();
		}
	}

	/**
	 * Keeps a single obstacle on screen; a new one appears only after removeFinished drops the old
	 * one past the left edge.
	 */
	private void spawnObstacle() {
		if (obstacles.size() < 1) {
			obstacles.add(new SpiderObstacle(this, game));
		}
	}

	/**
	 * Obstacles move at the game speed, the background at half of it and the foreground at 4/3,
	 * e.g. speed 24 gives -24, -12 and -32 per step. Toasts use their own fromTop flag as the
	 * direction flag.
	 */
	private void moveAll() {
		for (SpiderObstacle o : obstacles) {
			o.setSpeedX(-getSpeedX());
			o.move(descending);
		}
		for(ToastBase t : toasts) {
			t.move(t.fromTop);
		}
		background.setSpeedX(-getSpeedX() / 2);
		background.move(descending);
		foreground.setSpeedX(-getSpeedX() * 4 / 3);
		foreground.move(descending);
		pauseButton.move(descending);
		player.move(descending);
	}
	
	/**
	 * Runs on RestartTask's thread. It hides the banner ad, puts the player at mid-height and a
	 * sixth of the width, and clears obstacles and toasts. It then blinks six 150 ms frames
	 * (player shown on even frames), starting the music each frame when sound is on, and resumes
	 * the loop.
	 */
	final void restartGame() {
		game.bannerAd.hide();
		player.setY((getHeight() / 2) - player.frameWidth / 2);
		player.setX(getWidth() / 6);
		obstacles.clear();
		toasts.clear();
		player.animationRow = 0;
		for(int frame = 0; frame < 6; frame++)
		{
			drawFrame(frame % 2 == 0);
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(game.soundOn) {
				 Game.music.start();
			}
		}
		resumeThread();
	}
	
	 /**
	  * Called from run's first pass: sets started, places the player and pause button with one
	  * move each, and draws the scene with the HUD overlay.
	  */
	 public void startLoop() {
		 started = true;
		 player.move(descending);
		 pauseButton.move(descending);

			while (!holder.getSurface().isValid())
				;
			Canvas canvas = holder.lockCanvas();
			drawScene(canvas);
			drawOverlay(canvas);
			holder.unlockCanvasAndPost(canvas);
	 }
	 
	 /**
	  * Clears running, then joins the game thread and retries if the join is interrupted; thread
	  * is null on return.
	  */
	 public void stopLoop() {
		 running = false;
			boolean retry = true;
			while (retry && thread != null) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			thread = null;
	 }

	/**
	 * Unlike resumeThread this leaves running false, so the new thread draws its first frame and
	 * ends without stepping the game once started is set.
	 */
	public void restartThread() {
		stopLoop();
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * The usual restart path: join the old thread, set running, start a fresh Thread, because a
	 * finished Thread cannot be started again.
	 */
	public void resumeThread() {
		stopLoop();
		running = true;
		thread = new Thread(this);
		thread.start();
	}


	/**
	 * Swaps in a NyanCatPlayer that takes over the old player's position and speeds, forces sound
	 * on and starts the music.
	 */
	public void enableNyanMode() {
		//Applies the nyan cat effect
		game.stats.nyanActive = true;
		Player prevPlayer = player;
		player = new NyanCatPlayer(this, game);
		player.setX(prevPlayer.x);
		player.setY(prevPlayer.y);
		player.setSpeedX(prevPlayer.speedX);
		player.setSpeedY(prevPlayer.speedY);
		game.soundOn = true;
		game.onNyanStart();
		 Game.music.start();
	}
	
	/**
	 * Swaps back to a CatPlayer with the same carried-over state, turns sound off and pauses the
	 * music; stats.nyanActive is left as it is.
	 */
	public void disableNyanMode() {
		Player prevPlayer = player;
		player = new CatPlayer(this, game);
		player.setX(prevPlayer.x);
		player.setY(prevPlayer.y);
		player.setSpeedX(prevPlayer.speedX);
		player.setSpeedY(prevPlayer.speedY);
		game.soundOn = false;
		 Game.music.pause();
	}

	/**
	 * Clears running first so run exits after the current step, plays the fall animation on the
	 * calling thread, pauses playing music, then notifies Game.
	 */
	public void gameOver() {
		running = false;
		runFallAnimation();
		if(Game.music.isPlaying()) {
			 Game.music.pause();
		}
		game.onGameOver();
	} 
	
	public Game getGame() {
		return game;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public int getScoreTextMetrics() {
		return getHeight() / 20;
	}
	
	/**
	 * Example for a 1080-wide view: base 24; score 40 gives (40/4)*1.8 = 18, so speed 42; score 60
	 * gives 27 + 24 = 51, capped at 2*24 = 48.
	 */
	public int getSpeedX() {
		int initialSpeed = getWidth() / 45;
		int speed = (int) ((game.stats.score / 4) * (getWidth() / 600.0f)) + initialSpeed;
		return speed > initialSpeed * 2 ? initialSpeed * 2 : speed;
	}
	
	/**
	 * Restart work runs on a new thread because restartGame sleeps about 900 ms while blinking;
	 * the restart is counted first.
	 */
	public void retryGame() {
		stopLoop();
		game.restarts++;
		new Thread(new RestartTask(this)).start();
	}

	/**
	 * Only ACTION_DOWN acts: when stopped, any tap resumes; while running, a tap inside the pause
	 * button stops the loop and any other tap jumps. Returning true consumes the whole gesture.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(running == false)
			{
				resumeThread();
			}
			else if(pauseButton.containsPoint((int)event.getX(), (int)event.getY()) && running == true) {
				stopLoop();
			}
			else
			{
				player.jump();
			}
		}
		return true;
	}

	/**
	 * Draws one frame, then the first pass calls startLoop. Later passes run in a fixed order
	 * (payouts, pruning, collisions, spawning, movement, drawing) with a 30 ms sleep between them.
	 */
	@Override
	public void run() {
		renderToSurface();
		while (running || !started) {
			if(!started) {
				startLoop();
			}
			else
			{
				checkPassedObstacles();
				removeFinished();
				updateCollisions();
				spawnObstacle();
				moveAll();
				renderToSurface();
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
