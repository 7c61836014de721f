package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.MResultCallback;

/**
 * Checks the first response and passes it on to the next step.
 */
class GroupStateCallback implements HttpCallBack {

    final BaseSdkCore controller;
    /**
     * The notice's data is only held here; GroupNoticeCallback uses it when the state is "0".
     */
    final String codeId;
    final String groupKey;
    final String joinUrl;
    final MResultCallback resultCallback;

    GroupStateCallback(BaseSdkCore controller, String codeId, String groupKey,
                     String joinUrl, MResultCallback resultCallback) {
        this.controller = controller;
        this.codeId = codeId;
        this.groupKey = groupKey;
        this.joinUrl = joinUrl;
        this.resultCallback = resultCallback;
    }

    /**
     * First of three chained steps: check the response, parse the state, then maybe show the
     * notice. Every failure goes to resultCallback.
     */
    @Override
    public void onSuccess(String result, String msg) {
        controller.httpRequest.checkResult(result, new GroupStateStepCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        resultCallback.onFail(errorMsg);
    }
}
