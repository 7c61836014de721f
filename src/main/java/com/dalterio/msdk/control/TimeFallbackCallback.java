package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * Forwards a successful time result; on failure tries a second request.
 */
class TimeFallbackCallback implements MsdkCallback {

    final BaseSdkCore controller;
    final MsdkCallback callback;
    final String roleName;
    final String serverId;

    TimeFallbackCallback(BaseSdkCore controller, MsdkCallback callback,
                         String roleName, String serverId) {
        this.controller = controller;
        this.callback = callback;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        callback.onSuccess(bundle);
    }

    @Override
    public void onFail(String errorMsg) {
        // On failure a second request is made with the same role name and server id; its result
        // goes to the same callback.
        controller.sendRequest(roleName, serverId, new TimeFallbackResultCallback(this));
    }
}
