package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

class InitCheckCallback implements HttpCallBack {
    final MsdkManager controller;
    final boolean forced;

    InitCheckCallback(MsdkManager controller, boolean forced) {
        this.controller = controller;
        this.forced = forced;
    }

    @Override
    public void onFail(String message) {
        controller.reportInitError(message);
        controller.retryOrFailInit(message);
    }

    @Override
    public void onSuccess(String result, String count) {
        controller.roleHttp.verifyInit(result, new DownloadCallback(this));
    }
}
