/*
 * Implements the SdkInterface entry points for the self-run SDK. init loads game data; login,
 * switch, pay and exit then open dialogs or start request chains, and small callback objects carry
 * each result back to the game's callbacks. Context, dialog visibility flags and game callbacks
 * are static fields, so every instance shares them. init has to run first: it sets appContext and
 * creates the requester and response handler that loginWithAccount and userPay use. The float
 * window is shown only while a token is stored and the self-login flag is set.
 */
package com.dalterio.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalterio.sdk.app.exit.ExitDialog;
import com.dalterio.sdk.app.exit.ExitDialogForSecond;
import com.dalterio.sdk.app.floatwindow.FloatStateChecker;
import com.dalterio.sdk.app.floatwindow.FloatStatusHelper;
import com.dalterio.sdk.app.floatwindow.FloatWindowHelper;
import com.dalterio.sdk.app.floatwindow.FloatWindowManager;
import com.dalterio.sdk.app.login.AutoLoginDialog;
import com.dalterio.sdk.app.login.LoginDialog;
import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.http.JsonResponseHandler;
import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.http.RequestParamBuilder;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.interfaces.SdkInterface;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.DataInitializer;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.model.bean.ExitGameBean;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.SdkLog;
import com.dalterio.sdk.core.web.PayWebDialog;
import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.utils.JsonObjUtils;
import com.dalterio.sdkbase.view.common.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk自营版本的api接口
 */

public class DalteRioSdk implements SdkInterface {

    //记录登录弹窗以及悬浮窗是否显示
    public static boolean inForeground = false, loginDialogShown = false, switchDialogShown = false, payWebShown = false;
    //save dialog isCancelable or not
    public static boolean dialogCancelable = true;

    /**
     * The setters write these through this, but the fields are static, so the latest value set
     * from any instance applies to all.
     */
    public static ResultCallback logoutCallback;
    public static SdkActionCallback switchCallback;
    /**
     * Set by userPay whenever a non-null callback is passed, even if the payment is then refused
     * for lack of a token.
     */
    public static SdkActionCallback payCallback;
    /**
     * Set by init. onPause and onResume cast it to Activity, so init must be given an Activity
     * context.
     */
    public static Context appContext;
    /**
     * onResume will not show the float window while either exit dialog is showing; a null dialog
     * counts as not showing.
     */
    ExitDialog exitDialog;
    ExitDialogForSecond exitDialogSecond;
    /**
     * Created in init; loginWithAccount and userPay use it, so both need init to have run.
     */
    private ApiRequester loginRequester;
    /**
     * Created in init and used by the login and pay callback chains to check and parse responses.
     */
    JsonResponseHandler responseHandler;
    /**
     * Keeps the latest login dialog so showLoginDialog can dismiss it before opening a new one.
     */
    private LoginDialog loginDialog;

    /**
     * The context argument is ignored; appContext and the requesters are set up only by init.
     */
    public DalteRioSdk(Context context) {

    }


    /**
     * 执行账号登录
     */
    void loginWithAccount(String account, String pwd, final Boolean isVisitor,
                          final ResultCallback callback) {
        // The loading text is looked up on appContext, so this also depends on init.
        String tips = CommonUtil.getStringByName("sjoy_login_ing", appContext);
        // The result travels LoginRequestCallback, then handleResponse, then
        // LoginResultHttpCallback, then handleLogin, which receives the password, the visitor flag
        // and callback.
        loginRequester.login(account, pwd, new LoginRequestCallback(this, pwd, isVisitor, callback), false, tips);
    }

    @Override
    public void init(Context context, String gameKey, final ResultCallback resultCallback) {
        // Stored first because every later step and the other entry points read appContext.
        appContext = context;
        CommonDataConfig.setGameKey(context, gameKey);
        DataInitializer.init(context);
        // Debug logging is on only when the stored SDK id equals the string "1"; any other value,
        // including null, turns it off.
        if ("1".equals(CommonDataConfig.getSdkId(context))) {
            SdkLog.debugEnabled = true;
        } else {
            SdkLog.debugEnabled = false;
        }
        loginRequester = new ApiRequester(context);
        responseHandler = new JsonResponseHandler(context);
        // Cached init data is used first; the bundled initdata.txt asset is read only when the
        // cache is null or empty.
        String initData = CommonDataConfig.getInitGameData(context);
        if (TextUtils.isEmpty(initData)) {
            initData = CommonUtil.getFromAssets(context, "initdata.txt");
        }
        // If both sources are empty, the caller gets a failure and the login flag and token are
        // left as they were.
        if (TextUtils.isEmpty(initData)) {
            resultCallback.onFail("自营SDK初始化数据为空");
        } else {
            // The result is reported through InitHttpCallback. Clearing the flag and token
            // afterwards makes isSelfLoggedIn false until a later login, so the float window stays
            // hidden until then.
            responseHandler.handleInitResult(initData, new InitHttpCallback(this, resultCallback));
            //once per time, have to login
            CommonDataConfig.setSdkSelfLogin(appContext, false);
            CommonDataConfig.setUserToken(appContext, "");
        }
    }


