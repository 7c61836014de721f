/*
 * Last stage of the group notice chain: reads the parsed state and either shows a NoticeDialog
 * built from the data held on GroupStateCallback or reports success at once.
 */
package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.views.NoticeDialog;

/**
 * Final step: shows the notice dialog when the state is "0".
 */
class GroupNoticeCallback implements HttpCallBack {

    final GroupStateStepCallback step;

    GroupNoticeCallback(GroupStateStepCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(String result, String msg) {
        // Only the exact string "0" shows the dialog; any other value, including null, goes to
        // onSuccess.
        if ("0".equals(result)) {
            NoticeDialog dialog = new NoticeDialog(step.step.controller.context);
            dialog.setData(step.step.codeId, step.step.groupKey, step.step.joinUrl);
            // The result callback is not invoked on this path before the dialog shows; the dismiss
            // listener is given this stage instead.
            dialog.setOnDismissListener(new NoticeDismissListener(this));
            dialog.show();
        } else {
            step.step.resultCallback.onSuccess();
        }
    }

    @Override
    public void onFail(String errorMsg) {
        step.step.resultCallback.onFail(errorMsg);
    }
}
