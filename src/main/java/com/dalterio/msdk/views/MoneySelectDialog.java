/*
 * Builds a vertical list in code: one button per fixed amount plus a cancel button. The chosen
 * amount reaches the callback as a plain number string without the unit.
 */
package com.dalterio.msdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lets the player pick the amount (yuan) when the game pays with money "0". Closing it is a
 * cancel.
 */
public class MoneySelectDialog extends Dialog {

	public interface MoneyCallback {
		void onConfirm(String money);

		void onCancel();
	}

	private static final String[] AMOUNTS = {"6", "30", "68", "128", "328", "648"};

	/**
	 * Every amount button and the cancel listener call this without a null check, so it has to be
	 * set before the dialog is shown.
	 */
	private MoneyCallback selectCallback;

	public MoneySelectDialog(Context context) {
		super(context);
		setTitle("请选择充值金额");
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Each button captures its own amount, so tapping "30元" passes "30".
		for (final String amount : AMOUNTS) {
			Button button = new Button(context);
			button.setText(amount + "元");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss rather than cancel, so picking an amount does not also fire
					// onCancel.
					dismiss();
					selectCallback.onConfirm(amount);
				}
			});
			root.addView(button);
		}
		TextView cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() runs the cancel listener below, so this button and the back key both
				// end in onCancel.
				cancel();
			}
		});
		root.addView(cancel);
		setContentView(root);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				selectCallback.onCancel();
			}
		});
	}

	public void setSelectCallback(MoneyCallback callback) {
		this.selectCallback = callback;
	}
}
