package com.sec.android.ad.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;

public final class DeviceUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Scale for icons next to a view of the given size in pixels: the density,
	 * shrunk as far as the size exceeds the screen width.
	 */
	public static float getScale(Context context, int size) {
		int width = getScreenWidth(context);
		float density = getDensity(context);
		return size > width ? density * width / size : density;
	}

	/**
	 * Drawable showing pressedAsset while pressed and normalAsset otherwise (asset PNGs).
	 */
	public static Drawable createPressedDrawable(Context context, String normalAsset, String pressedAsset) {
		StateListDrawable drawable = new StateListDrawable();
		try {
			drawable.addState(new int[] { android.R.attr.state_pressed },
					Drawable.createFromStream(context.getAssets().open(pressedAsset), null));
			drawable.addState(new int[0], Drawable.createFromStream(context.getAssets().open(normalAsset), null));
		} catch (IOException e) {
			Logger.warn(false, "[DeviceUtils] asset not found: " + e.getMessage());
		}
		return drawable;
	}
}
