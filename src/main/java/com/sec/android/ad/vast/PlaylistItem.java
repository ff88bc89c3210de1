/*
 * Holds one playlist entry, either a LinearAd or a URL, with its type, tracking info and extras,
 * plus a fixed link to the VastPlaylist that built it.
 */
package com.sec.android.ad.vast;

public class PlaylistItem {
	int type;
	LinearAd ad;
	TrackingInfo tracking;
	AdContent extras;
	String url;
	final VastPlaylist playlist; 

	public PlaylistItem(VastPlaylist playlist, int type, LinearAd ad,
			TrackingInfo trackingInfo, AdContent extras) {
		super();
		this.playlist = playlist;
		this.type = type;
		this.ad = ad;
		this.tracking = trackingInfo;
		this.extras = extras;
	}

	/**
	 * URL form: ad stays null here, as url does in the other constructor.
	 */
	public PlaylistItem(VastPlaylist playlist, int type, String adUrl,
			TrackingInfo trackingInfo, AdContent extras) {
		super();
		this.playlist = playlist;
		this.type = type;
		this.url = adUrl;
		this.tracking = trackingInfo;
		this.extras = extras;
	}
	
	public int getType() {
		return type;
	}

	public LinearAd getAd() {
		return ad;
	}

	public TrackingInfo getTracking() {
		return tracking;
	}

	public AdContent getExtras() {
		return extras;
	}
}
