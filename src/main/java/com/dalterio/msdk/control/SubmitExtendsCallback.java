/*
 * Makes the submission of extended info wait on a prior MsdkCallback step. Success passes the
 * stored key and map to platform.submitExtendsInfo, and failure submits and reports nothing.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

import java.util.HashMap;

class SubmitExtendsCallback implements MsdkCallback {
    final MsdkManager controller;
    final String extendsKey;
    final HashMap extendsInfo;

    SubmitExtendsCallback(MsdkManager controller, String extendsKey, HashMap extendsInfo) {
        this.controller = controller;
        this.extendsKey = extendsKey;
        this.extendsInfo = extendsInfo;
    }

    @Override
    public void onFail(String message) {
    }

    @Override
    public void onSuccess(Bundle data) {
        controller.platform.submitExtendsInfo(extendsKey, extendsInfo);
    }
}
