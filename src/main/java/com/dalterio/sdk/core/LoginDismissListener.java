package com.dalterio.sdk.core;

import android.content.DialogInterface;

/**
 * When the login screen closes, clears its shown flag. The float window is left as it was: a login
 * or switch shows it through the msdk's callback.
 */
class LoginDismissListener implements DialogInterface.OnDismissListener {
	final DalteRioSdk outer;

	LoginDismissListener(DalteRioSdk sdk) {
		this.outer = sdk;
	}

	public void onDismiss(DialogInterface dialog) {
		DalteRioSdk.loginDialogShown = false;
	}
}
