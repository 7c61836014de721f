package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;

/**
 * Second step: parses the state that decides whether the dialog is shown.
 */
class GroupStateStepCallback implements HttpCallBack {

    final GroupStateCallback step;

    GroupStateStepCallback(GroupStateCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(String result, String msg) {
        // Runs only after checkResult accepted the response; the parsed state picks whether the
        // notice appears.
        step.controller.httpRequest.parseGroupState(result, new GroupNoticeCallback(this));
    }

    @Override
    public void onFail(String errorMsg) {
        step.resultCallback.onFail(errorMsg);
    }
}
