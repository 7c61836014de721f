/*
 * Reports the outcome of the switch verification that SwitchVerifyCallback starts, sending it to
 * the game callback through the parent's core.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

class SwitchVerifyResultCallback implements MsdkCallback{

	final SwitchVerifyCallback parent;

	SwitchVerifyResultCallback(SwitchVerifyCallback parent){
		this.parent = parent;
	}

	@Override
	public void onFail(String code) {

		parent.core.sdkCallback.onUserSwitchFail(code);

	}

	@Override
	public void onSuccess(Bundle data) {

		parent.core.sdkCallback.onUserSwitchSuccess(data);
	}
}
