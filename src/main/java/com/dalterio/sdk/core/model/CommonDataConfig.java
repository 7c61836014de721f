/*
 * Static getters and setters for the SDK's persisted settings. Each pair reads and writes one
 * string or boolean entry under a fixed key through BaseDataConfig's getStringData/setStringData
 * or getBooleanData/setBooleanData. When nothing is stored, getters return a per-key default:
 * empty text for most entries, "0" for most role and switch fields, "3.0.0" for the SDK version,
 * and false for booleans except sdk_init_firsttime, which starts true. The request classes read
 * app_id, cch_id, md_id, app_key, token, sdk_run_id and the role values from here each time they
 * build a request, so a setter call takes effect on the next request.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;

/**
 * <p>描   述：SDK基本数据获取与设置 配置</p>
 */
public class CommonDataConfig extends BaseDataConfig {


    public static String getGameId(Context mContext) {
        // Sent as app_id by addCommonParams, getFloatWindow and notifyPayResult; while unset,
        // TextUtils.isEmpty is true for its default, so signParams leaves it out of the signed
        // text.
        return getStringData(mContext, "app_id", "");
    }

    public static void setGameId(Context mContext, String appId) {
        setStringData(mContext, "app_id", appId);
    }

    public static String getGameCchId(Context mContext) {
        // Read into every common parameter set and into the two sets built by hand in
        // ApiRequester.
        return getStringData(mContext, "cch_id", "");
    }

    public static void setGameCchId(Context mContext, String cchId) {
        setStringData(mContext, "cch_id", cchId);
    }

    public static String getGameMdId(Context mContext) {
        // md_id is added by addCommonParams and getFloatWindow but not by notifyPayResult.
        return getStringData(mContext, "md_id", "");
    }

    public static void setGameMdId(Context mContext, String mdId) {
        setStringData(mContext, "md_id", mdId);
    }

    public static String getGameKey(Context mContext) {
        // signParams appends this to the sorted pair text before hashing and never puts it into
        // the map, so changing it changes every later sign.
        return getStringData(mContext, "app_key", "");
    }

    public static void setGameKey(Context mContext, String appKey) {
        // Signs made before this is called use whatever value was stored earlier, or the default.
        setStringData(mContext, "app_key", appKey);
    }

    public static String getUserId(Context mContext) {
        return getStringData(mContext, "userid", "");
    }

    public static void setUserId(Context mContext, String userId) {
        setStringData(mContext, "userid", userId);
    }

    public static String getUserName(Context mContext) {
        return getStringData(mContext, "username", "");
    }

    public static void setUserName(Context mContext, String userName) {
        setStringData(mContext, "username", userName);
    }

    public static String getUserPassword(Context mContext) {
        return getStringData(mContext, "pwd", "");
    }

    public static void setUserPassword(Context mContext, String user_pwd) {
        setStringData(mContext, "pwd", user_pwd);
    }

    public static String getUserVname(Context mContext) {
        return getStringData(mContext, "uservname", "");
    }

    public static void setUserVname(Context mContext, String userVname) {
        setStringData(mContext, "uservname", userVname);
    }

    public static String getUserToken(Context mContext) {
        // Sent as access_token by payOrder, buildWebUrl and buildPayUrl; requests made before a
        // token is saved carry the default.
        return getStringData(mContext, "token", "");
    }

    public static void setUserToken(Context mContext, String _token) {
        setStringData(mContext, "token", _token);
    }

    public static boolean getSdkSelfLogin(Context mContext) {
        return getBooleanData(mContext, "sdk_self_login", false);
    }

    public static void setSdkSelfLogin(Context mContext, boolean sdkSelfLogin) {
        setBooleanData(mContext, "sdk_self_login", sdkSelfLogin);
    }

    public static boolean getSdkInitFirstTime(Context mContext) {
        // Defaults to true, so it reads true until setSdkInitFirstTime stores false.
        return getBooleanData(mContext, "sdk_init_firsttime", true);
    }

    public static void setSdkInitFirstTime(Context mContext, boolean sdkInitFirstime) {
        setBooleanData(mContext, "sdk_init_firsttime", sdkInitFirstime);
    }

    public static String getSdkDebugS(Context mContext) {
        // Kept as a string rather than a boolean, with "0" as its default.
        return getStringData(mContext, "debug", "0");
    }

    public static void setSdkDebugS(Context mContext, String is_debug_s) {
        setStringData(mContext, "debug", is_debug_s);
    }

    public static String getSdkVersion(Context mContext) {
        // Supplies sdk_ver and sversion; "3.0.0" is sent when no version has been stored.
        return getStringData(mContext, "sdkversion", "3.0.0");
    }

    public static void setSdkVersion(Context mContext, String sdkversion) {
        setStringData(mContext, "sdkversion", sdkversion);
    }

    public static String getSdkRunID(Context mContext) {
        // Sent as run_id by both report methods.
        return getStringData(mContext, "sdk_run_id", "");
    }

    public static void setSdkRunID(Context mContext, String run_id) {
        setStringData(mContext, "sdk_run_id", run_id);
    }

    public static String getMobileMac(Context mContext) {
        return getStringData(mContext, "device_mac", "");
    }

