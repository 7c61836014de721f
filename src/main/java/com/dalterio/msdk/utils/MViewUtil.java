/*
 * One dialog with two callback forms: the SJoyMsdkCallback overload adapts the game's callback
 * onto the MsdkCallback overload, which builds and shows the dialog.
 */
package com.dalterio.msdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * The plain Android "exit the game?" confirm.
 */
public class MViewUtil {

	/**
	 * Confirm maps to onExitGameSuccess and cancel to onExitGameFail; the Bundle and the
	 * exit_cancel message are dropped.
	 */
	public static void showAndoridExit(Context context, final SJoyMsdkCallback callback) {
		showAndoridExit(context, new MsdkCallback() {
			@Override
			public void onSuccess(Bundle data) {
				callback.onExitGameSuccess();
			}

			@Override
			public void onFail(String message) {
				callback.onExitGameFail();
			}
		});
	}

	/**
	 * Not cancelable, so the back key or an outside touch cannot close it. Only the two buttons
	 * end it: confirm passes an empty Bundle and cancel passes exit_cancel.
	 */
	public static void showAndoridExit(Context context, final MsdkCallback callback) {
		new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onSuccess(new Bundle());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onFail("exit_cancel");
					}
				})
				.setCancelable(false)
				.show();
	}
}
