/*
 * First stage of the login chain. A failed request goes straight to the result callback. A
 * response is checked by the shared JsonResponseHandler and then handed to
 * LoginResultHttpCallback, which reads this object's password, visitor flag and callback.
 */
package com.dalterio.sdk.core;

import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;

class LoginRequestCallback implements HttpCallBack {
	final ResultCallback callback;
	final Boolean isVisitor;
	final String password;

	final DalteRioSdk outer;

	LoginRequestCallback(DalteRioSdk sdk, String password,
			Boolean isVisitor, final ResultCallback resultCallback) {
		this.outer = sdk;
		this.password = password;
		this.isVisitor = isVisitor;
		this.callback = resultCallback;
	}

	public void onFail(int code, String message) {
		this.callback.onFail(message);
	}

	public void onSuccess(String response) {
		this.outer.responseHandler.handleResponse(response,
				new LoginResultHttpCallback(this));
	}
}
