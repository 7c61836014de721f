/*
 * Gives static get and set helpers for strings, booleans and longs, all reading and writing one
 * private preferences file. Subclasses such as AccountStore call them directly. Each setter opens
 * its own editor and commits only that one key.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private SharedPreferences file holding every S SDK setting (and msdk's, through
 * PushDelayConfig).
 */
public class BaseDataConfig {

    private static final String PREFS_NAME = "sjoys_sdk_data";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE means only this app's user ID can read the file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * def is returned when the key is absent.
     */
    public static String getStringData(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setStringData(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static long getLongData(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void setLongData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }
}
