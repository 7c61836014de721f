package com.dalterio.sdk.core;

import android.content.Context;

import com.dalterio.sdk.app.exit.ExitDialog;
import com.dalterio.sdk.app.exit.ExitDialogForSecond;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.model.bean.ExitGameBean;

import java.util.List;

/**
 * Builds and shows the exit screen on the main looper from the stored exit data: display type 2
 * with games gives the games screen, anything else the image (type 1) or plain screen.
 */
class UserExitRunnable implements Runnable {
	final DalteRioSdk outer;
	final Context activity;
	final SdkActionCallback callback;
	final String cancelText;

	UserExitRunnable(DalteRioSdk sdk, Context activity, SdkActionCallback callback, String cancelText) {
		this.outer = sdk;
		this.activity = activity;
		this.callback = callback;
		this.cancelText = cancelText;
	}

	public void run() {
		List<ExitGameBean> games = outer.parseExitGames(SkinPrefs.getExitGameData(activity));
		if (games != null && games.size() > 0) {
			outer.exitDialogSecond = new ExitDialogForSecond(activity, games, new ExitSecondCallback(this));
			outer.exitDialogSecond.show();
		} else {
			outer.exitDialog = new ExitDialog(activity, new ExitCallback(this));
			outer.exitDialog.show();
		}
	}
}
