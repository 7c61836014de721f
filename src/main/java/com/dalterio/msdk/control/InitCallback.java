/*
 * Passes the SJoySdkCore init result to the game through the platform's sdkCallback, which doInit
 * sets up before it starts init.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.ResultCallback;

class InitCallback implements ResultCallback {
    final BaseSdkCore platform;

    InitCallback(BaseSdkCore platform) {
        this.platform = platform;
    }

    @Override
    public void onSuccess(Bundle paramsBundle) {
        // The result bundle is ignored; the game only learns that init succeeded.
        this.platform.sdkCallback.onInitSuccess();
    }

    @Override
    public void onFail(String message) {
        this.platform.sdkCallback.onInitFail(message);
    }
}
