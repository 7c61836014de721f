/*
 * Each method forwards its arguments unchanged to the PublicUtils method of the same name and
 * returns its result. None of them adds checks or keeps state.
 */
package com.dalterio.msdk.utils;

import android.content.Context;

import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.PublicUtils;

/**
 * The own SDK's shared helpers (PublicUtils) as the msdk uses them.
 */
public class MPublicUtil {

	public static String getValidKey(Context ctx) {
		return PublicUtils.getValidKey(ctx);
	}

	/**
	 * Reports a run action ("init", "login", "pay", "login_success", "logout") to the SDK back end.
	 */
	public static void httpPostSdkAction(Context ctx, String action) {
		PublicUtils.httpPostSdkAction(ctx, action);
	}

	/**
	 * Same report, but its result goes to a callback of the own SDK's HttpCallBack type, not the
	 * msdk's interface of the same name.
	 */
	public static void httpPostSdkAction(Context ctx, String action, HttpCallBack callback) {
		PublicUtils.httpPostSdkAction(ctx, action, callback);
	}

	/**
	 * callback may be null, as CustomerServiceOpener passes it.
	 */
	public static void showMediaDialog(Context ctx, String url, boolean cancelable, boolean showProgress, ResultCallback callback) {
		PublicUtils.showMediaDialog(ctx, url, cancelable, showProgress, callback);
	}

	/**
	 * bean and callback are the own SDK's types; the callback receives the pay page's action
	 * result.
	 */
	public static void showSdkPayDialog(Context ctx, String url, PayInfoBean bean, SdkActionCallback callback) {
		PublicUtils.showSdkPayDialog(ctx, url, bean, callback);
	}

	public static String unZipString(Context context, String data, String key) {
		return PublicUtils.unZipString(context, data, key);
	}
}
