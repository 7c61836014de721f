package com.dalterio.sdk.core;

import com.dalterio.sdk.core.interfaces.HttpCallBack;

/**
 * Second stage of the login chain. Once the generic check passes, handleLogin processes the
 * response with the password and visitor flag kept by the first stage and receives the original
 * callback; failures forward only the message.
 */
class LoginResultHttpCallback implements HttpCallBack {
	private final LoginRequestCallback requestCallback;

	LoginResultHttpCallback(LoginRequestCallback loginRequestCallback){
		this.requestCallback = loginRequestCallback;
	}

	public void onFail(int code, String message) {
		this.requestCallback.callback.onFail(message);
	}

	public void onSuccess(String response) {
		this.requestCallback.outer.responseHandler.handleLogin(response,
				this.requestCallback.password,
				this.requestCallback.isVisitor,
				this.requestCallback.callback);
	}
}
