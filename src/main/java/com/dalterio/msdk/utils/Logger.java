package com.dalterio.msdk.utils;

import android.util.Log;

/**
 * The msdk's log, written only while debug is on (the mac config's sjoys_id is 1).
 */
public class Logger {

	public static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}
}
