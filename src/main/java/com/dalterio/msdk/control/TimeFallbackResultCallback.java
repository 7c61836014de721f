/*
 * Passes the fallback request's result to the callback on TimeFallbackCallback; a failure there is
 * reported with a fixed message instead of the received one.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * Callback for the fallback time request.
 */
class TimeFallbackResultCallback implements MsdkCallback {

    final TimeFallbackCallback step;

    TimeFallbackResultCallback(TimeFallbackCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(Bundle data) {
        step.callback.onSuccess(data);
    }

    @Override
    public void onFail(String errorMsg) {
        step.callback.onFail("获取时间失败");
    }
}
