/*
 * Acts on the parsed login data in two independent parts: an optional media dialog described by a
 * JSON string, then one of three outcomes for the LoginCallback. A "new" login type starts the
 * user login again and reports a switch; otherwise token and cch_data are passed on, either at
 * once or after an app-active check.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.utils.MJsonObjUtils;
import com.dalterio.msdk.utils.MPublicUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the parsed login response.
 */
class LoginResultCallback implements MsdkCallback {

    final LoginHttpCallback httpCallback;

    LoginResultCallback(LoginHttpCallback httpCallback) {
        this.httpCallback = httpCallback;
    }

    @Override
    public void onSuccess(Bundle data) {
        String dialogInfo = data.getString("dialog");
        // An absent or empty dialog entry skips the dialog; a malformed JSON string is only
        // printed, so login still continues.
        if (!TextUtils.isEmpty(dialogInfo)) {
            try {
                JSONObject dialogObj = new JSONObject(dialogInfo);
                String url = MJsonObjUtils.getJsonStr(dialogObj, "url");
                // Only a state of "2" makes the dialog non-cancelable; any other value keeps it
                // cancelable.
                boolean isCancelable = !"2".equals(MJsonObjUtils.getJsonStr(dialogObj, "state"));
                MPublicUtil.showMediaDialog(httpCallback.controller.context, url, isCancelable,
                        true, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String loginType = data.getString("type");
        if ("new".equals(loginType)) {
            httpCallback.controller.userLoginS(httpCallback.controller.context);
            httpCallback.loginCallback.onSwitch();
        } else {
            Bundle loginData = new Bundle();
            loginData.putString("token", data.getString("token"));
            loginData.putString("cch_data", data.getString("cch_data"));

            String appActive = data.getString("app_active");
            // With no app_active value, loginData goes to the caller at once; otherwise
            // AppActiveCallback is given loginData along with this instance for the check's
            // outcome.
            if (TextUtils.isEmpty(appActive)) {
                httpCallback.loginCallback.onSuccess(loginData);
            } else {
                httpCallback.controller.checkAppActive(appActive,
                        new AppActiveCallback(this, loginData));
            }
        }
    }

    @Override
    public void onFail(String errorMsg) {
        httpCallback.loginCallback.onFail(errorMsg);
    }
}
