package com.dalterio.msdk.utils;

import com.dalterio.sdkbase.utils.JsonObjUtils;

import org.json.JSONObject;

public class MJsonObjUtils {

	/**
	 * The value as a string; "" when the key is absent.
	 */
	public static String getJsonStr(JSONObject json, String key) {
		return JsonObjUtils.getJsonStr(json, key);
	}
}