    /**
     * 启动自营悬浮窗
     */
    public void startFloatWindow(Context activity) {
        // Same as showFloatWindow, including setting inForeground to true.
        showFloatWindow(activity);
    }


    /**
     * 自营退出页面解析
     */
    public List<ExitGameBean> parseExitGames(String exitInfo) {
        // Stays null for invalid JSON and for a display_type other than 2; type 1 only fills the
        // two ReqUrls statics.
        List<ExitGameBean> list = null;
        JSONObject mainObj;
        try {
            mainObj = new JSONObject(exitInfo);
            //退出页配置分为两种，一种只有一个大背景图片和跳转网页url，另一种则有最多三个App信息及展示图片
            if (1 == JsonObjUtils.getJsonInt(mainObj, "display_type")) {
                //退出页大背景图片和网页url填充到全局静态变量中
                ReqUrls.URL_EXIT_IMAGE = JsonObjUtils.getJsonStr(mainObj, "img");
                ReqUrls.URL_EXIT_URL = JsonObjUtils.getJsonStr(mainObj, "url");
            } else if (2 == JsonObjUtils.getJsonInt(mainObj, "display_type")) {
                //多个app展示的退出页，返回对应的app数据列表
                List<ExitGameBean> tempList = new ArrayList<ExitGameBean>();
                // Up to three entries are read, in key order, and missing keys are skipped. Type 2
                // with none of these keys therefore returns an empty list, not null.
                if (mainObj.has("app_game_1")) {
                    parseExitGame(tempList, "app_game_1", mainObj);
                }
                if (mainObj.has("app_game_2")) {
                    parseExitGame(tempList, "app_game_2", mainObj);
                }
                if (mainObj.has("app_game_3")) {
                    parseExitGame(tempList, "app_game_3", mainObj);
                }
                list = tempList;
            }
        } catch (JSONException e1) {
            // A JSON error in any entry drops the whole result, so null is returned even if
            // earlier entries were parsed, because list is assigned only after all three keys are
            // handled.
            e1.printStackTrace();
        }
        return list;
    }

