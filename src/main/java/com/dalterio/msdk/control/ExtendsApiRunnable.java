/*
 * Posted work that forwards the game's extension Bundle to the platform's callExtendsAPI. Without
 * a platform, the call is dropped and no callback fires.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

class ExtendsApiRunnable implements Runnable {

	final MsdkManager controller;
	final Bundle bundle;

	ExtendsApiRunnable(MsdkManager controller, Bundle bundle) {
		this.controller = controller;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// callExtendsAPI posts this without a readiness check.
		if (controller.platform != null) {
			controller.platform.callExtendsAPI(bundle);
		}
	}
}
