/*
 * Click handler that starts whatever screen is registered for the
 * "com.zenradex.catbubbles.EarnFish" intent action, launched from the activity it holds.
 */
package com.zenradex.catbubbles;

import android.content.Intent;
import android.view.View;

class EarnFishListener implements View.OnClickListener
{
	final MainActivity activity;
	
	EarnFishListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
			Intent intent = new Intent("com.zenradex.catbubbles.EarnFish");
			activity.startActivity(intent);
	}
}
