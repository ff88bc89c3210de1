package com.sec.android.ad.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdUtils {

	/**
	 * Text size (sp) for a banner of the given height in pixels: 14sp on a 50dp banner.
	 */
	public static int getTextSizeForHeight(int height, float density) {
		// Example: a 150 px banner at density 3 is 50 dp, giving 150 / 3 * 14 / 50 = 14.
		return (int) (height / density * 14 / 50);
	}

	/**
	 * Text size (sp) of the player's texts: larger on tablets (600dp and up).
	 */
	public static int getTextSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Uses the smaller side in dp, so the result does not change with rotation.
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600 ? 18 : 14;
	}
}
