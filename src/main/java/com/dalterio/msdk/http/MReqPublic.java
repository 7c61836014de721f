package com.dalterio.msdk.http;

import android.content.Context;

import com.dalterio.msdk.interfaces.HttpCallBack;

import java.util.HashMap;

/**
 * Requests a platform makes to the msdk back end directly.
 */
public class MReqPublic {

	/**
	 * Posts the channel's login (postJson: {"token","userId"}); the callback gets the raw answer
	 * for RoleHttpClient.verifyLoginToken.
	 */
	public static void mLogin(Context context, String postJson, HttpCallBack callback, boolean showLoading) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("login_data", postJson);
		SdkHttpClient.post(context, HttpConfig.URL_LOGIN, params, showLoading, callback);
	}
}
