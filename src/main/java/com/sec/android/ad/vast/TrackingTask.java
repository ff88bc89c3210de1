/*
 * Runs one tracking request on its executing thread, discarding any failure.
 */
package com.sec.android.ad.vast;

public class TrackingTask implements Runnable {
	
	private final String url;

	public TrackingTask(String url) {
		super();
		this.url = url;
	}

	@Override
	public void run() {
		try {
			AdRequester.sendTracking(url);
		} catch (Exception e) {
			// nothing to do
		}
	}
}
