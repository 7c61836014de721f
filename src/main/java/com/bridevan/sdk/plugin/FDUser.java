package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.UserExtraData;

/**
 * Hands user calls to the channel's user plug-in (SDKParams "UserPlugin"); without a plug-in they
 * do nothing and nothing is supported.
 */
public class FDUser {

    private static FDUser instance;

    private FDUserAdapter userPlugin;

    private FDUser() {
    }

    public static FDUser getInstance() {
        if (instance == null) {
            instance = new FDUser();
        }
        return instance;
    }

    /** Creating the plug-in starts the channel's init. */
    public void init() {
        userPlugin = (FDUserAdapter) FDSDK.getInstance().createPlugin("UserPlugin");
    }

    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) userPlugin.login();
    }

    public void logout() {
        if (userPlugin != null) userPlugin.logout();
    }

    public void exit() {
        if (userPlugin != null) userPlugin.exit();
    }

    public void submitExtraData(UserExtraData data) {
        if (userPlugin != null) userPlugin.submitExtraData(data);
    }
}
