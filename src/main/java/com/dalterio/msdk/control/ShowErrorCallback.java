/*
 * Shows an HTTP outcome as a toast: the failure message, or on success the result string rather
 * than msg.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

class ShowErrorCallback implements HttpCallBack {
    final MsdkManager controller;

    ShowErrorCallback(MsdkManager controller) {
        this.controller = controller;
    }

    @Override
    public void onFail(String message) {
        controller.showToast(message);
    }

    @Override
    public void onSuccess(String result, String msg) {
        controller.showToast(result);
    }
}
