/*
 * Non-linear ad content; its NonLinearCreative exists from construction and is never replaced.
 */
package com.sec.android.ad.vast;

public class AdContent {
	public final NonLinearCreative nonLinear = new NonLinearCreative();
}
