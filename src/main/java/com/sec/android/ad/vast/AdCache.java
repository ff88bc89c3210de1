/*
 * Each put writes one string and commits synchronously, so it blocks until the value is stored;
 * private mode limits the file to this app.
 */
package com.sec.android.ad.vast;

import android.content.Context;
import android.content.SharedPreferences;

/** A named store of strings in SharedPreferences. */
public class AdCache {

	private final SharedPreferences prefs;

	public AdCache(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
