/*
 * A linear ad: its duration and skip offset, with tracking and media file parts built up front.
 */
package com.sec.android.ad.vast;

public class LinearAd {
	public int duration;
	public int skipOffset;
	private final TrackingInfo trackingInfo = new TrackingInfo();
	private final MediaFileInfo mediaFiles = new MediaFileInfo();

	public TrackingInfo getTrackingInfo() {
		return trackingInfo;
	}

	public MediaFileInfo getMediaFiles() {
		return mediaFiles;
	}
}
