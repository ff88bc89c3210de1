/*
 * Stores tracking URLs by lowercased event name, plus a progress offset.
 */
package com.sec.android.ad.vast;

import java.util.HashMap;
import java.util.Map;

public class TrackingInfo {
	public Map events = new HashMap();
	public int skipOffset;

	public void addEvent(String event, String url) {
		events.put(event.toLowerCase(), url);
	}
}
