/*
 * Receives the server login response and hands it to parseLogin, whose parsed Bundle goes to
 * LoginResultCallback; an HTTP failure goes straight to the caller's LoginCallback.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;

/**
 * Callback from server login HTTP request.
 */
class LoginHttpCallback implements HttpCallBack {

    final BaseSdkCore controller;
    /**
     * Shared with LoginResultCallback, which reports success, switch or failure through it.
     */
    final LoginCallback loginCallback;

    LoginHttpCallback(BaseSdkCore controller, LoginCallback loginCallback) {
        this.controller = controller;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onSuccess(String result, String msg) {
        controller.httpRequest.parseLogin(result, new LoginResultCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        loginCallback.onFail(errorMsg);
    }
}
