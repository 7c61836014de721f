/*
 * Reports the result of the SDK pay dialog to the controller's sdkCallback; a cancel becomes a pay
 * failure with the code pay_cancel.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;

/**
 * Callback from pay dialog.
 */
class PayDialogCallback implements SdkActionCallback {

    final PayInfoCallback step;

    PayDialogCallback(PayInfoCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // step.step.step walks back through PayInfoCallback and PayOrderCheckStepCallback to
        // PayOrderCheckCallback, which holds the controller.
        step.step.step.controller.sdkCallback.onPaySuccess(bundle);
    }

    @Override
    public void onFailed(String msg) {
        step.step.step.controller.sdkCallback.onPayFail(msg);
    }

    @Override
    public void onCancel(String msg) {
        step.step.step.controller.sdkCallback.onPayFail("pay_cancel");
    }
}
