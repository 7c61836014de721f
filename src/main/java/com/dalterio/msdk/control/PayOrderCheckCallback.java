/*
 * First stage of the pay order chain: holds the controller, pay parameters and context for later
 * stages, sends the raw response to checkResult with PayOrderCheckStepCallback attached, and
 * reports an HTTP failure as a pay failure.
 */
package com.dalterio.msdk.control;

import android.content.Context;

import com.dalterio.msdk.interfaces.HttpCallBack;

import java.util.HashMap;

/**
 * Callback from pay order check HTTP step.
 */
class PayOrderCheckCallback implements HttpCallBack {

    final BaseSdkCore controller;
    final HashMap payParams;
    final Context context;

    PayOrderCheckCallback(BaseSdkCore controller, HashMap payParams, Context context) {
        this.controller = controller;
        this.payParams = payParams;
        this.context = context;
    }

    @Override
    public void onSuccess(String result, String msg) {
        controller.httpRequest.checkResult(result, new PayOrderCheckStepCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        controller.sdkCallback.onPayFail(errorMsg);
    }
}
