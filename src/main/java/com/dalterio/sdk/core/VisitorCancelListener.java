/*
 * A NormalDialog button handler whose only action is to dismiss the dialog it was built with. The
 * sdk and context it also holds are not used by onBtnClick.
 */
package com.dalterio.sdk.core;

import android.content.Context;

import com.dalterio.sdkbase.view.common.NormalDialog;

/**
 * "Later" on the visitor tip: closes the tip.
 */
class VisitorCancelListener implements NormalDialog.OnBtnClickListener {
	final DalteRioSdk outer;
	final Context context;
	final NormalDialog dialog;

	VisitorCancelListener(DalteRioSdk sdk, Context context, NormalDialog dialog) {
		this.outer = sdk;
		this.context = context;
		this.dialog = dialog;
	}

	public void onBtnClick() {
		dialog.dismiss();
	}
}
