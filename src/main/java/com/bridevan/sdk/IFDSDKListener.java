package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * What FDSDK reports to the game side: the channel's result codes, and the init, login, auth, pay,
 * logout and switch results.
 */
public interface IFDSDKListener {

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onResult(int code, String msg);

    void onAuthResult(UToken token);

    void onPayResult(PayResult result);

    void onLogout();

    void onSwitchAccount(String result);

    void onSwitchAccount();
}
