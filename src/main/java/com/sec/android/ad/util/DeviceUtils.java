package com.sec.android.ad.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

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
		// Example: density 2, screen 1080 px and size 1440 px give 2 * 1080 / 1440 = 1.5.
		return size > width ? density * width / size : density;
	}

	/**
	 * Drawable showing pressedAsset while pressed and normalAsset otherwise (asset PNGs).
	 */
	public static Drawable createPressedDrawable(Context context, String normalAsset, String pressedAsset) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state is added first. StateListDrawable takes the first matching state, and
		// the empty set always matches.
		try {
			drawable.addState(new int[] { android.R.attr.state_pressed },
					createAssetDrawable(context, pressedAsset));
			drawable.addState(new int[0], createAssetDrawable(context, normalAsset));
		} catch (IOException e) {
			Logger.warn(false, "[DeviceUtils] asset not found: " + e.getMessage());
		}
		return drawable;
	}

	/** Drawable of an asset PNG; the asset's stream is closed again. */
	public static Drawable createAssetDrawable(Context context, String asset) throws IOException {
		try (InputStream in = context.getAssets().open(asset)) {
			return Drawable.createFromStream(in, null);
		}
	}
}
