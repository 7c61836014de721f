/*
 * Starts the proxy when the process creates its Application, passing this application and the app
 * id.
 */
package com.fenberix.yunvaproxy;

import android.app.Application;

import com.fenberix.yunvaproxy.core.FenbeRixProxy;

/**
 * 应用启动时初始化定向流量代理（与语音模块同一appId）
 */
public class ProxyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FenbeRixProxy.getInstance().init(this, "YOUR_YAYA_APP_ID");
	}
}
