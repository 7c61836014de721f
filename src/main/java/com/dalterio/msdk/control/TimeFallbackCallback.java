package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * Forwards a successful time result; on failure tries a second request.
 */
class TimeFallbackCallback implements MsdkCallback {

    final BaseSdkCore controller;
    final MsdkCallback callback;
    final String serverId;
    final String roleId;

    TimeFallbackCallback(BaseSdkCore controller, MsdkCallback callback,
                         String serverId, String roleId) {
        this.controller = controller;
        this.callback = callback;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        callback.onSuccess(bundle);
    }

    @Override
    public void onFail(String errorMsg) {
        // On failure a second request looks the role up on the same server by its id; its result
        // goes to the same callback.
        controller.sendRequest(serverId, roleId, new TimeFallbackResultCallback(this));
    }
}
