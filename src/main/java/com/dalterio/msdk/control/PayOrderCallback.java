/*
 * Reports the platform's pay result to the controller's sdkCallback, adding the merchant order id
 * under moid to the success Bundle; failures pass their message on, and a cancel becomes the code
 * pay_cancel.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;

/**
 * Callback for pay order result from platform.
 */
class PayOrderCallback implements SdkActionCallback {

    final BaseSdkCore controller;
    final String merchantOrderId;

    PayOrderCallback(BaseSdkCore controller, String merchantOrderId) {
        this.controller = controller;
        this.merchantOrderId = merchantOrderId;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // The platform's own Bundle is changed in place before it is forwarded.
        bundle.putString("moid", merchantOrderId);
        controller.sdkCallback.onPaySuccess(bundle);
    }

    @Override
    public void onFailed(String msg) {
        controller.sdkCallback.onPayFail(msg);
    }

    @Override
    public void onCancel(String msg) {
        controller.sdkCallback.onPayFail("pay_cancel");
    }
}
