/*
 * Passes platform events to the caller's SJoyMsdkCallback, changing only the user switch events.
 * The controller's switchingAccount flag, set when a logout succeeds, makes the next switch result
 * look like a login, so a logout followed by a new account sign-in reaches the caller as login
 * success or failure.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.SJoyMsdkCallback;

/**
 * Delegates platform SDK callbacks to the user-provided callback.
 */
class SdkCallbackDelegate implements SJoyMsdkCallback {

    final BaseSdkCore controller;
    final SJoyMsdkCallback callback;

    SdkCallbackDelegate(BaseSdkCore controller, SJoyMsdkCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(Bundle data) {
        callback.onLoginSuccess(data);
    }

    @Override
    public void onLoginFail(String errorMsg) {
        callback.onLoginFail(errorMsg);
    }

    @Override
    public void onUserSwitchSuccess(Bundle data) {
        if (controller.switchingAccount) {
            // The flag is cleared only on success, so after a failed switch the next switch result
            // is still reported as a login.
            controller.switchingAccount = false;
            callback.onLoginSuccess(data);
        } else {
            callback.onUserSwitchSuccess(data);
        }
    }

    @Override
    public void onUserSwitchFail(String errorMsg) {
        if (controller.switchingAccount) {
            callback.onLoginFail(errorMsg);
        } else {
            callback.onUserSwitchFail(errorMsg);
        }
    }

    @Override
    public void onLogoutSuccess() {
        // Set before the caller is told, so a switch result that follows the logout is treated as
        // a login.
        controller.switchingAccount = true;
        callback.onLogoutSuccess();
    }

    @Override
    public void onLogoutFail(String errorMsg) {
        callback.onLogoutFail(errorMsg);
    }

    @Override
    public void onPaySuccess(Bundle data) {
        callback.onPaySuccess(data);
    }

    @Override
    public void onPayFail(String errorMsg) {
        callback.onPayFail(errorMsg);
    }

    @Override
    public void onInitSuccess() {
        callback.onInitSuccess();
    }

    @Override
    public void onInitFail(String errorMsg) {
        callback.onInitFail(errorMsg);
    }

    @Override
    public void onExitGameSuccess() {
        callback.onExitGameSuccess();
    }

    @Override
    public void onExitGameFail() {
        callback.onExitGameFail();
    }
}
