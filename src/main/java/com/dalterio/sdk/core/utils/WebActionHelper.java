/*
 * Builds SDK web addresses and opens them in an activity, a dialog, a pay dialog or the browser.
 * It also wraps CryptoUtil encryption, including a URL-safe form. The device id comes from a
 * cached value in CommonDataConfig first, then from DeviceIdStore, which reads or creates the
 * stored one. The constructor's Context is used for these lookups and for starting activities.
 */
package com.dalterio.sdk.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.dalterio.sdk.core.http.RequestParamBuilder;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.web.PayWebDialog;
import com.dalterio.sdk.core.web.SdkWebActivity;
import com.dalterio.sdk.core.web.SdkWebDialog;
import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.utils.CryptoUtil;

/**
 * WEB URL 构建及调用
 */
public class WebActionHelper {

	private Context context;

	public WebActionHelper(Context context) {

		this.context = context;
	}

	/**
	 * 	构建SDK网页地址
	 */
	public String buildSdkUrl(Context context, String targetUrl) {

		// Delegates to RequestParamBuilder and logs the resulting address at info level. The log
		// appears only while SdkLog.debugEnabled is true.
		String query = new RequestParamBuilder().buildWebUrl(context, targetUrl);
		SdkLog.info("sdkUrl="+query);
		return query;
	}

	/**
	 * 	获取设备唯一标识
	 */
	public String getMobileDevId() {
		// Checks the cached id first. Only when it is empty does it call DeviceIdStore and cache
		// the result, so later calls skip the file read.
		String devId = CommonDataConfig.getMobileDevid(context);
		if (TextUtils.isEmpty(devId)) {
			devId = new DeviceIdStore(context).getDeviceId(); // 获取稳定设备标识
			CommonDataConfig.setMobileDevid(context, devId);
		}
		return devId;
	}

	/**
	 * 加密
	 */
	public String encrypt(String data, String key) {

		return CryptoUtil.encrypt(data, key);
	}

	public String decrypt(String data, String key) {
		return CryptoUtil.decrypt(data, key);
	}

	public void openSdkWebActivity(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, SdkWebActivity.class);
		// NEW_TASK allows the activity to start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", buildSdkUrl(context, url));
		context.startActivity(intent);
	}

	public void showPayDialog(Context context, String url, PayInfoBean bean, final SdkActionCallback callback) {
		// The bean must be non-null, because its platform order number is read for the dialog.
		String sdkUrl = new RequestParamBuilder().buildPayUrl(context, url, bean, true);
		PayWebDialog dialog = new PayWebDialog(context, sdkUrl, callback, bean.getOrder_no_m());
		dialog.show();
	}

	/**
	 * finishAtBack sets back, cancel and outside-touch dismissal together, while showProgress
	 * only sets the progress display. A non-null callback gets onDismiss on every dismissal, or
	 * only onFail when url is empty.
	 */
	public void showWebDialog(Context context, String url, boolean finishAtBack, boolean showProgress, final ResultCallback callback) {

		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onFail("地址为空");
			}
			return;
		}

		SdkWebDialog dialog = new SdkWebDialog(context);
		dialog.setShowProgress(showProgress);
		dialog.setDismissOnBack(finishAtBack);
		// The url is built with the constructor's context, while the dialog itself uses the
		// context passed to this method.
		dialog.setUrl(new WebActionHelper(context).buildSdkUrl(this.context, url));
		dialog.setCancelable(finishAtBack);
		dialog.setCanceledOnTouchOutside(finishAtBack);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				if (callback != null) {
					callback.onDismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 	打开浏览器
	 */
	public void openUri(String url) {

		// Only a null url is skipped; an empty string still goes through buildSdkUrl.
		if (url != null) {
			CommonUtil.toUri(context, this.buildSdkUrl(context, url));
		}
	}

	/**
	 * URI安全加密
	 */
	public String encryptUrlSafe(String data) {
		return encryptUrlSafe(data, CommonDataConfig.getGameKey(context));
	}

	public String encryptUrlSafe(String data, String key) {
		// Strips "=" and maps "/" to "_" and "+" to "-". For example, "ab+/c=" becomes "ab-_c".
		return CryptoUtil.encrypt(data, key).replaceAll("=", "").replaceAll("/", "_").replaceAll("\\+", "-");
	}

	/**
	 * URI安全解密
	 */
	public String decryptUrlSafe(String urlSafe) {
		return decryptUrlSafe(urlSafe, CommonDataConfig.getGameKey(context));
	}

	public String decryptUrlSafe(String urlSafe, String key) {
		// Maps "_" back to "/" and "-" back to "+". In a replacement string, "\\+" yields a plain
		// "+". The "=" characters dropped by encryptUrlSafe are not added back here.
		String data = urlSafe.replaceAll("_", "/").replaceAll("-", "\\+");
		return CryptoUtil.decrypt(data, key);
	}
}
