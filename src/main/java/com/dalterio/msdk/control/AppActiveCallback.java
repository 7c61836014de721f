package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MResultCallback;
import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * End of the app-active step: the login result held back for it is handed on, whether the step
 * succeeded or not (as the group lookup's own failure does).
 */
class AppActiveCallback implements MResultCallback {

	final MsdkCallback callback;
	final LoginResultCallback loginResult;
	final Bundle bundle;

	AppActiveCallback(BaseSdkCore core, MsdkCallback callback, Bundle bundle) {
		this.callback = callback;
		this.loginResult = null;
		this.bundle = bundle;
	}

	AppActiveCallback(LoginResultCallback loginResult, Bundle bundle) {
		this.callback = null;
		this.loginResult = loginResult;
		this.bundle = bundle;
	}

	@Override
	public void onSuccess() {
		if (loginResult != null) {
			loginResult.httpCallback.loginCallback.onSuccess(bundle);
		} else {
			callback.onSuccess(bundle);
		}
	}

	@Override
	public void onFail(String message) {
		onSuccess();
	}
}
