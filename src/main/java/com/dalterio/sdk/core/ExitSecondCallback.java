/*
 * Maps the second-style exit dialog's outcomes onto the game callback: close reports cancel with
 * the prepared cancel text, exit reports success with an empty Bundle.
 */
package com.dalterio.sdk.core;

import android.os.Bundle;

import com.dalterio.sdk.app.exit.ExitDialogForSecond;

class ExitSecondCallback implements ExitDialogForSecond.ExitDialogCallBack {
	final UserExitRunnable parent;

	ExitSecondCallback(UserExitRunnable userExitRunnable) {
		this.parent = userExitRunnable;
	}

	public void close() {
		this.parent.callback.onCancel(this.parent.cancelText);
	}

	public void exit() {
		this.parent.callback.onSuccess(new Bundle());
	}
}
