/*
 * Returns true only when an active network exists, is connected and is of mobile type. A null
 * context, no active network or a Wi-Fi connection all give false.
 */
package com.prinodor.dxtraffic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * 当前是否连着移动网络
	 */
	public static boolean isMobileNetwork(Context context) {
		if (context == null) {
			return false;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
