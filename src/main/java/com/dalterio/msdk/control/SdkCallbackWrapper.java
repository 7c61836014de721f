/*
 * Wraps the game's SJoyMsdkCallback so the SDK can act on each result before forwarding it.
 * Failures other than user cancels are posted as error_* actions, init results hide the loading
 * view, login and switch success set controller.initDone and refresh the float view, and exit and
 * logout hide it. Every method ends by calling the matching delegate method, except exit success
 * while initDone is false, which posts a logout action instead.
 */
package com.dalterio.msdk.control;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.model.PushDelayConfig;
import com.dalterio.msdk.utils.ActivityHelper;
import com.dalterio.msdk.utils.MPublicUtil;
import com.dalterio.msdk.views.UpdateDialog;

class SdkCallbackWrapper implements SJoyMsdkCallback {
    final MsdkManager controller;
    final SJoyMsdkCallback delegate;

    SdkCallbackWrapper(MsdkManager controller, SJoyMsdkCallback delegate) {
        this.controller = controller;
        this.delegate = delegate;
    }

    @Override
    public void onExitGameFail() {
        delegate.onExitGameFail();
    }

    @Override
    public void onExitGameSuccess() {
        // Clears the saved user token first; controller.context must be an Activity for the
        // ActivityHelper casts here and below.
        PushDelayConfig.setUserToken(controller.context, "");
        ActivityHelper.getInstance((Activity) controller.context).hideFloatView();
        try {
            int notifyId = UpdateDialog.NOTIFICATION_ID;
            controller.showToast("清除下载框");
            // The boolean pref keyed by the notification ID as text marks a started update
            // download; only then is its notification cancelled. Exceptions are printed and do not
            // stop the exit flow.
            if (PushDelayConfig.readBooleanPref(controller.context, "" + notifyId)) {
                controller.showToast("开始下载，同时没有下载完成，需要取消通知栏");
                NotificationManager nm = (NotificationManager) controller.context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(notifyId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With initDone false, the exit is posted as a logout action through a LogoutPostCallback
        // rather than forwarded to the delegate here.
        if (!controller.initDone) {
            System.out.println("提交退出信息");
            MPublicUtil.httpPostSdkAction(controller.context, "logout", new LogoutPostCallback(this));
        } else {
            delegate.onExitGameSuccess();
        }
    }

    @Override
    public void onInitFail(String errMsg) {
        // Both init outcomes hide the loading view before the game is told.
        controller.hideInitLoading();
        controller.postAction("error_init", errMsg);
        delegate.onInitFail(errMsg);
    }

    @Override
    public void onInitSuccess() {
        controller.hideInitLoading();
        delegate.onInitSuccess();
    }

    @Override
    public void onLoginFail(String errMsg) {
        // "login_cancel" is forwarded without posting error_login; any other message, null
        // included, is posted first.
        if (!"login_cancel".equals(errMsg)) {
            controller.postAction("error_login", errMsg);
        }
        delegate.onLoginFail(errMsg);
    }

    @Override
    public void onLoginSuccess(Bundle data) {
        // Setting initDone here changes how a later onExitGameSuccess behaves; the float view is
        // hidden and shown again after the delegate runs.
        controller.initDone = true;
        delegate.onLoginSuccess(data);
        ActivityHelper.getInstance((Activity) controller.context).hideFloatView();
        ActivityHelper.getInstance((Activity) controller.context).showFloatView();
    }

    @Override
    public void onLogoutFail(String errMsg) {
        delegate.onLogoutFail(errMsg);
    }

    @Override
    public void onLogoutSuccess() {
        ActivityHelper.getInstance((Activity) controller.context).hideFloatView();
        delegate.onLogoutSuccess();
    }

    @Override
    public void onPayFail(String errMsg) {
        // Same cancel rule as login: only messages other than "pay_cancel" are posted as
        // error_pay.
        if (!"pay_cancel".equals(errMsg)) {
            controller.postAction("error_pay", errMsg);
        }
        delegate.onPayFail(errMsg);
    }

    @Override
    public void onPaySuccess(Bundle data) {
        delegate.onPaySuccess(data);
    }

    @Override
    public void onUserSwitchFail(String errMsg) {
        if (!"switch_cancel".equals(errMsg)) {
            controller.postAction("error_switch", errMsg);
        }
        delegate.onUserSwitchFail(errMsg);
    }

    @Override
    public void onUserSwitchSuccess(Bundle data) {
        // As with login, this sets initDone and refreshes the float view after the delegate runs.
        controller.initDone = true;
        delegate.onUserSwitchSuccess(data);
        ActivityHelper.getInstance((Activity) controller.context).hideFloatView();
        ActivityHelper.getInstance((Activity) controller.context).showFloatView();
    }
}
