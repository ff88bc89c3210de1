/*
 * A background task that turns one URL into a Drawable, optionally through a cache shared by all
 * loaders in the process. It hands the result and its index to the listener on the UI thread. A
 * cache hit skips the network, and any failed download yields null.
 */
package com.sec.android.ad.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.sec.android.ad.listener.AdViewListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the image at the given URL and hands (index, drawable or null) to the listener.
 */
public class AdImageLoader extends AsyncTask<String, Void, Drawable> {

	/**
	 * Holds ConstantState rather than Drawable, so each hit gets its own Drawable from newDrawable
	 * instead of sharing one drawable's bounds and state. The map is synchronized because several
	 * tasks can use it at once.
	 */
	private static final Map<String, Drawable.ConstantState> cache = Collections.synchronizedMap(new HashMap<String, Drawable.ConstantState>());

	private final int index;
	private final AdViewListener listener;
	private final boolean useCache;

	/**
	 * @param useCache keep the image in memory and take it from there next time
	 */
	public AdImageLoader(int index, AdViewListener listener, boolean useCache) {
		this.index = index;
		this.listener = listener;
		this.useCache = useCache;
	}

	@Override
	protected Drawable doInBackground(String... urls) {
		// Only the first URL passed to execute is used.
		String url = urls[0];
		// When useCache is false, the cache is neither read nor written.
		Drawable.ConstantState cached = useCache ? cache.get(url) : null;
		if (cached != null) {
			return cached.newDrawable();
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(7000);
			connection.setReadTimeout(7000);
			InputStream is = connection.getInputStream();
			// createFromStream returns null for data it cannot decode; that null is returned and
			// not cached.
			Drawable drawable = Drawable.createFromStream(is, url);
			is.close();
			if (useCache && drawable != null) {
				cache.put(url, drawable.getConstantState());
			}
			return drawable;
		} catch (Exception e) {
			Logger.warn(false, "[AdImageLoader] " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Drawable drawable) {
		// Runs on the UI thread; the index is boxed because the listener takes Objects.
		listener.onResult(Integer.valueOf(index), drawable);
	}
}
