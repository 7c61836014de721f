/*
 * Last stage of the create time chain: wraps the parsed value in a Bundle under create_time and
 * reports it, or a failure, to the caller's callback.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.HttpCallBack;

/**
 * Callback from chained time result step.
 */
class ChainedTimeResultCallback implements HttpCallBack {

    final ChainedTimeStepCallback step;

    ChainedTimeResultCallback(ChainedTimeStepCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(String result, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("create_time", result);
        // step.step reaches the ChainedTimeCallback instance that holds the caller's callback.
        step.step.callback.onSuccess(bundle);
    }

    @Override
    public void onFail(String errorMsg) {
        step.step.callback.onFail(errorMsg);
    }
}
