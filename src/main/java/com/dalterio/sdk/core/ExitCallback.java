/*
 * Maps the exit dialog's two outcomes onto the game callback: close reports cancel with the
 * prepared cancel text, exit reports success with an empty Bundle.
 */
package com.dalterio.sdk.core;

import android.os.Bundle;

import com.dalterio.sdk.app.exit.ExitDialog;

class ExitCallback implements ExitDialog.ExitCallBack {
	final UserExitRunnable parent;

	ExitCallback(UserExitRunnable userExitRunnable) {
		this.parent = userExitRunnable;
	}

	public void close() {
		this.parent.callback.onCancel(this.parent.cancelText);
	}

	public void exit() {
		this.parent.callback.onSuccess(new Bundle());
	}
}
