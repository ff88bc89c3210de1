/*
 * Read-only view of an ad size: pixel width, height and label.
 */
package com.sec.android.ad.config;

public interface AdSizeInfo {

	public int getWidth();
	public int getHeight();
	public String getLabel();
	public String toString();
}
