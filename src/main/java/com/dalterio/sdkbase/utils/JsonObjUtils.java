package com.dalterio.sdkbase.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient JSON reads: a null object or an absent key gives "", 0, false or null.
 */
public class JsonObjUtils {

	/**
	 * A nested object or array comes back as its JSON text.
	 */
	public static String getJsonStr(JSONObject json, String key) {
		if (json == null || !json.has(key)) {
			return "";
		}
		return json.optString(key);
	}

	public static int getJsonInt(JSONObject json, String key) throws JSONException {
		if (json == null || !json.has(key)) {
			return 0;
		}
		return json.getInt(key);
	}

	public static JSONObject getJsonObj(JSONObject json, String key) throws JSONException {
		if (json == null || !json.has(key)) {
			return null;
		}
		return json.optJSONObject(key);
	}

	/**
	 * true, "true", 1 and "1" all read as true.
	 */
	public static boolean getJsonBoolean(JSONObject json, String key) {
		if (json == null || !json.has(key)) {
			return false;
		}
		String value = json.optString(key);
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}
}
