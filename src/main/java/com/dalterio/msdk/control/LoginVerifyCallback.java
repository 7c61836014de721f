/*
 * Reports the outcome of the login verification that SdkLoginCallback starts after a platform
 * login success, going through the parent's core to the game callback.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

class LoginVerifyCallback implements MsdkCallback{

	final SdkLoginCallback parent;

	LoginVerifyCallback(SdkLoginCallback parent){
		this.parent = parent;
	}

	@Override
	public void onFail(String code) {

		parent.core.sdkCallback.onLoginFail(code);
	}

	@Override
	public void onSuccess(Bundle data) {

		parent.core.sdkCallback.onLoginSuccess(data);

	}
}
