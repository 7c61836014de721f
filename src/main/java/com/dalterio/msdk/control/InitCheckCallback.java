/*
 * First HTTP step of init. Failure reports the error and hands the message to the manager's
 * retry-or-fail logic. Success passes the response to verifyInit, whose chain later reads the
 * loading flag.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

class InitCheckCallback implements HttpCallBack {
    final MsdkManager controller;
    final boolean loading;

    InitCheckCallback(MsdkManager controller, boolean loading) {
        this.controller = controller;
        this.loading = loading;
    }

    @Override
    public void onFail(String message) {
        controller.reportInitError(message);
        controller.retryOrFailInit(message);
    }

    @Override
    public void onSuccess(String result, String msg) {
        controller.roleHttp.verifyInit(result, new InitVerifyCallback(this));
    }
}
