/*
 * Takes the group info Bundle, logs its url, a_qq_group_key and code_id, and passes them to
 * checkGroupState, whose outcome QqGroupResultCallback forwards to the stored result callback.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MResultCallback;
import com.dalterio.msdk.interfaces.MsdkCallback;

/**
 * Callback from QQ group info retrieval.
 */
class QqGroupCallback implements MsdkCallback {

    final BaseSdkCore controller;
    final MResultCallback resultCallback;

    QqGroupCallback(BaseSdkCore controller, MResultCallback resultCallback) {
        this.controller = controller;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(Bundle data) {
        String joinurl = data.getString("url");
        String a_qq_group_key = data.getString("a_qq_group_key");
        String code_id = data.getString("code_id");
        controller.sendLog("<a_qq_group_key>" + a_qq_group_key + "<url>" + joinurl
                + "<code_id>" + code_id);
        controller.checkGroupState(code_id, a_qq_group_key, joinurl,
                new QqGroupResultCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        // A failure to get the group info still reports success, so the caller's flow goes on
        // without the group step.
        resultCallback.onSuccess();
    }
}
