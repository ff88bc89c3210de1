/*
 * Holds a position and an address, and formats the position as text for DeviceInfo.
 */
package com.sec.android.ad.config;

public class GeoLocation {

	private transient double latitude = Double.NaN;
	private transient double longitude = Double.NaN;
	private transient double accuracy;
	
	private String address;

	protected String formatCoordinates() {
		String coordinates = "";
		// NaN marks an unset coordinate. For example, 37.5, 127.0 and 10.0 give 37.5,127.0,10.0.
		if (!Double.isNaN(latitude) && !Double.isNaN(longitude))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(Double.toString(latitude)).append(",");
			sb.append(Double.toString(longitude)).append(",");
			sb.append(Double.toString(accuracy));
			coordinates = sb.toString();
		}
		return coordinates;
	}

	protected String getAddress() {

		return this.address;
	}
}
