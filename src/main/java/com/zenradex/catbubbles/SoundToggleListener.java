/*
 * Click handler that flips the static MainActivity.volume between 0 and 0.3 and swaps the speaker
 * icon to match. The new level is applied to the music player if one exists, and sound effects
 * read the same field each time they play.
 */
package com.zenradex.catbubbles;

import android.view.View;

class SoundToggleListener implements View.OnClickListener
{
	final MainActivity activity;
	
	SoundToggleListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
			if(MainActivity.volume != 0) {
				MainActivity.volume = 0;
				activity.soundIcon.setImageBitmap(Sprite.scaleBitmap(activity.getResources().getDrawable(R.drawable.speaker_mute), activity));
			}
			else
			{
				MainActivity.volume = 0.3f;
				activity.soundIcon.setImageBitmap(Sprite.scaleBitmap(activity.getResources().getDrawable(R.drawable.speaker), activity));
			}
			
			// Skipped while Game.music is null; the volume field still holds the choice.
			if(Game.music != null) {
				Game.music.setVolume(MainActivity.volume, MainActivity.volume);
			}
	}
}
