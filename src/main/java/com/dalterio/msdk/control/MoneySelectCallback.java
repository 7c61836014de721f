/*
 * Reacts to the money select dialog: a confirmed amount replaces money in the pay parameters and
 * the pay request is made again through userPay, while a cancel is reported as a pay failure with
 * the code pay_cancel.
 */
package com.dalterio.msdk.control;

import android.content.Context;

import com.dalterio.msdk.views.MoneySelectDialog;

import java.util.HashMap;

/**
 * Callback from money select dialog.
 */
class MoneySelectCallback implements MoneySelectDialog.MoneyCallback {

    final BaseSdkCore controller;
    final HashMap payParams;
    final Context context;

    MoneySelectCallback(BaseSdkCore controller, HashMap payParams, Context context) {
        this.controller = controller;
        this.payParams = payParams;
        this.context = context;
    }

    @Override
    public void onConfirm(String money) {
        payParams.remove("money");
        payParams.put("money", money);
        controller.userPay(context, payParams);
    }

    @Override
    public void onCancel() {
        controller.sdkCallback.onPayFail("pay_cancel");
    }
}
