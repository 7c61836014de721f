package com.dalterio.sdk.app.floatwindow;

import android.view.View;

/** A tap on the ball opens or closes its panel. */
class FloatClickListener implements View.OnClickListener {
    final FloatWindowManager manager;

    FloatClickListener(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.toggleSdkPopup();
    }
}
