/*
 * First stage of payment. It holds the game's pay callback, the context and the original
 * PayInfoBean for the later stages. A failed order request reports the message; a response goes
 * through handleResponse into PayOrderCallback.
 */
package com.dalterio.sdk.core;

import android.content.Context;

import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.bean.PayInfoBean;

class PayRequestCallback implements HttpCallBack {
	final SdkActionCallback callback;
	final Context context;
	final PayInfoBean bean;
	final DalteRioSdk outer;

	PayRequestCallback(DalteRioSdk sdk,
			PayInfoBean payInfoBean, Context context,
			final SdkActionCallback payCallback) {
		this.outer = sdk;
		this.bean = payInfoBean;
		this.context = context;
		this.callback = payCallback;
	}

	public void onFail(int code, String message) {
		this.callback.onFailed(message);
	}

	public void onSuccess(String response) {
		outer.responseHandler.handleResponse(
				response, new PayOrderCallback(this));
	}
}
