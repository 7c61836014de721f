package com.dalterio.sdk.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The visitor tip ignores BACK: it closes only through its buttons.
 */
class VisitorKeyListener implements DialogInterface.OnKeyListener {
	final DalteRioSdk outer;
	final Context context;

	VisitorKeyListener(DalteRioSdk sdk, Context context) {
		this.outer = sdk;
		this.context = context;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
