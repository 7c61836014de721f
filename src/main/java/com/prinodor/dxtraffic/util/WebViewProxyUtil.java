/*
 * Points the process at an HTTP and HTTPS proxy through system properties, or clears it when host
 * is null or empty. It then reflects into the object held in the application's mLoadedApk field
 * and walks its registered receivers. Every receiver whose class name contains ProxyChangeListener
 * has onReceive called directly with a PROXY_CHANGE_ACTION intent.
 */
package com.prinodor.dxtraffic.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.ProxyInfo;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * WebView代理设置：写入系统代理属性，再通知WebView内核的代理监听重新读取；host为空时清除代理
 */
public class WebViewProxyUtil {

	public static boolean apply(WebView webView, String host, int port) {
		boolean clear = TextUtils.isEmpty(host);
		System.setProperty("http.proxyHost", clear ? "" : host);
		// The port is written even when clearing, so its value does not matter then.
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", clear ? "" : host);
		System.setProperty("https.proxyPort", String.valueOf(port));
		try {
			Context app = webView.getContext().getApplicationContext();
			Object loadedApk = app.getClass().getField("mLoadedApk").get(app);
			Field receiversField = loadedApk.getClass().getDeclaredField("mReceivers");
			receiversField.setAccessible(true);
			Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);
			// Only setting a proxy adds EXTRA_PROXY_INFO; the clearing intent carries no proxy.
			if (!clear) {
				intent.putExtra(Proxy.EXTRA_PROXY_INFO, ProxyInfo.buildDirectProxy(host, port));
			}
			for (Object receivers : ((Map<?, ?>) receiversField.get(loadedApk)).values()) {
				for (Object receiver : ((Map<?, ?>) receivers).keySet()) {
					if (receiver.getClass().getName().contains("ProxyChangeListener")) {
						((BroadcastReceiver) receiver).onReceive(app, intent);
					}
				}
			}
			// True means the reflection worked, even if no receiver matched. On failure the
			// property changes above stay in place.
			return true;
		} catch (Exception e) {
			Logger.error("WebView代理通知失败-" + e);
			return false;
		}
	}
}
