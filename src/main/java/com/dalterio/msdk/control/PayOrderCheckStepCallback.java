/*
 * Middle stage of the pay order chain: after checkResult succeeds, sends the response to
 * parsePayOrder with PayInfoCallback attached; a failed check is reported as a pay failure.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

/**
 * Parses the checked pay order response.
 */
class PayOrderCheckStepCallback implements HttpCallBack {

    final PayOrderCheckCallback step;

    PayOrderCheckStepCallback(PayOrderCheckCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(String result, String msg) {
        step.controller.httpRequest.parsePayOrder(result, new PayInfoCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        step.controller.sdkCallback.onPayFail(errorMsg);
    }
}
