package com.bridevan.sdk;

/**
 * The channel's init result: whether the channel supports switching the account itself.
 */
public class InitResult {

    private boolean supportSwitchAccount;

    public InitResult(boolean supportSwitchAccount) {
        this.supportSwitchAccount = supportSwitchAccount;
    }
}
