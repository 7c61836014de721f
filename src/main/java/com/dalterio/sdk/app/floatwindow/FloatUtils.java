package com.dalterio.sdk.app.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.dalterio.sdk.core.model.CommonDataConfig;

/**
 * Window type and message switch for the float ball.
 */
public class FloatUtils {

    /** The stored float switch ("sdk_float_switch", "0" by default); 1 shows the message view. */
    static int isMessageEnabled(Context context) {
        return "1".equals(CommonDataConfig.getSdkFloatSwitch(context)) ? 1 : 0;
    }

    /**
     * The ball is added through the application's window manager, so it needs a system window
     * type: the overlay type from Android 8, the phone type with the overlay permission before it,
     * and the toast type (no permission needed) otherwise.
     */
    static int getWindowType(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
