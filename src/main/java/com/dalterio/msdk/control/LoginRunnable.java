/*
 * Posted login work that needs controller.platform to be set when it runs, because it calls
 * userLogin directly with the stored context.
 */
package com.dalterio.msdk.control;

import android.content.Context;

class LoginRunnable implements Runnable {

	final MsdkManager controller;
	final Context context;

	LoginRunnable(MsdkManager controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void run() {
		controller.platform.userLogin(context);
	}
}
