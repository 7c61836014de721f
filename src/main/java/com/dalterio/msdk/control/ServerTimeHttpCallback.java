/*
 * Last stage of the server time chain: wraps the parsed time under serverTime and gives it to the
 * callback held on RetryHttpCallback; a parse failure retries with the count raised by one.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.HttpCallBack;

/**
 * Callback from server time HTTP request.
 */
class ServerTimeHttpCallback implements HttpCallBack {

    final RetryStepCallback step;

    ServerTimeHttpCallback(RetryStepCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(String result, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("serverTime", result);
        step.step.callback.onSuccess(bundle);
    }

    @Override
    public void onFail(String errorMsg) {
        step.step.controller.retry(step.step.retryCount + 1, step.step.callback);
    }
}
