package com.dalterio.sdk.app.floatwindow;

import android.os.CountDownTimer;

/**
 * Closes the new-message bubble when it has been up for its time, gives the ball its touch
 * handling back and restarts the collapse timer.
 */
class MessageCountDownTimer extends CountDownTimer {
    final FloatWindowManager manager;

    MessageCountDownTimer(FloatWindowManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (manager.messagePopup.isShowing()) {
            manager.messagePopup.dismiss();
        }
        manager.floatView.setOnTouchListener(new FloatTouchListener(manager));
        if (manager.hideTimer != null) {
            manager.hideTimer.start();
        }
    }
}
