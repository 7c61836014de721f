package com.dalterio.msdk.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of MsdkManager: message 0 (obj: whether the loading splash shows) starts
 * the init once the init config is applied.
 */
class ManagerHandler extends Handler {

	final MsdkManager controller;

	ManagerHandler(MsdkManager controller) {
		super(Looper.getMainLooper());
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			controller.startInit((Boolean) msg.obj);
		}
	}
}
