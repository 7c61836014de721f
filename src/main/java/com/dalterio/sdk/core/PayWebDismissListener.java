package com.dalterio.sdk.core;

import android.content.DialogInterface;

/**
 * When the pay page closes, clears its shown flag and brings the float window back as a resume does
 * (no overlay prompt: that follows logins).
 */
class PayWebDismissListener implements DialogInterface.OnDismissListener {
	final DalteRioSdk outer;

	PayWebDismissListener(DalteRioSdk sdk) {
		this.outer = sdk;
	}

	public void onDismiss(DialogInterface dialog) {
		DalteRioSdk.payWebShown = false;
		outer.onResume();
	}
}
