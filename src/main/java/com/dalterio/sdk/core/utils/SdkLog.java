/*
 * Sends messages to Android's log under one shared tag, but only while debugEnabled is true. The
 * two print methods write to standard output regardless of that flag.
 */
package com.dalterio.sdk.core.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class SdkLog {

	public static boolean debugEnabled = false;

	/**
	 * Public and mutable, so any caller can change the tag used by every later message.
	 */
	public static String tag = "sjoys_s";

	public static void debug(String msg) {
		if (debugEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void error(String msg) {
		if (debugEnabled) {
			Log.e(tag, msg);
		}
	}

	public static void info(String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void printWithLabel(String title, String content) {
		System.out.println("<--" + title + "-->" + content);
	}

	public static void printWithTag(String content) {
		System.out.println("<--" + tag + "-->" + content);
	}

	public static void warn(String msg) {
		if (debugEnabled) {
			Log.w(tag, msg);
		}
	}
}
