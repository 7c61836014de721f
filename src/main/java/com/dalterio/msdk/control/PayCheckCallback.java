package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.MResultCallback;

/**
 * Checks the first response and passes it on to the next step.
 */
class PayCheckCallback implements HttpCallBack {

    final BaseSdkCore controller;
    /**
     * The dialog texts are only held here; PayNoticeCallback uses them when the state is "0".
     */
    final String dialogTitle;
    final String dialogMessage;
    final String dialogButton;
    final MResultCallback resultCallback;

    PayCheckCallback(BaseSdkCore controller, String dialogTitle, String dialogMessage,
                     String dialogButton, MResultCallback resultCallback) {
        this.controller = controller;
        this.dialogTitle = dialogTitle;
        this.dialogMessage = dialogMessage;
        this.dialogButton = dialogButton;
        this.resultCallback = resultCallback;
    }

    /**
     * First of three chained steps: check the response, parse the state, then maybe show the
     * notice. Every failure goes to resultCallback.
     */
    @Override
    public void onSuccess(String result, String data) {
        controller.httpRequest.checkResult(result, new PayCheckStepCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        resultCallback.onFail(errorMsg);
    }
}
