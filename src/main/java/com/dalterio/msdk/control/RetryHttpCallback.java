/*
 * Entry stage of the server time chain with retry: a good response goes through checkResult and
 * then parseServerTime, and a failure at any of the three stages calls controller.retry with
 * retryCount plus one and the same callback.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * HTTP callback that retries request on failure.
 */
class RetryHttpCallback implements HttpCallBack {

    final BaseSdkCore controller;
    final MsdkCallback callback;
    final int retryCount;

    RetryHttpCallback(BaseSdkCore controller, MsdkCallback callback, int retryCount) {
        this.controller = controller;
        this.callback = callback;
        this.retryCount = retryCount;
    }

    @Override
    public void onSuccess(String result, String msg) {
        controller.httpRequest.checkResult(result, new RetryStepCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        controller.retry(retryCount + 1, callback);
    }
}
