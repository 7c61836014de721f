/*
 * Connects the auto-login dialog to the SDK. It keeps the saved account, password and visitor
 * flag. When the dialog ends, it logs in with them; a switch click opens the full login dialog
 * with the same game callback.
 */
package com.dalterio.sdk.core;

import com.dalterio.sdk.app.login.AutoLoginDialog;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;

class AutoLoginAction implements AutoLoginDialog.AutoLoginListener {
	final SdkActionCallback callback;
	final String account;
	final String password;
	final boolean isVisitor;
	final DalteRioSdk outer;

	AutoLoginAction(DalteRioSdk sdk, SdkActionCallback actionCallback,
			String account, String password, boolean isVisitor) {
		this.outer = sdk;
		this.callback = actionCallback;
		this.account = account;
		this.password = password;
		this.isVisitor = isVisitor;
	}

	/**
	 * The login result reaches the game callback through AutoLoginResultCallback, which reads this
	 * object's callback field.
	 */
	public void autoEnd() {
		this.outer.loginWithAccount(this.account, this.password, isVisitor,
				new AutoLoginResultCallback(this));
	}

	public void clickSwitch() {
		this.outer.showLoginDialog(DalteRioSdk.appContext, this.callback);
	}
}
