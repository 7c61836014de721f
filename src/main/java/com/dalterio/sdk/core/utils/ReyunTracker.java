/*
 * Wraps the TrackingIO analytics calls for init, exit, login, registration and payment behind one
 * static switch. While enabled is false, every call does nothing. setEnabled(true) must therefore
 * run before initTracking for tracking to start.
 */
package com.dalterio.sdk.core.utils;

import android.content.Context;

import com.reyun.sdk.TrackingIO;

/**
 *  热云统计辅助类
 */
public class ReyunTracker {

	/**
	 * Shared by every method and false by default.
	 */
	private static boolean enabled = false;

	/**
	 * 	退出SDK统计
	 */
	public static void exitTracking() {
		if (enabled) {
			TrackingIO.exitSdk();
		}
	}

	public static void initTracking(Context context, String appKey, String channelId) {
		if (enabled) {
			// Passes the application context rather than the context given.
			TrackingIO.initWithKeyAndChannelId(context.getApplicationContext(), appKey, channelId);
		}
	}

	public static void setEnabled(boolean enabled) {
		ReyunTracker.enabled = enabled;
	}

	/**
	 * 	登入成功统计
	 */
	public static void loginSuccess(String userName) {
		if (enabled) {
			TrackingIO.setLoginSuccessBusiness(userName);
		}
	}

	/**
	 * 	注册成功统计
	 */
	public static void onRegister(String userName) {
		if (enabled) {
			TrackingIO.setRegisterWithAccountID(userName);
		}
	}

	/**
	 * 	支付成功统计
	 */
	public static void onPayment(String orderID, float money) {
		if (enabled) {
			// The payment type and currency are fixed here, and only the order id and amount come
			// from the caller.
			TrackingIO.setPayment(orderID, "AndroidPay", "RMB", money);
		}
	}

	/**
	 * 	支付开始统计
	 */
	public static void onPaymentStart(String orderID, float money) {
		if (enabled) {
			TrackingIO.setPaymentStart(orderID, "AndroidPay", "RMB", money);
		}
	}
}
