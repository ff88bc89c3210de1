/*
 * The start menu. Its buttons open the game or the Earn Fish screen, and the sound icon shows a
 * speaker or a muted speaker, based on the shared volume.
 */
package com.zenradex.catbubbles;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class MainActivity extends Activity {

	/**
	 * Static, so Game reads it for the music volume. A value of 0 selects the muted icon.
	 */
	static float volume = 0.3f;
	ImageView soundIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.start).setOnClickListener(new StartGameListener(this));
		findViewById(R.id.earn_fish).setOnClickListener(new EarnFishListener(this));
		soundIcon = (ImageView) findViewById(R.id.sound);
		// The icon is picked from the volume when the screen is created, then scaled by
		// Sprite.scaleBitmap.
		soundIcon.setImageBitmap(Sprite.scaleBitmap(getResources().getDrawable(volume != 0 ? R.drawable.speaker : R.drawable.speaker_mute), this));
		soundIcon.setOnClickListener(new SoundToggleListener(this));
	}
}
