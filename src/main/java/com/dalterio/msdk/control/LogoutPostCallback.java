/*
 * Ends the exit whatever the HTTP answer. Success and failure, with any code, both tell the
 * delegate onExitGameSuccess.
 */
package com.dalterio.msdk.control;

import com.dalterio.sdk.core.interfaces.HttpCallBack;

class LogoutPostCallback implements HttpCallBack {
    final SdkCallbackWrapper parent;

    LogoutPostCallback(SdkCallbackWrapper parent) {
        this.parent = parent;
    }

    @Override
    public void onFail(int code, String message) {
        parent.delegate.onExitGameSuccess();
    }

    @Override
    public void onSuccess(String result) {
        parent.delegate.onExitGameSuccess();
    }
}
