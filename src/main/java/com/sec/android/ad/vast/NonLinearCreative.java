/*
 * Holds one non-linear creative's id, suggested duration, click-through link and a media resource
 * created with it.
 */
package com.sec.android.ad.vast;

public class NonLinearCreative {
	public String id;
	public int minSuggestedDuration;
	public final AdMediaInfo staticResource = new AdMediaInfo(this);
	public String clickThrough;
}
