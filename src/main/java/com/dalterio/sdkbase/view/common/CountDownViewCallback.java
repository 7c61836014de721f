/*
 * Receives CountDownUtil events for one CountDownView and updates its TextView, resolving colors
 * by name through the outer view's getResourcesID on every event.
 */
package com.dalterio.sdkbase.view.common;

import android.app.Activity;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CountDownUtil;

class CountDownViewCallback implements CountDownUtil.CountDownFeedBack {
    final CountDownView outerView;
    final TextView view;
    final Activity activity;
    final String defaultText;

    CountDownViewCallback(CountDownView outerView, TextView view, Activity activity, String defaultText) {
        this.outerView = outerView;
        this.view = view;
        this.activity = activity;
        this.defaultText = defaultText;
    }

    @Override
    public void onEnd() {
        view.setText(defaultText);
        // setTextSize(float) uses sp units, so the restored text is 10sp whatever its earlier
        // size.
        view.setTextSize(10);
        view.setTextColor(activity.getResources().getColor(outerView.getResourcesID("sjoy_login_text_black",
                "color", activity)));
        view.setEnabled(true);
        view.setClickable(true);
    }

    @Override
    public void onStart() {
        // Disabled and unclickable until onEnd, so tapping cannot restart a running countdown.
        view.setEnabled(false);
        view.setClickable(false);
    }

    @Override
    public void onTick(final int number) {
        // For number 5 the view shows "5s".
        view.setText(number + "s");
        view.setTextColor(activity.getResources().getColor(outerView.getResourcesID("sjoy_countdown_number",
                "color", activity)));
    }
}
