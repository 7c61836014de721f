/*
 * Turns the connectivity broadcast into an app-local broadcast that carries a simple network code.
 * onReceive checks the action, asks getNetWorkState for the active connection and resends the code
 * through LocalBroadcastManager under NETWORK_CHANGE_ACTION. getNetWorkState can also be called
 * directly. It maps connected Wi‑Fi to NETWORK_WIFI, connected mobile to NETWORK_MOBILE and
 * anything else to NETWORK_NONE.
 */
package com.fenberix.yunvaproxy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 系统网络变化广播接收
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = "NetworkChangeBroadcastReceiver";
	public static final String NETWORK_CHANGE_ACTION = "network.change.action";
	/**
	 * Receivers read the int code under this key, which holds the same string as
	 * NETWORK_CHANGE_ACTION.
	 */
	public static final String NETWORK_CHANGE_DATA = "network.change.action";
	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_MOBILE = 0;
	public static final int NETWORK_WIFI = 1;

	/**
	 * 判断当前网络状态
	 * 
	 * @param context
	 * @return NETWORK_WIFI、NETWORK_MOBILE 或 NETWORK_NONE
	 */
	public static int getNetWorkState(Context context) {
		int stateCode = NETWORK_NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network and a network that is present but not connected both fall through to
		// NETWORK_NONE. Connected types other than Wi‑Fi and mobile also end as NETWORK_NONE, via
		// the inner else.
		if (ni != null && ni.isConnected()) {
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				MLog.i(TAG, "收到系统广播网络改变:WIFI");
				stateCode = NETWORK_WIFI;
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				MLog.i(TAG, "收到系统广播网络改变:移动网络");
				stateCode = NETWORK_MOBILE;
			} else {
				MLog.i(TAG, "收到系统广播网络改变:无网络");
			}
		} else {
			MLog.i(TAG, "收到系统广播网络改变:无网络");
		}
		return stateCode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Android 7.0 (N) 起不再投递 CONNECTIVITY_ACTION 广播，仅在低版本上处理
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				int state = getNetWorkState(context);
				Intent st = new Intent(NETWORK_CHANGE_ACTION);
				st.putExtra(NETWORK_CHANGE_DATA, state);
				LocalBroadcastManager.getInstance(context).sendBroadcast(st);
			}
		}
	}

}
