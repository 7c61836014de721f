/*
 * The contract the game calls: init with a game key and a ResultCallback for its outcome,
 * lifecycle hooks passed through from the game, logout and switch callbacks registered ahead of
 * time, and user actions that each report through an SdkActionCallback.
 */
package com.dalterio.sdk.core.interfaces;

import android.content.Context;

import com.dalterio.sdk.core.model.bean.PayInfoBean;

import java.util.HashMap;

/**
 * The calls the game side makes on the S SDK.
 */
public interface SdkInterface {

    void init(Context context, String gameKey, ResultCallback resultCallback);

    void submitRoleInfo(HashMap<String, String> roleParams);

    void onPause();

    void onResume();

    void onStop();

    /**
     * Stored for later use, not called here.
     */
    void setUserLogoutCallback(ResultCallback logoutCallback);

    void setUserSwitchCallback(SdkActionCallback switchCallback);

    void userExit(Context activity, SdkActionCallback callback);

    void userLogin(Context activity, SdkActionCallback callback);

    void userPay(Context activity, PayInfoBean payParams, SdkActionCallback callback);

    void userSwitch(Context activity, SdkActionCallback callback);
}
