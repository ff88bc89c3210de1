/*
 * A checked exception that carries a code string alongside its message, as thrown by
 * AdRequester.requestAd.
 */
package com.sec.android.ad;

public class AdException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public AdException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}
}