    public static void setMobileMac(Context mContext, String mobileMac) {
        setStringData(mContext, "device_mac", mobileMac);
    }

    public static String getMobileIMEI(Context mContext) {
        return getStringData(mContext, "device_imei", "");
    }

    public static void setMobileIMEI(Context mContext, String mobileIMEI) {
        setStringData(mContext, "device_imei", mobileIMEI);
    }

    public static String getMobileDevid(Context mContext) {
        // Stored under the key dev; addCommonParams takes device_id from
        // WebActionHelper.getMobileDevId rather than calling this getter directly.
        return getStringData(mContext, "dev", "");
    }

    public static void setMobileDevid(Context mContext, String devid) {
        setStringData(mContext, "dev", devid);
    }

    public static boolean getUserIsVisitor(Context mContext) {
        // Reads false until setUserIsVisitor stores true.
        return getBooleanData(mContext, "sdk_boolean_visitor", false);
    }

    public static void setUserIsVisitor(Context mContext, boolean is_visitor) {
        setBooleanData(mContext, "sdk_boolean_visitor", is_visitor);
    }

	/* 角色信息 */
    public static String getRoleId(Context mContext) {
        // Role getters default to "0" rather than empty, so buildWebUrl sends and signs role_id=0
        // and its siblings before any role is stored.
        return getStringData(mContext, "roleId", "0");
    }

    public static void setRoleId(Context mContext, String roleId) {
        setStringData(mContext, "roleId", roleId);
    }

    public static String getRoleName(Context mContext) {
        return getStringData(mContext, "roleName", "0");
    }

    public static void setRoleName(Context mContext, String name) {
        setStringData(mContext, "roleName", name);
    }

    public static String getRoleLevel(Context mContext) {
        return getStringData(mContext, "roleLevel", "0");
    }

    public static void setRoleLevel(Context mContext, String level) {
        setStringData(mContext, "roleLevel", level);
    }

    public static String getRoleServerId(Context mContext) {
        return getStringData(mContext, "serverId", "0");
    }

    public static void setRoleServerId(Context mContext, String serverId) {
        setStringData(mContext, "serverId", serverId);
    }

    public static String getRoleServerName(Context mContext) {
        return getStringData(mContext, "serverName", "0");
    }

    public static void setRoleServerName(Context mContext, String serverName) {
        setStringData(mContext, "serverName", serverName);
    }

    public static String getRoleBalance(Context mContext) {
        return getStringData(mContext, "balance", "0");
    }

    public static void setRoleBalance(Context mContext, String balance) {
        setStringData(mContext, "balance", balance);
    }

    public static String getRoleVip(Context mContext) {
        return getStringData(mContext, "vip", "0");
    }

    public static void setRoleVip(Context mContext, String vip) {
        setStringData(mContext, "vip", vip);
    }

    public static String getRolePartyName(Context mContext) {
        return getStringData(mContext, "partyName", "0");
    }

    public static void setRolePartyName(Context mContext, String partyName) {
        setStringData(mContext, "partyName", partyName);
    }

    public static String getRoleExtra(Context mContext) {
        return getStringData(mContext, "extra", "0");
    }

    public static void setRoleExtra(Context mContext, String extra) {
        setStringData(mContext, "extra", extra);
    }

    public static String getRoleCreateTime(Context mContext) {
        // Unlike the other role fields, this one defaults to empty text.
        return getStringData(mContext, "createtime", "");
    }

    public static void setRoleCreateTime(Context mContext, String createtime) {
        setStringData(mContext, "createtime", createtime);
    }

    public static String getSdkSpecial(Context mContext) {
        // Reads "0" until setSdkSpecial has been called once.
        return getStringData(mContext, "sdk_special", "0");
    }

    // 传入值不使用，总是保存"1"
    public static void setSdkSpecial(Context mContext, String special) {
        setStringData(mContext, "sdk_special", "1");
    }

    public static void setSdkFloatSwitch(Context mContext, String isOpen) {
        // Stores the string as passed; getSdkFloatSwitch returns "0" until then.
        setStringData(mContext, "sdk_float_switch", isOpen);
    }

    public static String getSdkFloatSwitch(Context mContext) {
        return getStringData(mContext, "sdk_float_switch", "0");
    }

    //第三方SDK统计 REYUN
    public static void setOtherSdkReyunAppkey(Context mContext, String reyun_appkey) {
        // Holds an app key for a third-party analytics SDK, stored and returned as given.
        setStringData(mContext, "reyun_appkey", reyun_appkey);
    }

    public static String getOtherSdkReyunAppkey(Context mContext) {
        return getStringData(mContext, "reyun_appkey", "");
    }

    //初始化数据
    public static String getInitGameData(Context mContext) {
        // Holds one string of initialization data exactly as the setter received it.
        return getStringData(mContext, "data_init", "");
    }

    public static void setInitGameData(Context mContext, String data) {
        setStringData(mContext, "data_init", data);
    }

    //SDK编号
    public static String getSdkId(Context mContext) {
        // Defaults to "0" when no id has been stored.
        return getStringData(mContext, "sdk_id", "0");
    }

    public static void setSdkId(Context mContext, String id) {
        setStringData(mContext, "sdk_id", id);
    }

}
