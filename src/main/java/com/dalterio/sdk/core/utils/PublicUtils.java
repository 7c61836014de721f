/*
 * Gives static shortcuts into the SDK for account saving, request parameter building and signing,
 * HTTP calls, action reporting, web pages and dialogs, and URL-safe encryption. Each method builds
 * a fresh helper from the given Context and forwards the call. The helpers are AccountStore,
 * RequestParamBuilder, WebActionHelper, HttpExecutor or ApiRequester. The class keeps no state
 * between calls.
 */
package com.dalterio.sdk.core.utils;

import android.content.Context;

import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.http.RequestParamBuilder;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.AccountStore;
import com.dalterio.sdk.core.model.bean.HttpBean;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.model.bean.UserInfoBean;
import com.dalterio.sdkbase.utils.HttpExecutor;

import java.util.HashMap;

public class PublicUtils {

	/**
	 * 	添加账号
	 */
	public static void addAccount(Context ctx, UserInfoBean info) {
		new AccountStore(ctx).addAccount(ctx, info);
	}

	/**
	 * 	构造网络请求参数
	 */
	public static String buildUrlParams(HashMap<String, String> params) {

		return new RequestParamBuilder().toQueryString(params);
	}

	/**
	 * 	获取设备唯一标识
	 */
	public static String getValidKey(Context ctx) {
		return new WebActionHelper(ctx).getMobileDevId();
	}

	/**
	 * Creates a new executor per call, so the needSign setting applies only to this request. The
	 * HttpBean supplies the address, parameters and loading display.
	 */
	public static void httpGet(Context ctx, boolean needSign, HttpBean config, HttpCallBack callback) {
		HttpExecutor executor = new HttpExecutor(ctx);
		executor.setNeedSign(needSign);
		executor.get(config, callback);
	}

	/**
	 * Works the same as httpGet but sends a POST.
	 */
	public static void httpPost(Context ctx, boolean needSign, HttpBean config, HttpCallBack callback) {
		HttpExecutor executor = new HttpExecutor(ctx);
		executor.setNeedSign(needSign);
		executor.post(config, callback);
	}

	/**
	 * Reports the action with no callback, so the caller never learns the outcome.
	 */
	public static void httpPostSdkAction(Context ctx, String action) {

		new ApiRequester(ctx).reportAction(action);
	}

	public static void httpPostSdkAction(Context ctx, String action, HttpCallBack callback) {

		new ApiRequester(ctx).reportActionWithCallback(action, callback);
	}

	/**
	 * 对请求参数进行签名处理
	 */
	public static HashMap<String, String> httpSignParams(Context ctx, HashMap<String, String> reqParams) {
		return new RequestParamBuilder().signParams(ctx, reqParams);
	}

	/**
	 * 对请求参数添加公共参数
	 */
	public static HashMap<String, String> httpSignParamsCommon(Context ctx, HashMap<String, String> reqParams) {
		return new RequestParamBuilder().addCommonParams(ctx, reqParams);
	}

	/**
	 * 	展示网页对话框
	 */
	public static void showMediaDialog(Context ctx, String url) {
		// Defaults to a dialog that back, cancel or an outside touch can close, with no progress
		// display and no callback.
		new WebActionHelper(ctx).showWebDialog(ctx, url, true, false, null);
	}

	/**
	 * 	展示网页对话框
	 */
	public static void showMediaDialog(Context ctx, String url, boolean cancelable, boolean showProgress, ResultCallback callback) {
		new WebActionHelper(ctx).showWebDialog(ctx, url, cancelable, showProgress, callback);
	}

	/**
	 * 	跳转SDK web支付页
	 */
	public static void showSdkPayDialog(Context ctx, String url, PayInfoBean bean, SdkActionCallback callback) {

		new WebActionHelper(ctx).showPayDialog(ctx, url, bean, callback);
	}

	/**
	 * 	跳转SDK网页Activity
	 */
	public static void showWebActivity(Context ctx, String url) {

		// Does the same as toSdkWebActivity. An empty url opens nothing, because
		// openSdkWebActivity returns early.
		new WebActionHelper(ctx).openSdkWebActivity(url);
	}

	/**
	 * 跳转SDK网页Activity
	 */
	public static void toSdkWebActivity(Context ctx, String url) {

		new WebActionHelper(ctx).openSdkWebActivity(url);
	}

	/**
	 * 	URI安全解密
	 */
	public static String unZipString(Context context, String safeUrl) {
		// Uses the game key from CommonDataConfig. The key overloads let the caller pick another
		// key, and zipString and unZipString must use the same key to round-trip.
		return new WebActionHelper(context).decryptUrlSafe(safeUrl);
	}

	/**
	 * URI安全解密
	 */
	public static String unZipString(Context context, String safeUrl, String key) {
		return new WebActionHelper(context).decryptUrlSafe(safeUrl, key);
	}

	/**
	 * 	URI安全加密
	 */
	public static String zipString(Context context, String url) {
		// Returns the encrypted text with "=" dropped, "/" turned into "_" and "+" turned into
		// "-", so it can sit in a URL.
		return new WebActionHelper(context).encryptUrlSafe(url);
	}

	/**
	 * 	URI安全加密
	 */
	public static String zipString(Context context, String url, String key) {
		return new WebActionHelper(context).encryptUrlSafe(url, key);
	}
}
