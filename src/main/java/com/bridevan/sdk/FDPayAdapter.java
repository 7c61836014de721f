package com.bridevan.sdk;

/**
 * Base of a channel's pay plug-in (FDPay creates it by name from SDKParams "PayPlugin").
 */
public class FDPayAdapter {

    public void pay(PayParams data) {
    }
}
