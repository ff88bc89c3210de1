/*
 * An inline ad whose linear and non-linear parts stay null until they are created.
 */
package com.sec.android.ad.vast;

public class InLineAd {
	public LinearAd linear;
	public AdContent nonLinearAds;

	public void createLinear() {
		linear = new LinearAd();
	}

	public void createNonLinearAds() {
		nonLinearAds = new AdContent();
	}
}
