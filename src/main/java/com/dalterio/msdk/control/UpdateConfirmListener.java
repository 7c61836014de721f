package com.dalterio.msdk.control;

import android.app.NotificationManager;
import android.content.Context;

import com.dalterio.msdk.views.UpdateDialog;
import com.dalterio.sdkbase.view.common.ConfirmDialog;
import com.dalterio.sdkbase.view.common.ConfirmDialog.ConfirmListener;

import java.io.File;

/**
 * Confirm listener for the update installation prompt.
 * On confirm: cancels the update notification and launches the APK installer.
 * On cancel: if forced update, shows a toast; otherwise dismisses the dialog.
 */
final class UpdateConfirmListener implements ConfirmListener {
    final Context context;
    final File file;
    final boolean forced;
    final ConfirmDialog dialog;

    UpdateConfirmListener(Context context, File file, boolean forced, ConfirmDialog dialog) {
        this.context = context;
        this.file = file;
        this.forced = forced;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        if (forced) {
            UpdateHelper.showToast(context, "为了更好的游戏体验，当前版本需要更新后才能继续游戏.");
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirm() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(UpdateDialog.NOTIFICATION_ID);
        UpdateHelper.installApk(context, file);
    }
}
