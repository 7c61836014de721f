/*
 * Passes the init-data result to the caller's ResultCallback. Failure passes only the message and
 * drops the code; success sends an empty Bundle, not the response.
 */
package com.dalterio.sdk.core;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;

class InitHttpCallback implements HttpCallBack {
	final ResultCallback callback;
	final DalteRioSdk outer;

	InitHttpCallback(DalteRioSdk sdk,
			ResultCallback resultCallback) {
		this.outer = sdk;
		this.callback = resultCallback;
	}

	public void onFail(int code, String message) {
		this.callback.onFail(message);
	}

	public void onSuccess(String response) {
		this.callback.onSuccess(new Bundle());
	}
}
