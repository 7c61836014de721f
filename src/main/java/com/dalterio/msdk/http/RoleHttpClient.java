package com.dalterio.msdk.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.msdk.control.UpdateHelper;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.model.PushDelayConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Checks and parses the msdk back end's answers. An answer is {"code":200,"msg":..,"data":{..}};
 * any other code fails with its msg. A check passes the data object's text on; a parser reads one
 * field set from it.
 */
public class RoleHttpClient {

	private final Context context;

	public RoleHttpClient(Context context) {
		this.context = context;
	}

	public void checkResult(String resp, HttpCallBack callback) {
		try {
			JSONObject answer = new JSONObject(resp);
			if (answer.optInt("code") == 200) {
				JSONObject data = answer.optJSONObject("data");
				callback.onSuccess(data == null ? "{}" : data.toString(), answer.optString("msg"));
			} else {
				callback.onFail(answer.optString("msg"));
			}
		} catch (JSONException e) {
			callback.onFail("数据解析错误");
		}
	}

	/**
	 * Checks the init answer; when it offers an update ("update": version, url, force), the
	 * update check starts before init goes on.
	 */
	public void verifyInit(String resp, final HttpCallBack callback) {
		checkResult(resp, new HttpCallBack() {
			@Override
			public void onSuccess(String result, String msg) {
				try {
					JSONObject update = new JSONObject(result).optJSONObject("update");
					if (update != null && !TextUtils.isEmpty(update.optString("url"))) {
						UpdateHelper.checkUpdate(context, update.optInt("force") == 1,
								update.optString("version"), update.optString("url"));
					}
				} catch (JSONException e) {
					callback.onFail("初始化数据解析失败");
					return;
				}
				callback.onSuccess(result, msg);
			}

			@Override
			public void onFail(String msg) {
				callback.onFail(msg);
			}
		});
	}

	/**
	 * Applies the init config: the new-login and new-pay switches and the customer service page.
	 */
	public void fetchConfig(String resp, HttpCallBack callback) {
		try {
			JSONObject data = new JSONObject(resp);
			PushDelayConfig.setNewLogin(context, data.optInt("new_login") == 1);
			PushDelayConfig.setNewPay(context, data.optInt("new_pay") == 1);
			HttpConfig.customerServiceUrl = data.optString("kf_url");
			callback.onSuccess(resp, "");
		} catch (JSONException e) {
			callback.onFail("初始化配置解析失败");
		}
	}

	public void verifyLoginToken(String resp, HttpCallBack callback) {
		checkResult(resp, callback);
	}

	/**
	 * Login data: token, cch_data, type ("new": log in through the own SDK), dialog (a notice
	 * page: {"url","state"}) and app_active (the app-active check's address).
	 */
	public void parseLogin(String resp, MsdkCallback callback) {
		parse(resp, new String[] {"token", "cch_data", "type", "dialog", "app_active"}, callback);
	}

	/**
	 * Fetches the app-active info at activeUrl: the group's join url, a_qq_group_key and code_id.
	 */
	public void requestAppActive(String activeUrl, final MsdkCallback callback) {
		SdkHttpClient.post(context, activeUrl, new HashMap<String, String>(), false, new HttpCallBack() {
			@Override
			public void onSuccess(String result, String msg) {
				checkResult(result, new HttpCallBack() {
					@Override
					public void onSuccess(String data, String msg) {
						parse(data, new String[] {"url", "a_qq_group_key", "code_id"}, callback);
					}

					@Override
					public void onFail(String msg) {
						callback.onFail(msg);
					}
				});
			}

			@Override
			public void onFail(String msg) {
				callback.onFail(msg);
			}
		});
	}

	public void parseCreateTime(String resp, HttpCallBack callback) {
		field(resp, "create_time", callback);
	}

	public void parseServerTime(String resp, HttpCallBack callback) {
		field(resp, "time", callback);
	}

	public void parseGroupState(String resp, HttpCallBack callback) {
		field(resp, "state", callback);
	}

	/**
	 * The msdk order: no (its number), type ("new": pay on the own SDK's pay page), cch_data and
	 * url (that pay page).
	 */
	public void parsePayOrder(String resp, MsdkCallback callback) {
		parse(resp, new String[] {"no", "type", "cch_data", "url"}, callback);
	}

	private void field(String resp, String key, HttpCallBack callback) {
		try {
			String value = new JSONObject(resp).optString(key);
			if (TextUtils.isEmpty(value)) {
				callback.onFail("缺少数据:" + key);
			} else {
				callback.onSuccess(value, "");
			}
		} catch (JSONException e) {
			callback.onFail("数据解析错误");
		}
	}

	private void parse(String resp, String[] keys, MsdkCallback callback) {
		try {
			JSONObject data = new JSONObject(resp);
			Bundle bundle = new Bundle();
			for (String key : keys) {
				bundle.putString(key, data.optString(key));
			}
			callback.onSuccess(bundle);
		} catch (JSONException e) {
			callback.onFail("数据解析错误");
		}
	}
}
