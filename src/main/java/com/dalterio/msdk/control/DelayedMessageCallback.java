/*
 * Handles the HTTP result of the init verification step, reaching the manager and loading flag
 * through the InitVerifyCallback's parent chain.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

class DelayedMessageCallback implements HttpCallBack {
    final InitVerifyCallback parent;

    DelayedMessageCallback(InitVerifyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFail(String message) {
        // Unlike InitCheckCallback.onFail, no init error report is posted here before retrying.
        parent.parent.controller.retryOrFailInit(message);
    }

    @Override
    public void onSuccess(String result, String msg) {
        // The loading flag is boxed as the object of handler message 0, which is delivered 200 ms
        // later.
        parent.parent.controller.handler.sendMessageDelayed(
                parent.parent.controller.handler.obtainMessage(0, parent.parent.loading), 200L);
    }
}
