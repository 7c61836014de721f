/*
 * Writes info, debug and error lines under the tag TrafficLib, but only while Constants.IS_LOG_ON
 * is true. The flag is read on every call, so changing it takes effect immediately.
 */
package com.prinodor.dxtraffic.util;

import android.util.Log;

import com.prinodor.dxtraffic.constants.Constants;

/**
 * 日志打印，受 Constants.IS_LOG_ON 开关控制
 */
public class Logger {

	private static final String TAG = "TrafficLib";

	public static void log(String msg) {
		if (Constants.IS_LOG_ON) {
			Log.i(TAG, msg);
		}
	}

	public static void debug(String msg) {
		if (Constants.IS_LOG_ON) {
			Log.d(TAG, msg);
		}
	}

	public static void error(String msg) {
		if (Constants.IS_LOG_ON) {
			Log.e(TAG, msg);
		}
	}
}
