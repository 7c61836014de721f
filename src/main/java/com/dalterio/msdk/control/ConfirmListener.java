/*
 * Lets the call go on by passing an empty Bundle to the MsdkCallback's onSuccess, so no data from
 * the dialog reaches the callback. The dialog and button index are ignored.
 */
package com.dalterio.msdk.control;

import android.content.DialogInterface;
import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * "确定" of the debug confirm: the call goes on.
 */
class ConfirmListener implements DialogInterface.OnClickListener {

	final MsdkManager controller;
	final MsdkCallback callback;

	ConfirmListener(MsdkManager controller, MsdkCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onSuccess(new Bundle());
	}
}
