package com.dalterio.sdk.core;

import android.content.Context;

import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.utils.PublicUtils;
import com.dalterio.sdkbase.view.common.NormalDialog;

/**
 * "Bind now" on the visitor tip: closes the tip and opens the user centre, where the visitor
 * account is bound.
 */
class VisitorOkListener implements NormalDialog.OnBtnClickListener {
	final DalteRioSdk outer;
	final Context context;
	final NormalDialog dialog;

	VisitorOkListener(DalteRioSdk sdk, Context context, NormalDialog dialog) {
		this.outer = sdk;
		this.context = context;
		this.dialog = dialog;
	}

	public void onBtnClick() {
		dialog.dismiss();
		PublicUtils.showMediaDialog(context, ReqUrls.WEB_USER_CENTER);
	}
}
