/*
 * Runs a pre-payment MsdkCallback step before the real payment: success calls controller.doPay
 * with the stored context and parameters.
 */
package com.dalterio.msdk.control;

import android.content.Context;
import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

import java.util.HashMap;

class PayCallback implements MsdkCallback {
    final MsdkManager controller;
    final Context context;
    final HashMap payParams;

    PayCallback(MsdkManager controller, Context context, HashMap payParams) {
        this.controller = controller;
        this.context = context;
        this.payParams = payParams;
    }

    @Override
    public void onFail(String message) {
        // The failure message is discarded and replaced by "pay_cancel", the code that
        // SdkCallbackWrapper.onPayFail does not post as error_pay.
        controller.callback.onPayFail("pay_cancel");
    }

    @Override
    public void onSuccess(Bundle data) {
        controller.doPay(context, payParams);
    }
}
