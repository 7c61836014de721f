package com.bridevan.sdk;

/**
 * Base of a channel's user plug-in (FDUser creates it by name from SDKParams "UserPlugin"). A
 * channel overrides what it supports; the rest does nothing.
 */
public class FDUserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void submitExtraData(UserExtraData data) {
    }
}
