/*
 * Reads and writes strings in the private traffic_sdk preferences file. getString returns def for
 * a missing key. putString's apply updates memory immediately and saves to disk in the background.
 */
package com.prinodor.dxtraffic.util;

import android.content.Context;

public class PrefsHelper {

	private static final String NAME = "traffic_sdk";

	public static String getString(Context context, String key, String def) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
