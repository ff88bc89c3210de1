/*
 * Fixed ad sizes for use wherever an AdSizeInfo is expected; toString returns the label, so
 * BANNER_320x50 prints as 320x50.
 */
package com.sec.android.ad.config;

public enum AdSize implements AdSizeInfo {

	BANNER_320x50("320x50",320, 50, 1),
	BANNER_640x100("640x100", 640, 100, 1),
	TABLET_728x90("728x90", 728, 90, 2),
	TABLET_300x250("300x250", 300, 250, 2);

	String label;
	int width;
	int height;
	/**
	 * 1 for both banner sizes and 2 for both tablet sizes; it is kept only in this field.
	 */
	int category;

	/**
	 * Constructor
	 * @param label
	 * @param width
	 * @param height
	 * @param category
	 */
	private AdSize(String label, int width, int height, int category) {

		this.label = label;
		this.width = width;
		this.height = height;
		this.category = category;
	}

	@Override
	public int getWidth(){

		return width;
	}

	@Override
	public int getHeight(){

		return height;
	}

	@Override
	public String getLabel(){

		return label;
	}

	@Override
	public String toString(){

		return this.label;
	}
}
