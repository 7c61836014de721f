/*
 * A Runnable that, when run, asks the manager's current platform to switch the user, using the
 * context it was built with.
 */
package com.dalterio.msdk.control;

import android.content.Context;

class SwitchRunnable implements Runnable {

	final MsdkManager controller;
	final Context context;

	SwitchRunnable(MsdkManager controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void run() {
		controller.platform.userSwitch(context);
	}
}
