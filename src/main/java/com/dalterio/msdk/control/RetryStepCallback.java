/*
 * Middle stage of the server time chain: after checkResult succeeds, parses the server time with
 * ServerTimeHttpCallback attached; a failed check asks the controller to retry with the count
 * raised by one.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

/**
 * Callback from retry HTTP step.
 */
class RetryStepCallback implements HttpCallBack {

    final RetryHttpCallback step;

    RetryStepCallback(RetryHttpCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(String result, String msg) {
        step.controller.httpRequest.parseServerTime(result, new ServerTimeHttpCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        step.controller.retry(step.retryCount + 1, step.callback);
    }
}
