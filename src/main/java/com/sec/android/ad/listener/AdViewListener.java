package com.sec.android.ad.listener;

/**
 * Callback of the image loader: (index, drawable or null).
 */
public interface AdViewListener {

	/**
	 * Called on the UI thread. index is the Integer the loader was created with.
	 */
	public void onResult(Object index, Object drawable);
}
