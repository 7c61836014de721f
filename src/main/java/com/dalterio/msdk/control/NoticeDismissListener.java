/*
 * Walks back from GroupNoticeCallback through GroupStateStepCallback to GroupStateCallback's
 * resultCallback. Every dismissal reports success, however the dialog closes.
 */
package com.dalterio.msdk.control;

import android.content.DialogInterface;

/**
 * Closing the notice ends the app-active step.
 */
class NoticeDismissListener implements DialogInterface.OnDismissListener {

	final GroupNoticeCallback step;

	NoticeDismissListener(GroupNoticeCallback step) {
		this.step = step;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		step.step.step.resultCallback.onSuccess();
	}
}
