/*
 * Routes the game's login, switch, pay, exit, role-reporting and lifecycle calls to one of two
 * back ends. On each call, isNewSdk() picks either the shared SJoySdkCore singleton (the "S"
 * methods) or the PlatformCore set through setPlatform (the "m" methods). doInit must run first:
 * it creates both HTTP clients and wraps the game callback in SdkCallbackDelegate. Helper callback
 * classes call back into this object and report through sdkCallback. On the old path, role events
 * also store the role's create time in preferences, save the role fields and post them to the
 * server before the platform hears of them.
 */
package com.dalterio.msdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.http.RoleHttpClient;
import com.dalterio.msdk.http.SdkHttpClient;
import com.dalterio.msdk.interfaces.LoginCallback;
import com.dalterio.msdk.interfaces.MResultCallback;
import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.interfaces.MsdkInterface;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.model.PushDelayConfig;
import com.dalterio.msdk.utils.Logger;
import com.dalterio.msdk.utils.MCommonUtil;
import com.dalterio.msdk.utils.MPublicUtil;
import com.dalterio.msdk.utils.MViewUtil;
import com.dalterio.msdk.views.MoneySelectDialog;
import com.dalterio.sdk.app.SJoySdkCore;
import com.dalterio.sdk.core.model.bean.PayInfoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSdkCore implements MsdkInterface {

    /**
     * Always the SdkCallbackDelegate built in doInit, never the raw game callback, so every result
     * reaches the game through that wrapper.
     */
    protected SJoyMsdkCallback sdkCallback;

    /**
     * Stays null until doInitS runs; each S method checks it and initialises on first use.
     */
    protected SJoySdkCore sdkCore;
    protected String appKey;
    protected HashMap<String, String> roleInfos;
    private SdkHttpClient httpClient = null;
    RoleHttpClient httpRequest = null;

    protected Context context;
    protected MacBean config;

    protected boolean showMoneySelect = true;

    boolean switchingAccount = false;

    /**
     * There is no null check before use, so setPlatform must be called before any old-path method
     * or lifecycle forward.
     */
    protected PlatformCore platformCore;

    public void setPlatform(PlatformCore platformCore_) {
        platformCore = platformCore_;
    }

    /*
     * Whether to use the new version of sdk
     *
     * */
    public boolean isNewSdk() {
        // The flag is read from preferences on every call rather than cached, so the route can
        // change between calls.
        sendLog("isNewSdk=" + PushDelayConfig.isNewLogin(context));
        return PushDelayConfig.isNewLogin(context);
    }

    /*
     * Whether to use the old version of SDK
     *
     * */
    public boolean isOldSdk() {
        if (config == null) {
            return false;
        }
        // Only a loaded config whose sdk value is exactly 100 counts; a null config means not old.
        return config.getSdk() == 100;
    }

    /*
     * run on ui thread
     *
     * */
    public void runOnUiThread(Context context, Runnable mRunnable) {
        ((Activity) context).runOnUiThread(mRunnable);
    }

    /*
     * log output
     *
     * */
    public void sendLog(String content) {
        Logger.d("Platform", content);
    }

    @Override
    public void doInit(Context context_, String appKey, SJoyMsdkCallback callback) {
        sendLog("doInit");
        context = context_;
        // Clearing this makes the next userLogin a plain login rather than a switch.
        this.switchingAccount = false;
        this.httpClient = new SdkHttpClient(context);
        this.httpRequest = new RoleHttpClient(context);

        // This must come before either init path, because InitCallback reports through sdkCallback
        // as soon as init finishes.
        this.setSdkCallback(callback);

        if (this.isNewSdk()) {
            sendLog("init s");
            this.doInitS(context);
        } else {
            sendLog("init m");
            this.platformCore.mInit(context);
        }

    }

    /**
     * The app key comes from PushDelayConfig, not from the key passed to doInit. Synchronized so
     * that concurrent lazy calls from the S methods do not interleave the init and callback
     * registration.
     */
    public synchronized void doInitS(Context context) {
        this.sdkCore = SJoySdkCore.getInstance();
        String appKey = PushDelayConfig.getGameKey(context);
        sdkCore.init(context, appKey, new InitCallback(this));
        sdkCore.setUserLogoutCallback(new LogoutCallback(this));
        sdkCore.setUserSwitchCallback(new UserSwitchCallback(this));
    }

    private void setSdkCallback(SJoyMsdkCallback callback) {
        this.sdkCallback = new SdkCallbackDelegate(this, callback);
    }

    @Override
    public void userLogin(Context context_) {
        sendLog("userLogin");
        // While switchingAccount is set, a login request is turned into a switch. With a null
        // context the request is only logged, and no success or failure reaches the game.
        if (!this.switchingAccount) {
            if (context_ == null) {
                sendLog("login,context is null.");
            } else if (isNewSdk()) {
                sendLog("login-s");
                userLoginS(context_);
            } else {
                sendLog("login-m");
                this.platformCore.mUserLogin(context_);
            }
        } else {
            this.userSwitch(context_);
        }

    }

    @Override
    public void userSwitch(Context context_) {
        sendLog("userSwitch");
        if (this.isNewSdk()) {
            this.userSwitchS(context_);
        } else {
            this.platformCore.mUserSwitch(context_);
        }
    }

    @Override
    public void doExitGame(Context context_) {
        // On the new SDK, the exit dialog reports straight to the game. On the old path, the
        // platform's own exit is used without a dialog only when config exists and showExit is 1.
        // A missing config or any other value shows the dialog, and its confirm runs the platform
        // exit.
        if (this.isNewSdk()) {
            MViewUtil.showAndoridExit(context_, this.sdkCallback);
        } else if (this.config == null) {
            MViewUtil.showAndoridExit(context_, new ExitConfirmCallback(this, context_));
        } else if (this.config.getShowExit() == 1) {
            this.platformCore.mExitGame(context_);
        } else {
            MViewUtil.showAndoridExit(context_, new ExitConfirmCallback(this, context_));
        }
    }

    public void mLoginSuccess(String token, LoginCallback loginCallback) {
        this.httpRequest.verifyLoginToken(token, new LoginHttpCallback(this, loginCallback));
    }

    @Override
    public void userPay(final Context context_, final HashMap<String, String> payInfos_) {
        sendLog("userPay");
        if (payInfos_ != null) {

            // An amount of exactly "0" lets the player pick a sum first, unless showMoneySelect is
            // off. For example, {"money":"0"} opens MoneySelectDialog, while {"money":"6"} goes
            // straight to payment.
            if ("0".equals(payInfos_.get("money")) && this.showMoneySelect) {
                MoneySelectDialog dialog = new MoneySelectDialog(context_);
                dialog.setSelectCallback(new MoneySelectCallback(this, payInfos_, context_));
                dialog.show();
            } else {
                // The old SDK (config sdk 100) also pays through SJoySdkCore. Only the remaining
                // case checks the order with the server first, using appKey.
                if (isOldSdk() || isNewSdk()) {
                    sendLog("userPay-s");
                    userPayS(context_, payInfos_);
                } else {
                    sendLog("userPay-m");
                    this.httpClient.checkPayOrder(payInfos_, this.appKey, true, new PayOrderCheckCallback(this, payInfos_, context_));
                }

            }
        } else {
            this.sdkCallback.onPayFail("支付参数为空");
        }
    }

    @Override
    public void roleCreate(HashMap<String, String> roleInfos_) {
        sendLog("do roleCreate --> \ninfos --> " + roleInfos_);
        if (!this.isNewSdk()) {
            String timeCreate = roleInfos_.get("timeCreate");
            // A missing create time or the value "-1" means the game does not know it yet. The
            // request is then fetched through retry, starting at attempt 1, and RoleCreateCallback
            // takes over.
            if (TextUtils.isEmpty(timeCreate) || "-1".equals(timeCreate)) {
                this.retry(1, new RoleCreateCallback(this, roleInfos_));
            } else {
                String roleName = roleInfos_.get("roleName");
                String serverId = roleInfos_.get("serverId");
                // The preference key is roleName followed directly by serverId, so a role "Hero"
                // on server "12" is stored under "Hero12". ensureRoleCreateTime reads the same key
                // back.
                String key = roleName + serverId;
                PushDelayConfig.saveStringPref(context, key, timeCreate);
                this.roleInfos = roleInfos_;
                this.updateRoleInfos(this.roleInfos);
                // The order matters here: save the create time, save the role fields, post the
                // action to the server, then tell the platform.
                this.postRoleAction("create", roleInfos_);
                this.platformCore.mRoleCreate(roleInfos_);
            }
        }
    }

    @Override
    public void roleEnterGame(HashMap<String, String> roleInfos_) {
        sendLog("do roleEnterGame --> \ninfos --> " + roleInfos_);
        if (!this.isNewSdk()) {
            String timeCreate = roleInfos_.get("timeCreate");
            if (TextUtils.isEmpty(timeCreate) || "-1".equals(timeCreate)) {
                // Unlike roleCreate, this first tries the locally stored create time and queries
                // the server only when none is saved.
                this.ensureRoleCreateTime(roleInfos_, new RoleEnterCallback(this, roleInfos_));
            } else {
                String roleName = roleInfos_.get("roleName");
                String serverId = roleInfos_.get("serverId");
                String key = roleName + serverId;
                PushDelayConfig.saveStringPref(context, key, timeCreate);
                this.roleInfos = roleInfos_;
                this.updateRoleInfos(this.roleInfos);
                this.postRoleAction("enter", roleInfos_);
                this.platformCore.mRoleEnterGame(roleInfos_);
            }
        }
    }

    @Override
    public void roleUpdate(HashMap<String, String> roleInfos_) {
        sendLog("do roleUpdat --> \ninfos --> " + roleInfos_);
        if (!this.isNewSdk()) {
            // Updates need no create time, so the role is saved and posted straight away.
            this.roleInfos = roleInfos_;
            this.updateRoleInfos(this.roleInfos);
            this.postRoleAction("update", roleInfos_);
            this.platformCore.mRoleUpdate(roleInfos_);
        }
    }

    @Override
    public void roleUpgrade(HashMap<String, String> roleInfos_) {
        sendLog("do roleUpgrade --> \ninfos --> " + roleInfos_);
        if (!this.isNewSdk()) {
            String timeCreate = roleInfos_.get("timeCreate");
            if (TextUtils.isEmpty(timeCreate) || "-1".equals(timeCreate)) {
                this.ensureRoleCreateTime(roleInfos_, new RoleUpgradeCallback(this, roleInfos_));
            } else {
                String roleName = roleInfos_.get("roleName");
                String serverId = roleInfos_.get("serverId");
                String key = roleName + serverId;
                PushDelayConfig.saveStringPref(context, key, timeCreate);
                this.roleInfos = roleInfos_;
                this.updateRoleInfos(this.roleInfos);
                // The server action name for a level-up is "up_level", not "upgrade".
                this.postRoleAction("up_level", roleInfos_);
                this.platformCore.mRoleUpgrade(roleInfos_);
            }
        }
    }

    @Override
    public void submitExtendsInfo(String infoType_, HashMap<String, String> infos) {
        sendLog("do submitExtendsInfo --> type --> " + infoType_ + "infos --> " + infos);
        this.platformCore.mSubmitExtendsInfo(infoType_, infos);
    }

    @Override
    public void callExtendsAPI(Bundle bundle) {
        sendLog("do callExtendsAPI --> \n" + "bundle --> " + bundle.toString());
        this.platformCore.mCallExtendsAPI(bundle);
    }

    /**
     * Each of the three handlers sends the same outcome to either the switch or the login
     * callback, depending on isSwitch.
     */
    public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        if (isSwitch) {
            this.sdkCallback.onUserSwitchFail("switch_cancel");
        } else {
            this.sdkCallback.onLoginFail("login_cancel");
        }
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle resultBundle_) {
        if (isSwitch) {
            this.sdkCallback.onUserSwitchSuccess(resultBundle_);
        } else {
            this.sdkCallback.onLoginSuccess(resultBundle_);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String message) {
        if (isSwitch) {
            this.sdkCallback.onUserSwitchFail(message);
        } else {
            this.sdkCallback.onLoginFail(message);
        }
    }

    /**
     * Saves nine role fields to preferences. Keys missing from the map are passed on as null, and
     * a null map saves nothing.
     */
    public void updateRoleInfos(HashMap<String, String> roleInfos) {
        if (roleInfos != null) {
            PushDelayConfig.setRoleId(context, roleInfos.get("roleId"));
            PushDelayConfig.setRoleName(context, roleInfos.get("roleName"));
            PushDelayConfig.setRoleLevel(context, roleInfos.get("roleLevel"));
            PushDelayConfig.setRoleServerId(context, roleInfos.get("serverId"));
            PushDelayConfig.setRoleServerName(context, roleInfos.get("serverName"));
            PushDelayConfig.setRoleVip(context, roleInfos.get("vip"));
            PushDelayConfig.setRolePartyName(context, roleInfos.get("partyName"));
            PushDelayConfig.setRoleBalance(context, roleInfos.get("balance"));
            PushDelayConfig.setRoleExtra(context, roleInfos.get("extra"));
        }
    }

    // gives up after more than 5 attempts
    void retry(int times, MsdkCallback callback) {
        // Attempts 1 to 5 are allowed; a call with times 6 fails at once without a request.
        // RetryHttpCallback gets the current count so that it can call again with a higher one.
        if (times > 5) {
            callback.onFail("尝试太多次数，放弃");
            return;
        }
        this.httpClient.requestTime(new RetryHttpCallback(this, callback, times));
    }

    /**
     * The login_success event is posted before anything else. The bundle passed on holds only the
     * token; other entries in paramsBundle are dropped.
     */
    void handleLoginSuccess(Bundle paramsBundle, MsdkCallback callback) {
        this.postEventPlatformLoginSuccess();
        Bundle bundle = new Bundle();
        bundle.putString("token", paramsBundle.getString("token"));
        String activeUrl = paramsBundle.getString("app_active");
        // With no app_active URL, login finishes at once; otherwise AppActiveCallback finishes it
        // after the activation request.
        if (TextUtils.isEmpty(activeUrl)) {
            callback.onSuccess(bundle);
        } else {
            this.checkAppActive(activeUrl, new AppActiveCallback(this, callback, bundle));
        }
    }

    public void postEventPlatformLoginSuccess() {
        MPublicUtil.httpPostSdkAction(context, "login_success");
    }

    void checkAppActive(final String activeUrl, final MResultCallback callback) {
        this.httpRequest.requestAppActive(activeUrl, new QqGroupCallback(this, callback));
    }


    public void userSwitchS(Context context_) {
        if (this.sdkCore == null) {
            this.doInitS(context_);
        }
        this.sdkCore.userSwitch(context_, new SwitchVerifyCallback(this));
    }

    public void userLoginS(Context context_) {
        if (this.sdkCore == null) {
            this.doInitS(context_);
        }
        this.sdkCore.userLogin(context_, new SdkLoginCallback(this));
    }

    public void userPayS(Context context_, HashMap<String, String> payInfos_) {
        if (this.sdkCore == null) {
            this.doInitS(context_);
        }
        // Takes the order number separately so that PayOrderCallback can report which order the
        // result belongs to.
        final String orderNo = payInfos_.get("order_no");
        PayInfoBean payInfoBean = new PayInfoBean();
        payInfoBean.setMoney(payInfos_.get("money"));
        payInfoBean.setOrder_no(payInfos_.get("order_no"));
        payInfoBean.setOrder_name(payInfos_.get("order_name"));
        payInfoBean.setOrder_ext(payInfos_.get("order_ext"));
        payInfoBean.setRole_id(payInfos_.get("role_id"));
        payInfoBean.setRole_name(payInfos_.get("role_name"));
        payInfoBean.setRole_level(payInfos_.get("role_level"));
        payInfoBean.setServer_id(payInfos_.get("server_id"));
        payInfoBean.setServer_name(payInfos_.get("server_name"));
        this.sdkCore.userPay(context_, payInfoBean, new PayOrderCallback(this, orderNo));
    }

    public void exitGameS(Context context_) {
        if (this.sdkCore == null) {
            this.doInitS(context_);
        }
        this.sdkCore.userExit(context_, new ExitGameCallback(this));
    }

    /**
     * ensureRoleCreateTime passes the role name as roleKey, and ChainedTimeCallback receives the
     * answer before the caller's callback does.
     */
    final void sendRequest(String serverId, String roleKey, MsdkCallback callback) {
        this.httpClient.queryRoleCreateTime(serverId, roleKey, new ChainedTimeCallback(this, callback));
    }

    final void checkGroupState(String codeId, String groupKey, String joinUrl, MResultCallback callback) {
        this.httpClient.requestGroupState(codeId, false, new GroupStateCallback(this, codeId, groupKey, joinUrl, callback));
    }

    void postRoleAction(String action, HashMap<String, String> infos) {
        // The map is passed to MCommonUtil before serialising, so any change it makes to infos
        // also changes the map the caller and platformCore see.
        MCommonUtil.mapToMapTrim(infos);
        String json = MCommonUtil.mapToJson(infos);
        this.httpClient.postRoleData(action, json, false);
    }

    private void ensureRoleCreateTime(HashMap<String, String> roleInfos, MsdkCallback callback) {
        String roleName = roleInfos.get("roleName");
        String serverId = roleInfos.get("serverId");
        String key = roleName + serverId;
        String storedTime = PushDelayConfig.readStringPref(context, key);
        // With no saved time, the server is queried. TimeFallbackCallback also gets serverId and
        // roleId to handle that reply.
        if (TextUtils.isEmpty(storedTime)) {

            String roleId = roleInfos.get("roleId");
            this.sendRequest(serverId, roleName, new TimeFallbackCallback(this, callback, serverId, roleId));
        } else {
            Bundle bundle = new Bundle();
            // A saved time is returned at once in the same bundle key that the request path fills,
            // so callbacks work the same either way.
            bundle.putString("create_time", storedTime);
            callback.onSuccess(bundle);
        }
    }

    /**
     * Returns an empty string for a null or empty map. A key that JSONObject rejects is logged and
     * skipped, and the rest are still written.
     */
    public static String mapToJson(HashMap<String, String> infos) {
        String json = "";
        if (infos != null && !infos.isEmpty()) {
            Set<String> keys = infos.keySet();
            String key = "";
            JSONObject jsonObject = new JSONObject();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                try {
                    key = it.next();
                    jsonObject.put(key, infos.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            json = jsonObject.toString();
        }
        return json;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sendLog("onActivityResult()");
        // Each lifecycle event below is only forwarded on the old path; the new SDK gets none of
        // them.
        if (!this.isNewSdk()) {
            this.platformCore.mOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        sendLog("onConfigurationChanged()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onDestroy() {
        sendLog("onDestroy()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnDestroy();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        sendLog("onNewIntent()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        sendLog("onPause()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnPause();
        }

    }

    @Override
    public void onResume() {
        sendLog("onResume()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnResume();
        }

    }

    @Override
    public void onRestart() {
        sendLog("onRestart()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnRestart();
        }

    }

    @Override
    public void onStart() {
        sendLog("onStart()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnStart();
        }

    }

    @Override
    public void onStop() {
        sendLog("onStop()");
        if (!this.isNewSdk()) {
            this.platformCore.mOnStop();
        }

    }
}
