/*
 * Plain holder for the country, time zone, language, MCC and MNC that DeviceInfo.collect fills in.
 * MCC and MNC start as empty strings, while country, time zone and language stay null until
 * collect sets them.
 */
package com.sec.android.ad.config;

public class DeviceProfile {

	final DeviceInfo owner;

	private String country;
	private String timeZone;
	private String language;
	private String mcc;
	private String mnc;

	public DeviceProfile(DeviceInfo owner) {
		this.owner = owner;
		this.mcc = "";
		this.mnc = "";
	}

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTimeZone() {
		return this.timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMcc() {
		return this.mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return this.mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
}
