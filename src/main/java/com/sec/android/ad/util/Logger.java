/*
 * A thin wrapper over android.util.Log. It writes only when the caller forces it or
 * AdConfig.logEnabled is set, and it uses the tag "AdHub" unless a tag is given.
 */
package com.sec.android.ad.util;

import android.util.Log;

import com.sec.android.ad.config2.AdConfig;

public final class Logger {

	private static final String TAG = "AdHub";

	private static boolean enabled(boolean force) {
		// force lets a single call log while logging is off. logEnabled is read on every call, so
		// changing it takes effect at once.
		return force || AdConfig.logEnabled;
	}

	public static void log(boolean force, String message) {
		// log behaves exactly like debug.
		debug(force, message);
	}

	public static void debug(boolean force, String message) {
		if (enabled(force)) {
			Log.d(TAG, message);
		}
	}

	public static void info(boolean force, String message) {
		info(force, TAG, message);
	}

	public static void info(boolean force, String tag, String message) {
		if (enabled(force)) {
			Log.i(tag, message);
		}
	}

	public static void warn(boolean force, String message) {
		if (enabled(force)) {
			Log.w(TAG, message);
		}
	}

	public static void error(boolean force, String message) {
		if (enabled(force)) {
			Log.e(TAG, message);
		}
	}

	public static void verbose(boolean force, String tag, String message) {
		if (enabled(force)) {
			Log.v(tag, message);
		}
	}
}
