// Stand-in for Reyun's tracking SDK (a vendor jar that reports to its tracking service): prints each call.
package com.reyun.sdk;

import android.content.Context;

import standin.Trace;

/**
 * Each call only prints through Trace; getDeviceId uses the Context saved by
 * initWithKeyAndChannelId, so that init must run first.
 */
public class TrackingIO {
    private static Context sContext;

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        sContext = context;
        Trace.print("reyun", "initWithKeyAndChannelId", appKey, channelId);
    }

    public static void exitSdk() {
        Trace.print("reyun", "exitSdk");
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Trace.print("reyun", "setLoginSuccessBusiness", accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Trace.print("reyun", "setRegisterWithAccountID", accountId);
    }

    /** The tracking device id: the Android id of this device. */
    public static String getDeviceId() {
        return android.provider.Settings.Secure.getString(sContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float amount) {
        Trace.print("reyun", "setPaymentStart", transactionId, paymentType, currencyType, amount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        Trace.print("reyun", "setPayment", transactionId, paymentType, currencyType, amount);
    }
}
