/*
 * Maps an account-switch result: a cancel becomes onUserSwitchFail(switch_cancel), failure codes
 * pass through, and a success is verified through core.handleLoginSuccess, with
 * SwitchVerifyResultCallback reporting the outcome.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;

class SwitchVerifyCallback implements SdkActionCallback{

	final BaseSdkCore core;

	SwitchVerifyCallback(BaseSdkCore core){
		this.core = core;
	}

	@Override
	public void onCancel(String extras) {

		core.sdkCallback.onUserSwitchFail("switch_cancel");
	}

	@Override
	public void onFailed(String code) {

		core.sdkCallback.onUserSwitchFail(code);
	}

	@Override
	public void onSuccess(Bundle data) {

		core.handleLoginSuccess(data, new SwitchVerifyResultCallback(this));

	}
}
