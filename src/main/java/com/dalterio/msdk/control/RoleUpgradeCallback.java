/*
 * Completes a level-up with the role's create time. Either way the level-up time is the current
 * Unix time in seconds, the map becomes the controller's role data and an up_level action is
 * posted; success also stores the create time, saves it to preferences and tells the platform core
 * if it is non-empty, while failure sets the create time to "-1".
 */
package com.dalterio.msdk.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.model.PushDelayConfig;

import java.util.HashMap;

/**
 * Callback for role level up result from platform.
 */
class RoleUpgradeCallback implements MsdkCallback {

    final BaseSdkCore controller;
    final HashMap roleData;

    RoleUpgradeCallback(BaseSdkCore controller, HashMap roleData) {
        this.controller = controller;
        this.roleData = roleData;
    }

    @Override
    public void onSuccess(Bundle data) {
        String createTime = data.getString("create_time");
        roleData.put("timeCreate", createTime);
        // Milliseconds divided by 1000 gives whole seconds, so 1700000000123 ms becomes
        // "1700000000".
        roleData.put("timeLevelUp", System.currentTimeMillis() / 1000 + "");

        String roleName = (String) roleData.get("roleName");
        String serverId = (String) roleData.get("serverId");
        PushDelayConfig.saveStringPref(controller.context, roleName + serverId, createTime);

        controller.sendLog("角色创建时间：" + createTime);
        controller.sendLog("角色新数据：" + roleData.toString());

        controller.roleInfos = roleData;
        controller.updateRoleInfos(roleData);
        controller.postRoleAction("up_level", roleData);

        if (!TextUtils.isEmpty((CharSequence) roleData.get("timeCreate"))) {
            controller.platformCore.mRoleUpgrade(roleData);
        }
    }

    @Override
    public void onFail(String errorMsg) {
        roleData.put("timeCreate", "-1");
        roleData.put("timeLevelUp", System.currentTimeMillis() / 1000 + "");

        controller.roleInfos = roleData;
        controller.updateRoleInfos(roleData);
        controller.postRoleAction("up_level", roleData);
    }
}
