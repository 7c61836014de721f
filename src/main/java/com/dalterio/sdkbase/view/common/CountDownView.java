/*
 * Binds a CountDownUtil timer to a TextView. The constructor remembers the view's current text and
 * registers a CountDownViewCallback that disables the view and shows the remaining seconds while
 * counting, then restores it; start and stop forward to the timer.
 */
package com.dalterio.sdkbase.view.common;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CountDownUtil;

/**
 * 基础CountDownView，用于TextView的倒计时显示
 */
public class CountDownView {

    private CountDownUtil countDownUtil;

    public CountDownView(final TextView view, int countDown, final Activity activity) {
        // Captured once here, so text set on the view later is not what onEnd restores.
        final String defaultText = (String) view.getText();
        countDownUtil = new CountDownUtil(countDown);
        countDownUtil.setCountDownFeedBack(new CountDownViewCallback(this, view, activity, defaultText));
    }

    public void startCountDown() {
        countDownUtil.start();
    }

    public void stopCountDown() {
        countDownUtil.stop();
    }

    /**
     * 获取资源ID
     */
    final int getResourcesID(String name, String type, Activity activity) {
        // Returns 0 if the lookup throws or the name is unknown.
        int id = 0;
        try {
            Resources resource = activity.getResources();
            id = resource.getIdentifier(name, type, activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CountDownView", "资源未找到：name=" + name + "_type=" + type);
        }
        return id;
    }
}
