/*
 * Holds a media type and URL beside a fixed non-linear creative reference.
 */
package com.sec.android.ad.vast;

public class AdMediaInfo {
	public String mediaType;
	public String mediaUrl;
	final NonLinearCreative nonLinear;
	
	public AdMediaInfo(NonLinearCreative nonLinear) {
		super();
		this.nonLinear = nonLinear;
	}
}
