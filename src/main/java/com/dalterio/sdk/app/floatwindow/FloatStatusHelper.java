package com.dalterio.sdk.app.floatwindow;

import android.content.Context;
import android.os.Build;

/**
 * State 2 means the system asks for the overlay permission (Android 6 on); 1 means it does not.
 */
public class FloatStatusHelper {

    public static int getState(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 2 : 1;
    }

    public static int getWindowType(Context context) {
        return FloatUtils.getWindowType(context);
    }
}
