/*
 * Maps a playback milestone to its tracking URL and sends each ping on a new thread through
 * TrackingTask, so callers never wait on the network.
 */
package com.sec.android.ad.vast;

import com.sec.android.ad.AdException;

public class TrackingDispatcher {
	
	public static void fireQuartileEvent(int quartile, TrackingInfo trackingInfo)
			throws AdException {
		String url = "";

		try {
			// Codes 0 to 4 map to start through complete and 12 to progress; other codes or
			// missing events leave an empty or null URL, still handed to a task.
			switch (quartile) {
			case 12:
				url = (String) trackingInfo.events.get("progress");
				break;
			case 0:
				url = (String) trackingInfo.events.get("start");
				break;
			case 1:
				url = (String) trackingInfo.events.get("firstquartile");
				break;
			case 2:
				url = (String) trackingInfo.events.get("midpoint");
				break;
			case 3:
				url = (String) trackingInfo.events.get("thirdquartile");
				break;
			case 4:
				url = (String) trackingInfo.events.get("complete");
				break;
			}
			new Thread(new TrackingTask(url)).start();
		} catch (Exception e) {
			throw new AdException(null, e.toString());
		}
	}
	
	public static void fireUrl(int requestType, String url) {
		new Thread(new TrackingTask(url)).start();
	}
}
