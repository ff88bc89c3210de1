package com.sec.android.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class Creative {
	/**
	 * Kept in order of creation, and AdRequest.nextAd walks it in that order.
	 */
	final List<InLineAd> inLineAds = new ArrayList<InLineAd>();

	/** a new ad for each Creative element of the answer */
	public InLineAd getInLineAd() {
		InLineAd inLineAd = new InLineAd();
		inLineAds.add(inLineAd);
		return inLineAd;
	}
}
