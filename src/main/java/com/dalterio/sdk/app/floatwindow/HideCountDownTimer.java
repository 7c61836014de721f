package com.dalterio.sdk.app.floatwindow;

import android.os.CountDownTimer;

/**
 * After a few idle seconds the ball collapses to its half-ball edge look (handler message 4),
 * unless it is being dragged or its panel is open.
 */
class HideCountDownTimer extends CountDownTimer {
    final FloatWindowManager manager;

    HideCountDownTimer(FloatWindowManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!manager.dragging && (manager.sdkPopup == null || !manager.sdkPopup.isShowing())) {
            manager.handler.sendEmptyMessage(4);
        }
    }
}
