/*
 * Wraps one lazily created DalteRioSdk and forwards login, switch, pay, exit, lifecycle and
 * float-hiding calls to it unchanged. init wraps the caller's callback so its own setup runs on
 * success. It first reloads the pay orders PayOrderStore saved and schedules their check, then
 * turns on tracking with the configured key and channel id. Only after that does it hand the
 * bundle on; failures pass straight through. Each forwarding method reads sdk, which only init
 * creates, so init has to be called before any of them.
 */
package com.dalterio.sdk.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.sdk.core.DalteRioSdk;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.PayOrderStore;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.ReyunTracker;

/**
 * Entry of the S SDK: one DalteRioSdk behind a singleton. After a successful init it starts the
 * re-check of saved pay orders and Reyun tracking (when a Reyun app key is configured).
 */
public class SJoySdkCore {

    private static SJoySdkCore instance;
    private DalteRioSdk sdk;

    public static synchronized SJoySdkCore getInstance() {
        if (instance == null) {
            instance = new SJoySdkCore();
        }
        return instance;
    }

    public void init(final Context context, String appKey, final ResultCallback callback) {
        // Repeated init calls keep the same DalteRioSdk and only run its init again.
        if (sdk == null) {
            sdk = new DalteRioSdk(context);
        }
        sdk.init(context, appKey, new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                PayOrderStore orderStore = new PayOrderStore(context);
                // The check is scheduled only when orders were saved, so an empty store starts no
                // work.
                if (orderStore.hasSavedOrders()) {
                    orderStore.scheduleOrderCheck(orderStore.loadOrders(context));
                }
                String reyunKey = CommonDataConfig.getOtherSdkReyunAppkey(context);
                // A null or empty key leaves the tracker untouched.
                if (!TextUtils.isEmpty(reyunKey)) {
                    ReyunTracker.setEnabled(true);
                    ReyunTracker.initTracking(context, reyunKey, CommonDataConfig.getGameCchId(context));
                }
                // The caller hears of success only after the order check and tracking have been
                // set up.
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        });
    }

    public void setUserLogoutCallback(ResultCallback callback) {
        sdk.setUserLogoutCallback(callback);
    }

    public void setUserSwitchCallback(SdkActionCallback callback) {
        sdk.setUserSwitchCallback(callback);
    }

    public void userLogin(Context context, SdkActionCallback callback) {
        sdk.userLogin(context, callback);
    }

    public void userSwitch(Context context, SdkActionCallback callback) {
        sdk.userSwitch(context, callback);
    }

    public void userPay(Context context, PayInfoBean payInfo, SdkActionCallback callback) {
        sdk.userPay(context, payInfo, callback);
    }

    public void userExit(Context context, SdkActionCallback callback) {
        sdk.userExit(context, callback);
    }

    public void onPause() {
        sdk.onPause();
    }

    public void onResume() {
        sdk.onResume();
    }

    public void onStop() {
        sdk.onStop();
    }

    public void hideFloat(Context context) {
        sdk.hideFloatWindow(context);
    }
}
