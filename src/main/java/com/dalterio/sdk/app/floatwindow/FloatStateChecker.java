package com.dalterio.sdk.app.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dalterio.sdk.core.DalteRioSdk;

/**
 * Overlay permission check, and the panel entries the login response turns on (float_icon).
 */
public class FloatStateChecker {

    /** 1 shows the entry: user centre, forum, gift, customer service, two extra links. */
    public static int ucDisplay = 1;
    public static int ltDisplay;
    public static int gfDisplay;
    public static int kfDisplay;
    public static int ext1Display;
    public static String ext1Icon;
    public static String ext1Url;
    public static int ext2Display;
    public static String ext2Icon;
    public static String ext2Url;

    private final Context context;

    public FloatStateChecker(Context context) {
        this.context = context;
    }

    public boolean hasPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** The message bubble pops up only while the game is in the foreground. */
    boolean isAllowed() {
        return DalteRioSdk.inForeground;
    }
}
