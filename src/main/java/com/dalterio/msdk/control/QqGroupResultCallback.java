package com.dalterio.msdk.control;

import com.dalterio.msdk.interfaces.MResultCallback;

/**
 * Forwards the result of the group step to the outer callback.
 */
class QqGroupResultCallback implements MResultCallback {

    final QqGroupCallback qqGroupCallback;

    QqGroupResultCallback(QqGroupCallback qqGroupCallback) {
        this.qqGroupCallback = qqGroupCallback;
    }

    @Override
    public void onSuccess() {
        // Passes the role request outcome straight to the caller given to QqGroupCallback.
        qqGroupCallback.resultCallback.onSuccess();
    }

    @Override
    public void onFail(String errorMsg) {
        qqGroupCallback.resultCallback.onFail(errorMsg);
    }
}
