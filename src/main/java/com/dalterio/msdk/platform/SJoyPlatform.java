/*
 * Sends init, exit, switch and login to the base class's S-suffixed helpers without calling the
 * super overrides. It mirrors stop, resume and pause into sdkCore, and on destroy it calls
 * sdkCore.hideFloat with the context.
 */
package com.dalterio.msdk.platform;

import android.content.Context;

import com.dalterio.msdk.control.PlatformCore;

public class SJoyPlatform extends PlatformCore {

    @Override
    public void mInit(Context context) {
        doInitS(context);
    }

    @Override
    public void mExitGame(Context context) {
        exitGameS(context);
    }

    @Override
    public void mUserSwitch(Context context) {
        userSwitchS(context);
    }

    @Override
    public void mUserLogin(Context context) {
        userLoginS(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each lifecycle override runs the base behaviour first and then forwards to sdkCore.
        sdkCore.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        sdkCore.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sdkCore.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendLog("SJoy平台销毁悬浮窗服务");
        sdkCore.hideFloat(context);
    }
}
