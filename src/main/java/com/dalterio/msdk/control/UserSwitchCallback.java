/*
 * Maps an account-switch result straight to the game callback: a cancel becomes
 * onUserSwitchFail(switch_cancel), failures pass their code, and a success reports its data
 * without the handleLoginSuccess verification that SwitchVerifyCallback performs.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;

class UserSwitchCallback implements SdkActionCallback{

	final BaseSdkCore core;

	UserSwitchCallback(BaseSdkCore core){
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

		core.sdkCallback.onUserSwitchSuccess(data);

	}
}
