/*
 * Turns the platform's three-way exit result into the two exit events on the controller's
 * sdkCallback.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;

/**
 * Callback for exit game result from platform.
 */
class ExitGameCallback implements SdkActionCallback {

    final BaseSdkCore controller;

    ExitGameCallback(BaseSdkCore controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        controller.sdkCallback.onExitGameSuccess();
    }

    @Override
    public void onFailed(String msg) {
        controller.sdkCallback.onExitGameFail();
    }

    @Override
    public void onCancel(String msg) {
        // A cancel is reported the same as a failure, since sdkCallback has only a fail event for
        // exit.
        controller.sdkCallback.onExitGameFail();
    }
}
