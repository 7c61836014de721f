/*
 * Completes role creation once a server time arrives: stores it as the create time, saves it in
 * preferences, logs, makes the map the controller's role data, posts a create action and notifies
 * the platform core.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.model.PushDelayConfig;

import java.util.HashMap;

/**
 * Callback for role creation time retrieval from server.
 */
class RoleCreateCallback implements MsdkCallback {

    final BaseSdkCore controller;
    final HashMap roleData;

    RoleCreateCallback(BaseSdkCore controller, HashMap roleData) {
        this.controller = controller;
        this.roleData = roleData;
    }

    @Override
    public void onSuccess(Bundle data) {
        String createTime = data.getString("serverTime");
        roleData.put("timeCreate", createTime);
        roleData.put("timeLevelUp", "");

        String roleName = (String) roleData.get("roleName");
        String serverId = (String) roleData.get("serverId");
        // The preference key joins role name and server id with no separator, so role A1 on server
        // 2 and role A on server 12 both give A12.
        PushDelayConfig.saveStringPref(controller.context, roleName + serverId, createTime);

        controller.sendLog("角色创建时间：" + createTime);
        controller.sendLog("角色新数据：" + roleData.toString());

        controller.roleInfos = roleData;
        controller.updateRoleInfos(roleData);
        controller.postRoleAction("create", roleData);

        // mRoleCreate runs only when the serverTime value was non-empty; a failure below changes
        // nothing.
        if (!TextUtils.isEmpty((CharSequence) roleData.get("timeCreate"))) {
            controller.platformCore.mRoleCreate(roleData);
        }
    }

    @Override
    public void onFail(String errorMsg) {
    }
}
