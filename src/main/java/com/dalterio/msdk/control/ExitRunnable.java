package com.dalterio.msdk.control;

import android.content.Context;

import com.dalterio.msdk.utils.MViewUtil;

/**
 * The platform's exit; before a platform exists, the plain exit confirm.
 */
class ExitRunnable implements Runnable {

	final MsdkManager controller;
	final Context context;

	ExitRunnable(MsdkManager controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void run() {
		if (controller.platform != null) {
			controller.platform.doExitGame(context);
		} else {
			MViewUtil.showAndoridExit(context, controller.callback);
		}
	}
}
