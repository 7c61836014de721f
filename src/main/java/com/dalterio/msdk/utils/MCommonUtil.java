package com.dalterio.msdk.utils;

import android.content.Context;

import com.dalterio.msdk.control.BaseSdkCore;
import com.dalterio.sdkbase.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class MCommonUtil {

	public static String Md5(String text) {
		return CommonUtil.Md5(text);
	}

	/**
	 * The string resource of that name; the name itself when there is none.
	 */
	public static String getStringByName(String name, Context context) {
		return CommonUtil.getStringByName(name, context);
	}

	/**
	 * Trims every value of the map in place.
	 */
	public static void mapToMapTrim(HashMap<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			entry.setValue(entry.getValue().trim());
		}
	}

	public static String mapToJson(HashMap<String, String> map) {
		return BaseSdkCore.mapToJson(map);
	}
}
