/*
 * Connects the bridevan FDSDK to the PlatformCore hooks, so the game drives that SDK through one
 * platform interface. mInit must run first: it stores the Activity, fetches the FDSDK and FDUser
 * singletons and registers mFDSdkListener. After that, the lifecycle overrides simply forward to
 * mFdSdk. Login goes from FDUser.login to onAuthResult, then to login2RSService, which posts the
 * token to the game server. It reports success as either a login or a switch, depending on
 * isUserSwitchAccount. Payment maps the caller's map into PayParams for orderAndPay, and role
 * events become UserExtraData reports.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;
import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;

import java.util.HashMap;

public class HuGuanSdk extends PlatformCore {

    /**
     * mContext and mActivity hold the same object passed to mInit, so that context must be an
     * Activity.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Guards the start/resume replay in sdkInit so it happens at most once per instance.
     */
    private boolean isInit = false;

    private FDSDK mFdSdk;
    private FDUser mFdUser;
    /**
     * Stays null until the first mUserPay fetches the FDPay singleton.
     */
    private FDPay mFdPay;

    /**
     * Set by mUserSwitch and cleared by mUserLogin, so the shared server-login path can report the
     * right outcome; every result branch in login2RSService resets it to false.
     */
    private boolean isUserSwitchAccount = false;
    /**
     * True after a successful auth and false after onLogout; sdkSwitch reads it to choose between
     * logging out and logging in.
     */
    private boolean isSdkLogin = false;

    /**
     * Every callback posts its work to the main/UI thread before touching the platform callback,
     * so PlatformCore listeners never run on an SDK thread.
     */
    private IFDSDKListener mFDSdkListener = new IFDSDKListener() {
        // Left empty because init success and failure arrive as onResult codes 1 and 2.
        @Override
        public void onInitResult(InitResult initResult) {
        }

        @Override
        public void onLoginResult(String result) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendLog("huguan -- onLoginResult -- result:" + result);
                }
            });
        }

        @Override
        public void onResult(final int code, final String msg) {
            mFdSdk.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    sendLog("huguan -- onResult -- code:" + code + " msg:" + msg);
                    // Only codes 1, 2, 5 and 11 reach the platform callback. The other known codes
                    // and any unknown code only log, because the success callbacks for login,
                    // payment and logout are raised from onAuthResult, onPayResult and onLogout.
                    switch (code) {
                        case 1:
                            sendLog("huguan -- initSuc");
                            getPlatformCallBack().onInitSuccess();
                            break;
                        case 2:
                            sendLog("huguan -- initFail");
                            getPlatformCallBack().onInitFail(msg);
                            break;
                        case 4:
                            sendLog("huguan -- loginSuc");
                            break;
                        case 5:
                            sendLog("huguan -- loginFail");
                            getPlatformCallBack().onLoginFail("登录失败");
                            break;
                        case 8:
                            sendLog("huguan -- logoutSuc");
                            break;
                        case 9:
                            sendLog("huguan -- logoutFail");
                            break;
                        case 10:
                            sendLog("huguan -- paySuc");
                            break;
                        case 11:
                            sendLog("huguan -- payFail");
                            getPlatformCallBack().onPayFail("支付失败");
                            break;
                        case 33:
                            sendLog("huguan -- exitSuc");
                            break;
                        default:
                            sendLog("huguan -- 不能识别");
                            break;
                    }
                }
            });
        }

        @Override
        public void onAuthResult(final UToken token) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed token only logs, so no login-fail callback reaches the platform
                    // from this path.
                    if (token.isSuc()) {
                        isSdkLogin = true;
                        sendLog("huguan -- loginSuc -- 获取token成功 token:" + token.getToken() + "" + " userId:" + token.getUserID() + "" + " userName:" + token.getUsername());
                        // The numeric user id is turned into a string by concatenation before the
                        // server login.
                        login2RSService("" + token.getUserID(), token.getToken());
                    } else {
                        sendLog("huguan -- onAuthResult -- 获取token失败");
                    }
                }
            });
        }

        @Override
        public void onPayResult(final PayResult payResult) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendLog("huguan -- onPayResult proId:" + payResult.getProductID() + "proName:" + payResult.getProductName() + " ext:" + payResult.getExtension());
                    // The Bundle is empty; the product and extension fields of payResult are only
                    // logged.
                    getPlatformCallBack().onPaySuccess(new Bundle());
                }
            });
        }

        @Override
        public void onLogout() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag makes the next sdkSwitch start a fresh login instead of a
                    // logout.
                    isSdkLogin = false;
                    sendLog("huguan -- onLogout -- 个人中心退出帐号成功");
                    getPlatformCallBack().onLogoutSuccess();
                }
            });
        }

        @Override
        public void onSwitchAccount(final String result) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both switch-account callbacks only log; the platform switch result comes
                    // from the server login after the next onAuthResult.
                    sendLog("huguan -- onSwitchAccount -- 切换成功并登录成功 s:" + result);
                }
            });
        }

        @Override
        public void onSwitchAccount() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendLog("huguan -- onSwitchAccount -- 切换成功");
                }
            });
        }
    };

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        sendLog("huguan -- sdkInit");
        mContext = context;
        // Throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) context;
        mFdSdk = FDSDK.getInstance();
        mFdUser = FDUser.getInstance();
        // Runs last because sdkInit uses mFdSdk and mActivity, which are assigned just above.
        sdkInit();
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        // Like the other lifecycle forwarders, this dereferences mFdSdk, so mInit must have run
        // first.
        mFdSdk.onPause();

    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        mFdSdk.onStart();

    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        mFdSdk.onResume();

    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        mFdSdk.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        mFdSdk.onNewIntent(intent);

    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        mFdSdk.onRestart();

    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        mFdSdk.onStop();

    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        mFdSdk.onDestroy();

    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog("huguan -- sdkLogin");
        // Login clears the flag so the later server login is reported as a plain login, even after
        // an earlier switch.
        isUserSwitchAccount = false;
        sdkLogin();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog("huguan -- sdkSwitch");
        // Marks the flow so the server-login success reports a switch rather than a login.
        isUserSwitchAccount = true;
        sdkSwitch();
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> params) {
        super.mUserPay(context, params);
        sendLog("huguan -- sdkPay");
        // Fetched on each pay call before sdkPay, which relies on mFdPay being set.
        mFdPay = FDPay.getInstance();
        sdkPay(params);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog("huguan -- sdkExit");
        sdkExit();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> params) {
        super.mRoleCreate(params);
        sendLog("huguan -- sdkSubmitRole -- roleCreate");
        // The numbers 2, 3 and 4 are passed unchanged to UserExtraData.setDataType for create,
        // enter and upgrade.
        sdkSubmitRole(2, params);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> params) {
        super.mRoleEnterGame(params);
        sendLog("huguan -- sdkSubmitRole -- enterGame");
        sdkSubmitRole(3, params);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> params) {
        super.mRoleUpgrade(params);
        sendLog("huguan -- sdkSubmitRole -- roleUpGrade");
        sdkSubmitRole(4, params);
    }


    private void sdkLogin() {
        mFdUser.login();
    }

    private void sdkPay(HashMap<String, String> params) {
        PayParams payParam = initPayParam(params);
        // A null result means the parameters failed to parse, so no order is placed and no pay
        // callback is raised here.
        if (payParam != null) mFdPay.orderAndPay(payParam);
    }

    private PayParams initPayParam(HashMap<String, String> params) {
        String proId, proName, proDes, serId, serName, roleId, roleName, order_no_m;
        int price;
        PayParams payParams;
        try {
            proId = params.get("order_id");
            proName = proDes = params.get("order_name");
            // The integer "money" value is multiplied by 100, so "6" gives 600. A missing or
            // non-integer value such as "6.5" throws, is caught below, and yields null.
            price = Integer.parseInt(params.get("money")) * 100;
            serId = params.get("server_id");
            serName = params.get("server_name");
            roleId = params.get("role_id");
            roleName = params.get("role_name");
            String roleLevelStr = params.get("role_level");
            order_no_m = params.get("order_no_m");
            payParams = new PayParams();
            payParams.setProductId(proId);
            payParams.setProductName(proName);
            payParams.setProductDesc(proDes);
            payParams.setPrice(price);
            // Ratio and quantity are fixed at 1 for every order.
            payParams.setRatio(1);
            payParams.setBuyNum(1);
            payParams.setServerId(serId);
            payParams.setServerName(serName);
            payParams.setRoleId(roleId);
            payParams.setRoleName(roleName);
            // The game order number rides in the extension, and onPayResult logs it back through
            // getExtension.
            payParams.setExtension(order_no_m);
            // Role level is optional: a null or blank value leaves it unset, while a non-numeric
            // value throws and makes the whole result null.
            if (roleLevelStr != null && !roleLevelStr.trim().isEmpty())
                payParams.setRoleLevel(Integer.parseInt(roleLevelStr));
        } catch (Exception e) {
            e.printStackTrace();
            sendLog("huguan -- initPayParam -- 支付参数初始化失败");
            payParams = null;
        }
        return payParams;
    }

    /**
     * 退出游戏
     */
    private void sdkExit() {
        // Without SDK exit support, the activity is finished here and exit success is reported
        // directly.
        if (mFdUser.isSupport("exit"))
            mFdUser.exit();
        else {
            mActivity.finish();
            getPlatformCallBack().onExitGameSuccess();
        }
    }

    /**
     * 初始化Sdk
     */
    private void sdkInit() {
        // The listener is registered before init so that results raised during init have a
        // receiver.
        mFdSdk.setSDKListener(mFDSdkListener);
        mFdSdk.init(mActivity);
        mFdSdk.onCreate();
        // Start and resume are replayed only on the first init. mOnStart and mOnResume forward to
        // mFdSdk.onStart and mFdSdk.onResume.
        if (!isInit) {
            mOnStart();
            mOnResume();
            isInit = true;
        }
    }

    /**
     * 数据报告
     */
    private void sdkSubmitRole(int dataType, HashMap<String, String> params) {
        // Nothing is reported when the SDK lacks submitExtraData support or the role data fails to
        // parse.
        if (mFdUser.isSupport("submitExtraData")) {
            UserExtraData extraData = initRoleData(dataType, params);
            if (extraData != null)
                mFdUser.submitExtraData(extraData);
        }
    }

    /**
     * 初始化 UserExtraData 用于数据报
     */
    private UserExtraData initRoleData(int dataType, HashMap<String, String> params) {
        UserExtraData extraData;
        String roleId, roleName, roleLevel, serverId, serverName, balance, vip, partyName, timeCreate;
        try {
            roleId = params.get("roleId");
            roleName = params.get("roleName");
            roleLevel = params.get("roleLevel");
            serverId = params.get("serverId");
            serverName = params.get("serverName");
            balance = params.get("balance");
            vip = params.get("vip");
            partyName = params.get("partyName");
            timeCreate = params.get("timeCreate");

            extraData = new UserExtraData();
            extraData.setDataType(dataType);
            extraData.setRoleID(roleId);
            extraData.setRoleName(roleName);
            extraData.setRoleID(roleId);
            // serverId is required: a missing or non-numeric value throws and returns null, so
            // nothing is submitted.
            extraData.setServerID(Integer.parseInt(serverId));
            extraData.setRoleLevel(roleLevel);
            extraData.setServerName(serverName);
            extraData.setUnionName(partyName);

            // Balance, vip and create time are optional and set only when they are non-blank.
            if (balance != null && !balance.trim().isEmpty()) {
                extraData.setMoneyNum(Integer.parseInt(balance));
            }
            if (vip != null && !vip.trim().isEmpty()) {
                extraData.setVipLv(Integer.parseInt(vip));
            }
            if (timeCreate != null && !timeCreate.trim().isEmpty()) {
                extraData.setCreateTime(Integer.parseInt(timeCreate));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendLog("huguan -- initRoleData -- 角色参数初始化失败");
            extraData = null;
        }

        return extraData;
    }

    /**
     * 二次登录
     */

    private void login2RSService(String uId, String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("userId", uId);
        // The token and user id are sent as JSON built from this map.
        String post = mapToJson(params);
        MReqPublic.mLogin(mContext, post, new HttpCallBack() {

            @Override
            public void onFail(String msg) {
                // A request failure is always reported as a login failure, even during a switch,
                // and the flag is reset.
                handleLoginAndSwitchCallbackFail(false, msg);
                isUserSwitchAccount = false;
            }

            @Override
            public void onSuccess(String data, String msg) {
                mLoginSuccess(data, new LoginCallback() {

                    @Override
                    public void onSwitch() {
                    }

                    @Override
                    public void onSuccess(Bundle mBundle) {
                        // A new Bundle carrying only the token replaces the one from mLoginSuccess
                        // before it is passed on.
                        String token = mBundle.getString("token");
                        mBundle = new Bundle();
                        mBundle.putString("token", token);
                        sendLog("huguan --> login --> isUserSwitchAccount --> msg --> " + isUserSwitchAccount);
                        if (isUserSwitchAccount) {
                            handleLoginAndSwitchCallbackBundle(true, mBundle);
                        } else {
                            handleLoginAndSwitchCallbackBundle(false, mBundle);
                        }
                        isUserSwitchAccount = false;
                    }

                    @Override
                    public void onFail(final String msg) {
                        handleLoginAndSwitchCallbackFail(false, msg);
                        isUserSwitchAccount = false;
                    }
                });
            }

        }, false);
    }

    /**
     * 切换帐号
     */
    private void sdkSwitch() {
        // When already logged in, a switch means logging out; the next login then comes through
        // the SDK's own flow. Otherwise it falls back to a plain login.
        if (isSdkLogin) {
            if (mFdUser.isSupport("logout"))
                mFdUser.logout();
            else
                sendLog("huguan -- sdkSwitch - notsupport logout");
        } else
            sdkLogin();
    }
}
