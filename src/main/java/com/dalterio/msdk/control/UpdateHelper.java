package com.dalterio.msdk.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalterio.msdk.views.UpdateDialog;
import com.dalterio.sdkbase.view.common.ConfirmDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility helpers for update-related operations.
 */
public class UpdateHelper {
    public static final String PREF_NAME = "update_pref";

    /**
     * Resolves a resource identifier by name, type, and package.
     *
     * @param name    Resource name
     * @param type    Resource type (e.g., "id", "string", "layout")
     * @param target  Package name to resolve the resource in
     * @param context Context whose resources are used for the lookup
     * @return Resolved resource ID
     */
    public static int getResourceId(String name, String type, String target, Context context) {
        return context.getResources().getIdentifier(name, type, target);
    }

    /**
     * Reads a Long preference from the update SharedPreferences.
     *
     * @param context Context for accessing SharedPreferences
     * @param key     Preference key
     * @return The long value, or 0 if not found
     */
    public static long getLongPref(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /**
     * Returns the current timestamp as a formatted string: "yyyyMMddHHmmss".
     *
     * @return Formatted timestamp string
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Returns the download directory path on external storage.
     * Creates the directory if it does not exist.
     *
     * @param context Not used
     * @return Absolute path with trailing separator, or null if external storage
     * is unavailable
     */
    public static String getDownloadDir(Context context) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "download");
        try {
            if (!file.exists() || file.isDirectory()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Derives a safe APK filename from a download URL.
     * Strips non-alphanumeric/underscore characters and appends ".apk".
     * Falls back to a timestamp-based name if the derived name is empty.
     *
     * @param url Download URL of the APK
     * @return Sanitized APK filename, or null if url is null/empty
     */
    public static String getApkFileName(String url) {
        String fileName = null;
        if (url != null && !"".equals(url)) {
            String raw = (String) url.subSequence(url.lastIndexOf("/") + 1, url.length());
            if (!TextUtils.isEmpty(raw)) {
                fileName = raw.replaceAll("[^\\w]", "") + ".apk";
            } else {
                fileName = currentTimestamp() + "_update.apk";
            }
        }
        return fileName;
    }

    /**
     * Launches the Android package installer for the given APK file.
     *
     * @param context Context for starting the intent
     * @param file    APK file to install
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Writes a Long preference to the update SharedPreferences.
     *
     * @param context Context for accessing SharedPreferences
     * @param key     Preference key
     * @param value   Long value to store
     */
    public static void putLongPref(Context context, String key, long value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * Shows a confirmation dialog that the download is complete and asks
     * to install. On confirm, cancels the update notification and installs
     * the APK. If {@code isForce} is true, the dialog is non-cancellable.
     *
     * @param isForce Whether this is a forced update flow
     * @param context Context for dialogs and notifications
     * @param file    Downloaded APK file to install
     */
    public static void showInstallPrompt(boolean isForce, Context context, File file) {
        if (file == null) {
            showToast(context, "游戏安装包不存在");
            return;
        }
        if (!file.getAbsolutePath().endsWith(".apk")) {
            showToast(context, "\u6e38\u620f\u5b89\u88c5\u5305\u5df2\u7834\u57d9\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, "下载完成，继续安装");
        dialog.setConfirmListenr(new UpdateConfirmListener(context, file, isForce, dialog));
        if (isForce) {
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Derives the APK file name from the download URL, then either shows an
     * install prompt if the file is already downloaded (and sizes match) or
     * launches a fresh {@link UpdateDialog} to start a new download.
     *
     * @param context Context for dialogs, notifications, and intents.
     * @param isForce Whether this is a forced update flow.
     * @param version Passed on to the update dialog.
     * @param url     Download URL of the APK.
     */
    public static void checkUpdate(Context context, boolean isForce, String version, String url) {
        String fileName = getApkFileName(url);
        String fullPath = getDownloadDir(context) + fileName;
        File file = new File(fullPath);
        if (file.exists() && getLongPref(context, fileName) == file.length()) {
            // File already downloaded — show install prompt
            showInstallPrompt(isForce, context, file);
        } else {
            // Start a new download
            new UpdateDialog(context, isForce, version, url).show();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
