/*
 * Shows a ConfirmDialog about the overlay request. Confirming dismisses it and opens the system
 * overlay-permission screen for this package; cancelling only dismisses. The singleton keeps no
 * state of its own.
 */
package com.dalterio.sdk.app.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalterio.sdkbase.view.common.ConfirmDialog;

/**
 * Asks the user to grant the overlay permission the float ball needs.
 */
public class FloatWindowHelper {

    private static FloatWindowHelper instance;

    public static FloatWindowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowHelper();
        }
        return instance;
    }

    public void showPermissionDialog(final Context context) {
        final ConfirmDialog dialog = new ConfirmDialog(context, "请允许显示悬浮窗，以便使用悬浮球");
        dialog.setConfirmListenr(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The package: URI opens the settings screen directly on this app's entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK lets the settings screen start from any Context, including one that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }
}
