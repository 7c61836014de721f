/*
 * Second stage of payment. An order response that passed the generic check is parsed by
 * parsePayResult into PayResultCallback; failures go to the game's pay callback.
 */
package com.dalterio.sdk.core;

import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdkbase.utils.CommonUtil;

class PayOrderCallback implements HttpCallBack {
	final PayRequestCallback requestCallback;

	PayOrderCallback(PayRequestCallback payRequestCallback){
		this.requestCallback = payRequestCallback;
	}

	public void onFail(int code, String message) {
		// Code 5014 also shows the message as a toast before reporting it; every other code only
		// reports it.
		if (code == 5014) {
			// 错误码5014时额外弹出提示
			CommonUtil.showToast(
					this.requestCallback.context, message);
			this.requestCallback.callback.onFailed(message);
		} else {
			this.requestCallback.callback.onFailed(message);
		}
	}

	public void onSuccess(String response) {
		this.requestCallback.outer.responseHandler.parsePayResult(
				response, new PayResultCallback(this));
	}
}