    /**
     * The entry's value is read as a string and parsed again as its own JSON object. Invalid JSON
     * there throws JSONException to parseExitGames, and the catch rethrows anything unchanged.
     */
    private void parseExitGame(List<ExitGameBean> gameList, String key,
                               JSONObject mainObj) throws JSONException {
        try {
            JSONObject gameObj1 = new JSONObject(
                    JsonObjUtils.getJsonStr(mainObj, key));
            // The bean gets name, category, icon url and download url, and is added only after all
            // four are read.
            ExitGameBean game = new ExitGameBean();
            game.setAppName(JsonObjUtils.getJsonStr(gameObj1, "app_name"));
            game.setCategoryName(JsonObjUtils.getJsonStr(gameObj1,
                    "category_name"));
            game.setIconUrl(JsonObjUtils.getJsonStr(gameObj1, "app_icon"));
            game.setDownloadUrl(JsonObjUtils.getJsonStr(gameObj1, "dow_url"));
            gameList.add(game);
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * 自营版本不上报角色信息
     */
    @Override
    public void submitRoleInfo(HashMap<String, String> roleParams) {
    }

    @Override
    public void onPause() {
        // The window is hidden only if it is shown and its hide tip is not on screen; while the
        // tip shows, the window is left alone.
        inForeground = false;
        if (!FloatWindowManager.hideTipShown && FloatWindowManager.floatShown) {
            FloatWindowManager.getInstance((Activity) appContext).hide();
        }
    }

    @Override
    public void onResume() {
        inForeground = true;
        // The float window is shown only when all of these hold: no exit dialog, login dialog or
        // pay page is up; the user is self-logged-in; and the window is neither already shown nor
        // showing its hide tip.
        if ((this.exitDialog == null || !this.exitDialog.isShowing())
                && (this.exitDialogSecond == null || !this.exitDialogSecond
                .isShowing())
                && isSelfLoggedIn()
                && (!loginDialogShown)
                && (!payWebShown)
                && (!FloatWindowManager.floatShown)
                && (!FloatWindowManager.hideTipShown)) {
            FloatWindowManager.getInstance((Activity) appContext).show();
        }
    }

    @Override
    public void onStop() {
        inForeground = false;
    }

    @Override
    public void setUserLogoutCallback(ResultCallback logoutCallback) {
        // Writes the static field, so the callback is shared by every instance.
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void setUserSwitchCallback(SdkActionCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    /**
     * 退出游戏
     */
    @Override
    public void userExit(final Context activity,
                         final SdkActionCallback normalCallback) {
        // Looked up now and passed to UserExitRunnable; both exit callbacks hand it to onCancel
        // when the dialog is closed.
        final String cancelText = CommonUtil.getStringByName(
                "sjoy_exit_tips_cancel", appContext);
        // Posted to the main looper so the exit dialog is built on the UI thread, whatever thread
        // calls userExit.
        new Handler(Looper.getMainLooper()).post(new UserExitRunnable(this, activity, normalCallback, cancelText));
    }


    /**
     * 打开自营登录页面
     */
    @Override
    public void userLogin(Context activity,
                          final SdkActionCallback normalCallback) {
        // The self-login flag is set even when the callback is null and only a toast follows.
        CommonDataConfig.setSdkSelfLogin(appContext, true);
        if (normalCallback == null) {
            CommonUtil.showToast(activity,
                    CommonUtil.getStringByName("sjoy_tips_login_no_callback", activity));
        } else {
            // A saved name and password, both non-empty, lead to the auto-login dialog whether or
            // not the user is a visitor, so the two branches below act the same. Otherwise the
            // full login dialog opens. The name serves as both the login account and the displayed
            // account.
            String vname = CommonDataConfig.getUserVname(activity);
            String pwd = CommonDataConfig.getUserPassword(activity);
            boolean isVisitor = CommonDataConfig.getUserIsVisitor(activity);
            if (!TextUtils.isEmpty(vname)
                    && !TextUtils.isEmpty(pwd)
                    && !isVisitor) {
                // 只显示自动登录界面
                showAutoLoginDialog(vname, vname, pwd, isVisitor, normalCallback);
            } else if (!TextUtils.isEmpty(vname)
                    && !TextUtils.isEmpty(pwd)
                    && isVisitor) {
                // 游客也显示自动登录界面
                showAutoLoginDialog(vname, vname, pwd, isVisitor, normalCallback);
            } else {
                // 显示登录界面
                showLoginDialog(activity, normalCallback);
            }
        }
    }


    /**
     * 自营版支付接口实现
     */
    @Override
    public void userPay(Context activity, PayInfoBean payParams,
                        final SdkActionCallback payCallback) {
        // A null callback only shows a toast, and no order is requested.
        if (payCallback == null) {
            CommonUtil.showToast(activity,
                    CommonUtil.getStringByName("sjoy_tips_pay_no_callback", activity));
        } else {
            DalteRioSdk.payCallback = payCallback;
            // An empty stored token means not logged in, so the callback fails at once and no
            // order is requested.
            if (TextUtils.isEmpty(CommonDataConfig.getUserToken(activity))) {
                payCallback.onFailed(CommonUtil.getStringByName("sjoy_tips_not_logined", activity));
                return;
            }
            // The order result goes through PayRequestCallback, handleResponse, PayOrderCallback,
            // parsePayResult and PayResultCallback, which opens the pay page.
            this.loginRequester.payOrder(payParams, new PayRequestCallback(this, payParams, activity, payCallback), true);
        }

    }


    @Override
    public void userSwitch(Context activity,
                           final SdkActionCallback normalCallback) {
        CommonDataConfig.setSdkSelfLogin(appContext, true);
        // When SkinPrefs.isExitGame is true, the callback gets success with an empty Bundle and no
        // dialog opens.
        if (SkinPrefs.isExitGame(activity)) {
            normalCallback.onSuccess(new Bundle());
        } else {
            showLoginDialog(activity, normalCallback);
        }
    }


    /**
     * 显示自动登录页面
     */
    private void showAutoLoginDialog(String account, String toAccount, String toPwd, boolean isVisitor,
                                     final SdkActionCallback autoLoginCallback) {
        // Built on appContext, not the caller's context. The listener logs in with account and
        // toPwd; toAccount is only set on the dialog, after show().
        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(appContext);
        autoLoginDialog.setAutoLoginListener(new AutoLoginAction(this, autoLoginCallback, account, toPwd, isVisitor));
        autoLoginDialog.show();
        autoLoginDialog.setAccount(toAccount);
    }

    /**
     * 显示登录页面
     */
    public void showLoginDialog(Context activity,
                                final SdkActionCallback normalCallback) {
        // Any showing dialog is dismissed and the field cleared, so every call creates a fresh
        // LoginDialog with the given callback.
        if (this.loginDialog != null && this.loginDialog.isShowing()) {
            this.loginDialog.dismiss();
        }
        this.loginDialog = null;
        if (this.loginDialog == null) {
            this.loginDialog = new LoginDialog(activity, normalCallback);
            // LoginDismissListener runs when this dialog is dismissed.
            this.loginDialog.setOnDismissListener(new LoginDismissListener(this));
            // dialogCancelable applies to this one dialog and is then reset to true, so a caller
            // that wants a non-cancelable dialog must set it before every call.
            this.loginDialog.setCancelable(dialogCancelable);
            this.loginDialog.setCanceledOnTouchOutside(dialogCancelable);
            //every time dialog user default cancelable must be true
            dialogCancelable = true;
        }
        // loginDialogShown keeps onResume from showing the float window.
        if ((this.loginDialog != null) && (this.loginDialog.isShowing() == false)) {
            this.loginDialog.show();
            loginDialogShown = true;
        }
    }


    /**
     * 展示自营版webview支付页面
     */
    public void showPayWeb(Context activity,
                           String url,
                           PayInfoBean payInfo,
                           final SdkActionCallback payCallback) {
        //隐藏悬浮窗
        hideFloatWindow(activity);
        //标记充值网页窗口显示
        PayWebDialog payWebDialog = new PayWebDialog(
                activity,
                new RequestParamBuilder().buildPayUrl(activity, url, payInfo, true),
                payCallback,
                payInfo.getOrder_no_m());
        // The dismiss listener is attached after show(). While payWebShown is true, onResume keeps
        // the float window hidden.
        payWebDialog.show();
        payWebShown = true;
        payWebDialog.setOnDismissListener(new PayWebDismissListener(this));
    }

    /**
     * 显示自营悬浮窗
     */
    public void showFloatWindow(Context context) {
        // inForeground is set even when the method returns early because there is no self-login.
        inForeground = true;
        if (isSelfLoggedIn() == false) {
            //没有自营登录，则不显示自营悬浮窗口
            return;
        }
        // Permission handling happens only for state 2 with a window type other than TYPE_TOAST,
        // and only when permission is missing. While the first-time flag is set, the call just
        // clears it; later calls show the permission dialog.
        int state = FloatStatusHelper.getState(context);
        if (state == 2) {
            if (FloatStatusHelper.getWindowType(context) == WindowManager.LayoutParams.TYPE_TOAST) {
                //窗口类型为2005时不提示
            } else {
                FloatStateChecker stateChecker = new FloatStateChecker(context);
                if (!stateChecker.hasPermission())
                    //如果权限已经赋予过，则不需要提示
                    if (CommonDataConfig.getSdkInitFirstTime(appContext)) {
                        //标记已经初始化过一次了，下次需要显示权限窗口
                        CommonDataConfig.setSdkInitFirstTime(appContext, false);
                    } else {
                        FloatWindowHelper.getInstance(appContext).showPermissionDialog(appContext);
                    }
            }
        }
        // Past the login check, the window is shown in every case, whether or not a permission
        // dialog opened.
        FloatWindowManager.getInstance((Activity) context).show();
    }

    public void hideFloatWindow(Context activity) {
        inForeground = false;
        // The context is cast to Activity, so it must be one.
        FloatWindowManager.getInstance((Activity) activity).hide();
    }

    /**
     * 自营游客登录提示框
     */
    public void showVisitorTipsDialog(Context context) {
        boolean isLand = CommonUtil.isScreenLandscape(context);
        // The width scale passed to widthScale is 0.5 in landscape and 0.75 otherwise.
        float kp = 0.75f;
        if (isLand) {
            kp = 0.5f;
        }
        final NormalDialog dialog = new NormalDialog(context);

        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .content(CommonUtil.getStringByName("sjoy_login_visitor_tips", context))
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(kp)
                .show();
        // Listeners are attached after show(). The OK and cancel listeners also get the dialog
        // itself; the key listener gets only this SDK and the context.
        dialog.setOnBtnClickListener(
                new VisitorOkListener(this, context, dialog),
                new VisitorCancelListener(this, context, dialog)
        );
        dialog.setOnKeyListener(new VisitorKeyListener(this, context));
    }


    /**
     * True only when a token is stored and the self-login flag is set. init clears both, and
     * userLogin and userSwitch set the flag.
     */
    private boolean isSelfLoggedIn() {
        if (TextUtils.isEmpty(CommonDataConfig
                .getUserToken(appContext)))
            return false;
        else
            return CommonDataConfig.getSdkSelfLogin(appContext);
    }
}
