package com.dalterio.sdk.core;

import android.content.DialogInterface;

/**
 * When the login screen closes, clears its shown flag and brings the float window back (shown only
 * when the user is logged in).
 */
class LoginDismissListener implements DialogInterface.OnDismissListener {
	final DalteRioSdk outer;

	LoginDismissListener(DalteRioSdk sdk) {
		this.outer = sdk;
	}

	public void onDismiss(DialogInterface dialog) {
		DalteRioSdk.loginDialogShown = false;
		outer.showFloatWindow(DalteRioSdk.appContext);
	}
}
