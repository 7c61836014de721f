/*
 * Sends the failure text "cancel" to the MsdkCallback given at construction. The dialog and the
 * button index are ignored.
 */
package com.dalterio.msdk.control;

import android.content.DialogInterface;

import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * "取消" of the debug confirm: the call is dropped.
 */
class CancelListener implements DialogInterface.OnClickListener {

	final MsdkManager controller;
	final MsdkCallback callback;

	CancelListener(MsdkManager controller, MsdkCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onFail("cancel");
	}
}
