/*
 * Static accessors for skin and notice settings: the login logo and background, the floating logo
 * and its icons, a scrolling message with its link, and exit-game data. Each setter and getter
 * writes or reads one fixed key through BaseDataConfig's string or boolean helpers. Unset strings
 * read back as an empty string, and the display flags default to true, so a fresh install shows
 * the logos until false is stored.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;

public class SkinPrefs extends BaseDataConfig {


    public static void setLoginLogoUrl(Context context, String url) {
        setStringData(context, "skin_login_logo_url", url);
    }

    /**
     * An empty result means no URL has been stored; it cannot be told apart from an explicitly
     * stored empty string.
     */
    public static String getLoginLogoUrl(Context context) {
        return getStringData(context, "skin_login_logo_url", "");
    }

    public static void setLoginLogoDisplay(Context context, boolean display) {
        setBooleanData(context, "skin_login_logo_display", display);
    }

    public static boolean getLoginLogoDisplay(Context context) {
        // Defaults to true, so the login logo shows until false is written.
        return getBooleanData(context, "skin_login_logo_display", true);
    }


    public static void setLoginBgUrl(Context context, String url) {
        setStringData(context, "skin_login_bg_url", url);
    }

    public static String getLoginBgUrl(Context context) {
        return getStringData(context, "skin_login_bg_url", "");
    }

    /**
     * The start time is kept as the raw string given; nothing here parses or checks it.
     */
    public static void setLoginBgStartTime(Context context, String startTime) {
        setStringData(context, "skin_login_bg_starttime", startTime);
    }

    public static String getLoginBgStartTime(Context context) {
        return getStringData(context, "skin_login_bg_starttime", "");
    }

    public static void setFloatLogoDisplay(Context context, boolean display) {
        setBooleanData(context, "skin_float_logo_display", display);
    }

    public static boolean getFloatLogoDisplay(Context context) {
        // Like the login logo flag, this defaults to true when never set.
        return getBooleanData(context, "skin_float_logo_display",true);
    }

    /**
     * The full, left and right floating icons are three independent keys; setting one does not
     * touch the others.
     */
    public static void setFloatLogoIconFull(Context context, String url) {
        setStringData(context, "skin_float_logo_icon_full", url);
    }


    public static String getFloatLogoIconFull(Context context) {
        return getStringData(context, "skin_float_logo_icon_full", "");
    }

    public static void setFloatLogoIconLeft(Context context, String url) {
        setStringData(context, "skin_float_logo_icon_left", url);
    }

    public static String getFloatLogoIconLeft(Context context) {
        return getStringData(context, "skin_float_logo_icon_left", "");
    }

    public static void setFloatLogoIconRight(Context context, String url) {
        setStringData(context, "skin_float_logo_icon_right", url);
    }

    public static String getFloatLogoIconRight(Context context) {
        return getStringData(context, "skin_float_logo_icon_right", "");
    }


    public static void setScrollMessageText(Context context, String text) {
        setStringData(context, "scroll_message_text", text);
    }


    public static String getScrollMessageText(Context context) {
        return getStringData(context, "scroll_message_text", "");
    }

    /**
     * The link is stored under its own key apart from the message text, so the two change only
     * through separate calls.
     */
    public static void setScrollMessageUrl(Context context, String jumpToUrl) {
        setStringData(context, "scroll_message_url", jumpToUrl);
    }


    public static String getScrollMessageUrl(Context context) {
        return getStringData(context, "scroll_message_url", "");
    }

    /**
     * The exit-game data is stored as one opaque string; any structure inside it is left to the
     * callers.
     */
    public static void setExitGameData(Context context, String data) {
        setStringData(context, "data_exitgame", data);
    }

    public static String getExitGameData(Context context) {
        return getStringData(context, "data_exitgame", "");
    }

    public static boolean isExitGame(Context context) {
        return false;
    }
}
