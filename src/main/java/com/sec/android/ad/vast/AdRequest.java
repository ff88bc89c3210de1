/*
 * A request for one property id, with an overlay size and an adOnly flag. It owns an AdInfo whose
 * creative's inline ads nextAd walks through in order.
 */
package com.sec.android.ad.vast;

import com.sec.android.ad.config.AdSize;

public class AdRequest {
	private final Placement placement;
	private final AdSize overlayData;
	private final boolean adOnly;
	private final AdInfo adInfo = new AdInfo();
	/**
	 * Cursor into inLineAds; it is never reset, so each ad is handed out once.
	 */
	private int index = 0;

	public AdRequest(String propertyId, AdSize overlayData, boolean adOnly) {
		this.placement = new Placement(propertyId);
		this.overlayData = overlayData;
		this.adOnly = adOnly;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public Placement getPlacement() {
		return placement;
	}

	public AdSize getOverlayData() {
		return overlayData;
	}

	public boolean isAdOnly() {
		return adOnly;
	}

	public boolean hasNextAd() {
		return index < adInfo.creative.inLineAds.size();
	}

	public InLineAd nextAd() {
		// Returns null once every ad has been taken; with ads A and B, calls return A, then B,
		// then null.
		return hasNextAd() ? adInfo.creative.inLineAds.get(index++) : null;
	}

	public static class Placement {
		private final String propertyId;

		Placement(String propertyId) {
			this.propertyId = propertyId;
		}

		public String getPropertyId() {
			return propertyId;
		}
	}
}
