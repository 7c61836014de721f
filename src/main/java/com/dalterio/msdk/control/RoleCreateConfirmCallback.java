/*
 * Confirm callback for role creation. On success it passes the held role map to the platform's
 * roleCreate and ignores the Bundle. On a failure or cancel it does nothing.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

import java.util.HashMap;

class RoleCreateConfirmCallback implements MsdkCallback {
    final MsdkManager controller;
    final HashMap roleInfo;

    RoleCreateConfirmCallback(MsdkManager controller, HashMap roleInfo) {
        this.controller = controller;
        this.roleInfo = roleInfo;
    }

    @Override
    public void onFail(String message) {
    }

    @Override
    public void onSuccess(Bundle data) {
        controller.platform.roleCreate(roleInfo);
    }
}
