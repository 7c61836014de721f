/*
 * One step of the init chain: a failed request goes to retryOrFailInit with its message, and a
 * success feeds the response to roleHttp.fetchConfig, which continues with a
 * DelayedMessageCallback wrapping this step.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

class InitVerifyCallback implements HttpCallBack {
    final InitCheckCallback parent;

    InitVerifyCallback(InitCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFail(String message) {
        parent.controller.retryOrFailInit(message);
    }

    @Override
    public void onSuccess(String result, String msg) {
        parent.controller.roleHttp.fetchConfig(result, new DelayedMessageCallback(this));
    }
}
