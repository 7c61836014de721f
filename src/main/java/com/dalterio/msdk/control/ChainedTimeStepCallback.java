/*
 * Middle stage of the create time chain: after checkResult succeeds, passes the response to
 * parseCreateTime with the last stage attached; a failure skips parsing and goes straight to the
 * caller's callback.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

/**
 * Callback from chained time HTTP step.
 */
class ChainedTimeStepCallback implements HttpCallBack {

    final ChainedTimeCallback step;

    ChainedTimeStepCallback(ChainedTimeCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(String result, String msg) {
        step.controller.httpRequest.parseCreateTime(result, new ChainedTimeResultCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        step.callback.onFail(errorMsg);
    }
}
