/*
 * Wraps android.util.Log so that debug, error, info, warning and verbose calls print only while
 * Constants.IS_LOG_ON is true. It also reports whether the running app is marked debuggable.
 */
package com.fenberix.yunvaproxy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.prinodor.dxtraffic.constants.Constants;

/**
 * 日志打印，受 Constants.IS_LOG_ON 开关控制
 */
public class MLog {

	/**
	 * 判断应用是否为debug模式
	 * 
	 * @param context
	 * @return true是debug模式，反之则不是
	 */
	public static boolean isApkDebugable(Context context) {
		boolean result = false;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Reads the debuggable bit from the application flags. Any exception leaves the
			// default false, so a failed lookup reports a non-debug build.
			result = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
		}
		return result;
	}

	public static void d(String tag, String msg) {
		if (Constants.IS_LOG_ON) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String text) {
		if (Constants.IS_LOG_ON) {
			Log.e(tag, text);
		}
	}

	public static void i(String tag, String text) {
		if (Constants.IS_LOG_ON) {
			Log.i(tag, text);
		}
	}

	public static void w(String tag, String text) {
		if (Constants.IS_LOG_ON) {
			Log.w(tag, text);
		}
	}

	public static void v(String tag, String text) {
		if (Constants.IS_LOG_ON) {
			Log.v(tag, text);
		}
	}
	
}
