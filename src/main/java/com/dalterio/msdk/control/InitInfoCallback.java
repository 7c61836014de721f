package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

class InitInfoCallback implements HttpCallBack {
    final MsdkManager controller;

    InitInfoCallback(MsdkManager controller) {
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
