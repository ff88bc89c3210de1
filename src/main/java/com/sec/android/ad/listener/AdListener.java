package com.sec.android.ad.listener;

/**
 * Targeting data the library's caller hands in through DeviceInfo.setListener.
 */
public interface AdListener {

	public String getGender();

	/**
	 * @return age, -1 for unknown
	 */
	public int getAge();

	public String getInterests();
}
