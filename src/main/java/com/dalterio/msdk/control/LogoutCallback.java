/*
 * Relays a logout result to the core's game callback; on success the result bundle is dropped and
 * no data is reported.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.ResultCallback;

class LogoutCallback implements ResultCallback{

	final BaseSdkCore core;

	LogoutCallback(BaseSdkCore core){
		this.core = core;
	}

	@Override
	public void onFail(String code) {

		core.sdkCallback.onLogoutFail(code);
	}

	@Override
	public void onSuccess(Bundle bundle) {

		core.sdkCallback.onLogoutSuccess();

	}
}
