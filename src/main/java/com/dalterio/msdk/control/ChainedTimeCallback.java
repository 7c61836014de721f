/*
 * Starts a three-stage chain for the create time: the raw response goes to checkResult, then to
 * parseCreateTime, and the last stage hands a Bundle to the stored MsdkCallback.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * First step of the create time request: checks the response.
 */
class ChainedTimeCallback implements HttpCallBack {

    final BaseSdkCore controller;
    /**
     * Receives the final result, or a failure reported by any of the three stages.
     */
    final MsdkCallback callback;

    ChainedTimeCallback(BaseSdkCore controller, MsdkCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result, String msg) {
        controller.httpRequest.checkResult(result, new ChainedTimeStepCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        callback.onFail(errorMsg);
    }
}
