package com.dalterio.msdk.control;

import com.dalterio.msdk.views.SplashDialog;

/**
 * The end of the splash starts the platform.
 */
class SplashListener implements SplashDialog.Listener {

	final MsdkManager controller;

	SplashListener(MsdkManager controller) {
		this.controller = controller;
	}

	@Override
	public void onEnd() {
		controller.initPlatform();
	}
}
