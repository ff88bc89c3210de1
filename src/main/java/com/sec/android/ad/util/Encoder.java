/*
 * Form-encodes a value with URLEncoder in UTF-8, so a space becomes '+'; null gives an empty
 * string.
 */
package com.sec.android.ad.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class Encoder {

	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
