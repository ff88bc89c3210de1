/*
 * Click handler that starts the screen registered for the "com.zenradex.catbubbles.Game" intent
 * action from the activity it holds.
 */
package com.zenradex.catbubbles;

import android.content.Intent;
import android.view.View;

class StartGameListener implements View.OnClickListener
{
	final MainActivity activity;
	
	StartGameListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
			Intent intent = new Intent("com.zenradex.catbubbles.Game");
			activity.startActivity(intent);
	}
}
