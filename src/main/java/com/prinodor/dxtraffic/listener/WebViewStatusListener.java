/*
 * Callback told whether applying a WebView proxy setting succeeded or failed.
 */
package com.prinodor.dxtraffic.listener;

/**
 * WebView代理设置结果
 */
public interface WebViewStatusListener {

	void onSetComplete();

	void onSetFailed();
}
