/*
 * Completes the enter game step with the role's create time. On success the time is stored in the
 * role map, saved to preferences under role name plus server id, logged and sent with an enter
 * action, and the platform core is told when the time is non-empty. On failure both time fields
 * become "-1" and the map is still stored and posted, but preferences and the platform core are
 * left out.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.model.PushDelayConfig;

import java.util.HashMap;

/**
 * Callback for role enter game result from platform.
 */
class RoleEnterCallback implements MsdkCallback {

    final BaseSdkCore controller;
    final HashMap roleData;

    RoleEnterCallback(BaseSdkCore controller, HashMap roleData) {
        this.controller = controller;
        this.roleData = roleData;
    }

    @Override
    public void onSuccess(Bundle data) {
        String createTime = data.getString("create_time");
        roleData.put("timeCreate", createTime);
        roleData.put("timeLevelUp", "");

        String roleName = (String) roleData.get("roleName");
        String serverId = (String) roleData.get("serverId");
        PushDelayConfig.saveStringPref(controller.context, roleName + serverId, createTime);

        controller.sendLog("角色创建时间：" + createTime);
        controller.sendLog("角色新数据：" + roleData.toString());

        controller.roleInfos = roleData;
        controller.updateRoleInfos(roleData);
        controller.postRoleAction("enter", roleData);

        // A null or empty create_time skips mRoleEnterGame while the enter action is still posted
        // above.
        if (!TextUtils.isEmpty((CharSequence) roleData.get("timeCreate"))) {
            controller.platformCore.mRoleEnterGame(roleData);
        }
    }

    @Override
    public void onFail(String errorMsg) {
        roleData.put("timeCreate", "-1");
        roleData.put("timeLevelUp", "-1");

        controller.roleInfos = roleData;
        controller.updateRoleInfos(roleData);
        controller.postRoleAction("enter", roleData);
    }
}
