/*
 * Each request builds a parameter map and sends it through one static post, which signs the map
 * with PublicUtils.httpSignParamsCommon and posts it with a shared loading text. Instance methods
 * use the stored context, while MReqPublic calls the static form with its own. Answers reach the
 * callback raw with an empty msg. On failure only the message is passed on, not the own SDK's
 * code. A null callback hears about neither outcome.
 */
package com.dalterio.msdk.http;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.model.PushDelayConfig;
import com.dalterio.sdk.core.model.bean.HttpBean;
import com.dalterio.sdk.core.utils.PublicUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The msdk back end's requests: form POSTs with the own SDK's common parameters and sign,
 * answered on the main thread. The callbacks get the raw answer; RoleHttpClient checks and parses
 * it. Fire-and-forget requests pass no callback.
 */
public class SdkHttpClient {

	private final Context context;

	public SdkHttpClient(Context context) {
		this.context = context;
	}

	/**
	 * The init info may carry a notice for the player ("notice"), handed to the callback only
	 * when there is one.
	 */
	public void requestInitInfo(final HttpCallBack callback, boolean force) {
		HashMap<String, String> params = new HashMap<String, String>();
		// force travels as "1" or "0"; requestInitCheck encodes it the same way.
		params.put("force", force ? "1" : "0");
		post(HttpConfig.URL_INIT_INFO, params, false, new HttpCallBack() {
			@Override
			public void onSuccess(String result, String msg) {
				JSONObject answer;
				try {
					answer = new JSONObject(result);
				} catch (Exception e) {
					callback.onFail("初始化信息解析失败");
					return;
				}
				// Any code other than 200 fails with the server's msg; a missing data object
				// counts as an empty notice.
				if (answer.optInt("code") != 200) {
					callback.onFail(answer.optString("msg"));
				} else {
					JSONObject data = answer.optJSONObject("data");
					String notice = data == null ? "" : data.optString("notice");
					// With an empty notice neither onSuccess nor onFail is called, so the caller
					// hears nothing back.
					if (notice.length() > 0) {
						callback.onSuccess(notice, answer.optString("msg"));
					}
				}
			}

			@Override
			public void onFail(String msg) {
				callback.onFail(msg);
			}
		});
	}

	public void requestInitCheck(HttpCallBack callback, boolean force) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("force", force ? "1" : "0");
		// app_ver is the installed versionName, or empty when the package lookup fails.
		params.put("app_ver", appVersion());
		post(HttpConfig.URL_INIT_CHECK, params, false, callback);
	}

	public void postAction(String action, String extendsinfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		// run_id is whatever PushDelayConfig.getSdkRunID returns for this context.
		params.put("run_id", PushDelayConfig.getSdkRunID(context));
		params.put("action", action);
		params.put("extendsinfo", extendsinfo);
		// No callback is passed, so the report's outcome is not seen here.
		post(HttpConfig.URL_ACTION, params, false, null);
	}

	/**
	 * Creates the msdk order for the game's pay map (and the platform's pay data as app_key, when
	 * there is any).
	 */
	public void checkPayOrder(HashMap<String, String> payInfos, String appKey, boolean showLoading, HttpCallBack callback) {
		// Copies the game's map, so adding app_key leaves the caller's map untouched; a null
		// appKey sends no app_key at all.
		HashMap<String, String> params = new HashMap<String, String>(payInfos);
		if (appKey != null) {
			params.put("app_key", appKey);
		}
		post(HttpConfig.URL_PAY_ORDER, params, showLoading, callback);
	}

	public void requestTime(HttpCallBack callback) {
		post(HttpConfig.URL_SERVER_TIME, new HashMap<String, String>(), false, callback);
	}

	/**
	 * roleKey is the role's name, or its id on the fallback lookup.
	 */
	public void queryRoleCreateTime(String serverId, String roleKey, HttpCallBack callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("server_id", serverId);
		params.put("role_key", roleKey);
		post(HttpConfig.URL_ROLE_TIME, params, false, callback);
	}

	public void requestGroupState(String codeId, boolean showLoading, HttpCallBack callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code_id", codeId);
		post(HttpConfig.URL_GROUP_STATE, params, showLoading, callback);
	}

	public void postRoleData(String action, String json, boolean showLoading) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("role_data", json);
		post(HttpConfig.URL_ROLE_DATA, params, showLoading, null);
	}

	private String appVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Static, so MReqPublic.mLogin can call it without an instance. The map is replaced by its
	 * signed form before it goes into the HttpBean.
	 */
	static void post(Context context, String url, HashMap<String, String> params, boolean showLoading, final HttpCallBack callback) {
		HttpBean bean = new HttpBean();
		bean.setReqUrl(url);
		bean.setParams(PublicUtils.httpSignParamsCommon(context, params));
		bean.setLoading(showLoading);
		bean.setLoadingText("请稍候...");
		PublicUtils.httpPost(context, true, bean, new com.dalterio.sdk.core.interfaces.HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				// The null checks are what let fire-and-forget requests pass no callback.
				if (callback != null) {
					callback.onSuccess(result, "");
				}
			}

			@Override
			public void onFail(int code, String msg) {
				// The own SDK's numeric code is dropped here; the msdk callback gets only the
				// message.
				if (callback != null) {
					callback.onFail(msg);
				}
			}
		});
	}

	private void post(String url, HashMap<String, String> params, boolean showLoading, HttpCallBack callback) {
		post(context, url, params, showLoading, callback);
	}
}
