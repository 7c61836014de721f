package com.dalterio.sdk.app.floatwindow;

/** A tap on a panel entry closes the panel. */
class SdkClickListener implements SdkFloatWindow.FWClickListener {
    final FloatWindowManager manager;

    SdkClickListener(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick() {
        manager.toggleSdkPopup();
    }
}
