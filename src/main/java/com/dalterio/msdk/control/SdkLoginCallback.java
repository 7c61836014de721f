/*
 * Maps a platform login result: a cancel becomes onLoginFail(login_cancel), failure codes pass
 * through, and a success goes to core.handleLoginSuccess, whose outcome LoginVerifyCallback
 * reports.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;

class SdkLoginCallback implements SdkActionCallback{

	final BaseSdkCore core;

	SdkLoginCallback(BaseSdkCore core) {
		this.core = core;
	}

	@Override
	public void onCancel(String extras) {

		core.sdkCallback.onLoginFail("login_cancel");
	}

	@Override
	public void onFailed(String code) {

		core.sdkCallback.onLoginFail(code);
	}

	@Override
	public void onSuccess(Bundle data) {

		core.handleLoginSuccess(data, new LoginVerifyCallback(this));

	}
}
