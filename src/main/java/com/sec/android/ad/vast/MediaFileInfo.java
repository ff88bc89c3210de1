/*
 * Holds one media file's attributes; its single MediaFile exists from construction and is never
 * replaced.
 */
package com.sec.android.ad.vast;

public class MediaFileInfo {
	public final MediaFile mediaFile = new MediaFile();

	public static class MediaFile {
		public String delivery;
		public String type;
		public String bitrate;
		public int width;
		public int height;
		public String scalable;
		public String maintainAspectRatio;
		public String source;
	}
}
