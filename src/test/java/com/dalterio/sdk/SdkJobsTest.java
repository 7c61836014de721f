/*
 * Runs each job of SJoySdkCore against the back end started by StandInServer: init, registration,
 * login, switch, auto login, pay, float window, web pages, device id and reports. setUp starts the
 * server, clears the float window singleton, builds a fresh Activity and calls init, so every test
 * begins after init with its outcome in got. The callbacks made by action and result append "tag
 * ok", "tag failed …" or "tag cancel …" to got, and action also keeps the last success Bundle in
 * last. Screens are driven through top, field, type and tap, which find views by resource id or
 * exact visible text in the topmost dialog that is not a loading spinner.
 */
package com.dalterio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.sdk.app.SJoySdkCore;
import com.dalterio.sdk.app.floatwindow.FloatWindowManager;
import com.dalterio.sdk.app.login.AutoLoginDialog;
import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.PayOrderStore;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.PublicUtils;
import com.dalterio.sdk.core.web.PayWebDialog;
import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.view.loading.LoadingDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;
import standin.StandInServer;
import standin.Trace;

/** Each job of the S SDK through SJoySdkCore, against the stand-in back end; screens driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * The game key passed to every init call.
     */
    static final String KEY = "sjoys-game-key";
    /**
     * Callback outcomes in arrival order, for example "init ok" followed by "pay0 failed …".
     */
    final List<String> got = new ArrayList<>();
    /**
     * The Bundle from the latest action success, read after until has seen that tag.
     */
    Bundle last;
    Activity act;
    SJoySdkCore sdk = SJoySdkCore.getInstance();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The float window manager is a process-wide singleton bound to its first activity.
        java.lang.reflect.Field f = FloatWindowManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        FloatWindowManager.floatShown = false;
        // setup() takes the new activity through create, start and resume before init uses it.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // initAppliesInitDataAndConfig reads got.get(0) without waiting, so it relies on init
        // having called back by the end of setUp.
        sdk.init(act, KEY, result("init"));
    }

    @Test
    public void initAppliesInitDataAndConfig() {
        assertEquals("init ok", got.get(0));
        // Init replaces the static login URL with the one from the init data.
        assertEquals("https://sjoys-sdk.example/api/user/login", ReqUrls.API_LOGIN);
        assertEquals("1001", CommonDataConfig.getGameId(act));
        assertEquals("Welcome to the game", SkinPrefs.getScrollMessageText(act));
        assertTrue(SkinPrefs.getExitGameData(act).contains("exit_banner"));
        assertTrue(SkinPrefs.getFloatLogoIconFull(act).endsWith("float_full.png"));
        // Init passes the reyun key and the channel id on, as recorded in Trace.
        assertTrue(Trace.lines().contains("[reyun] initWithKeyAndChannelId(sjoys-reyun-key, 2001)"));
    }

    @Test
    public void switchToAccountLoginThroughLoginScreen() {
        String name = registerByName("pw1");
        assertEquals(name, CommonDataConfig.getUserVname(act));
        assertEquals(last.getString("token"), CommonDataConfig.getUserToken(act));
        // is_reg is true for the registration result and false for the later login with the same
        // account.
        assertTrue(last.getBoolean("is_reg"));
        assertTrue(text(top()).contains(name)); // the name screen
        // switch, then log in with the account just made
        sdk.userSwitch(act, action("switch"));
        type("sjoy_login_account", name);
        type("sjoy_login_pwd", "pw1");
        tap("登录");
        until(() -> got.contains("switch ok"));
        assertFalse(last.getBoolean("is_reg"));
        // wrong password: the server's code reaches the screen
        sdk.userSwitch(act, action("switch2"));
        type("sjoy_login_account", name);
        type("sjoy_login_pwd", "bad");
        tap("登录");
        // The server's error is checked through the latest toast text.
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void visitorLoginShowsTipAndIsRemembered() {
        sdk.userLogin(act, action("login"));
        tap("游客登录");
        until(() -> got.contains("login ok"));
        assertTrue(CommonDataConfig.getUserIsVisitor(act));
        // The tip text is looked up by resource name and may appear in any dialog that is showing.
        assertTrue(allText().contains(CommonUtil.getStringByName("sjoy_login_visitor_tips", act)));
        // next start: auto login with the saved visitor account
        sdk.userLogin(act, action("auto"));
        // With a saved account, userLogin opens AutoLoginDialog instead of the login screen.
        assertTrue(top() instanceof AutoLoginDialog);
        until(() -> got.contains("auto ok"));
        assertTrue(CommonDataConfig.getUserIsVisitor(act));
    }

    @Test
    public void autoLoginWithSavedCredentialsAndSwitchButton() {
        String name = registerByName("pw3");
        String firstToken = CommonDataConfig.getUserToken(act);
        sdk.userLogin(act, action("auto"));
        assertTrue(top() instanceof AutoLoginDialog);
        until(() -> got.contains("auto ok"));
        assertEquals(name, last.getString("vname"));
        // Auto login brings a new token instead of returning the saved one.
        assertNotEquals(firstToken, last.getString("token"));
        sdk.userLogin(act, action("auto2"));
        // Tapping 切换账号 during auto login drops to the login screen, which is recognised by its
        // 游客登录 button.
        tap("切换账号");
        assertTrue(find(top().getWindow().getDecorView(), "游客登录") != null); // the login screen
    }

    @Test
    public void payFailedAndNotLoggedIn() throws Exception {
        String before = SdkServer.lastOrderNo();
        sdk.userPay(act, bean("6"), action("pay0"));
        // The failure opens no dialog to wait for, so the test sleeps and idles before checking
        // that only init and this failure were recorded.
        Thread.sleep(300);
        idle(500);
        assertEquals("[init ok, pay0 failed 您还没有登录，请先登录]", got.toString());
        assertEquals(before, SdkServer.lastOrderNo()); // no order request after the failure
        registerByName("pw");
        sdk.userPay(act, bean("30"), action("pay"));
        until(() -> top() instanceof PayWebDialog);
        // State 2 leaves the order unpaid, so closing the page reports 支付失败.
        SdkServer.setOrderState(SdkServer.lastOrderNo(), 2);
        tap("关闭");
        until(() -> got.contains("pay failed 支付失败"));
        assertEquals(1, new PayOrderStore(act).loadOrders(act).size()); // kept for the re-check
        assertTrue(FloatWindowManager.floatShown); // back after the pay page
    }

    @Test
    public void savedOrderIsRecheckedAfterInit() throws Exception {
        registerByName("pw");
        sdk.userPay(act, bean("6"), action("pay"));
        until(() -> top() instanceof PayWebDialog);
        SdkServer.setOrderState(SdkServer.lastOrderNo(), 1); // paid later, outside the pay page
        // A second init re-checks the stored order, and the test waits until loadOrders returns
        // null.
        sdk.init(act, KEY, result("init2"));
        until(() -> new PayOrderStore(act).loadOrders(act) == null);
    }

    @Test
    public void floatWindowFollowsLoginAndLifecycle() {
        sdk.onResume();
        assertFalse(FloatWindowManager.floatShown); // nobody logged in
        registerByName("pw"); // the msdk shows it after each login (MsdkJobsTest); a resume brings it back
        sdk.onResume();
        assertTrue(FloatWindowManager.floatShown);
        // onPause hides the ball and onResume brings it back, whereas hideFloat hides it outright.
        sdk.onPause();
        assertFalse(FloatWindowManager.floatShown);
        idle(10);
        sdk.onResume();
        assertTrue(FloatWindowManager.floatShown);
        sdk.hideFloat(act);
        assertFalse(FloatWindowManager.floatShown);
    }

    @Test
    public void webPageGetsSignedParameters() throws Exception {
        String name = registerByName("pw");
        CommonDataConfig.setRoleName(act, "Ann & Bo"); // the query string keeps such values whole
        CommonDataConfig.setRoleServerName(act, "一区 S3");
        // Opens the user-centre page with role values that contain spaces, an ampersand and
        // non-ASCII text.
        PublicUtils.showMediaDialog(act, ReqUrls.WEB_USER_CENTER);
        WebView web = (WebView) find(top().getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.contains("sign="));
        // The URL is fetched for real. The server answers with the page path and the user it
        // resolved, so the signed parameters must have been accepted.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("page ok: /web/user_center") && page.contains("user: " + name));
        }
    }

    @Test
    public void deviceIdIsKeptOutsideThePreferences() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = PublicUtils.getValidKey(act);
        // The key goes into a single file under the hidden .uts folder. After the preferences copy
        // is cleared, getValidKey still returns the same 32-character key.
        File[] saved = new File(Environment.getExternalStorageDirectory(), ".uts").listFiles();
        assertEquals(1, saved.length);
        CommonDataConfig.setMobileDevid(act, "");
        assertEquals(id, PublicUtils.getValidKey(act));
        assertEquals(32, id.length());
    }

    @Test
    public void runReportReachesTheServer() {
        CommonDataConfig.setSdkRunID(act, "run-7");
        PublicUtils.httpPostSdkAction(act, "login", new HttpCallBack() {
            public void onSuccess(String r) {
                got.add("report ok");
            }

            public void onFail(int code, String m) {
                got.add("report failed " + code);
            }
        });
        until(() -> got.contains("report ok"));
        // The server records the run id and the action, joined by a colon.
        assertTrue(SdkServer.reports().contains("run-7:login"));
    }

    // ---- helpers ----

    String registerByName(String pwd) {
        sdk.userLogin(act, action("reg"));
        tap("注册账号");
        until(() -> !field("sjoy_login_account").getText().toString().isEmpty()); // suggested name
        String name = field("sjoy_login_account").getText().toString();
        type("sjoy_login_pwd", pwd);
        tap("注册");
        until(() -> got.contains("reg ok"));
        idle(100); // the login screen's dismiss listener
        return name;
    }

    static PayInfoBean bean(String money) {
        // The order number uses nanoTime, so each bean gets a fresh one.
        PayInfoBean b = new PayInfoBean();
        b.setMoney(money);
        b.setOrder_no("g" + System.nanoTime());
        b.setOrder_name(money + " gems");
        b.setRole_id("r1");
        b.setRole_name("hero");
        return b;
    }

    SdkActionCallback action(String tag) {
        return new SdkActionCallback() {
            public void onSuccess(Bundle b) {
                last = b;
                got.add(tag + " ok");
            }

            public void onFailed(String m) {
                got.add(tag + " failed " + m);
            }

            public void onCancel(String m) {
                got.add(tag + " cancel " + m);
            }
        };
    }

    ResultCallback result(String tag) {
        return new ResultCallback() {
            public void onSuccess(Bundle b) {
                got.add(tag + " ok");
            }

            public void onFail(String m) {
                got.add(tag + " failed " + m);
            }
        };
    }

    /** The top showing dialog, loading spinners aside. */
    static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest, so a spinner over a screen is skipped and
        // the screen beneath it is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof LoadingDialog)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Collects the text of every dialog still showing, not only the top one, so a tip beneath
     * another dialog is still found.
     */
    static String allText() {
        StringBuilder all = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                collect(d.getWindow().getDecorView(), all);
            }
        }
        return all.toString();
    }

    EditText field(String id) {
        // Resolves the id by name in the activity's package and searches only the top dialog; this
        // throws if no dialog is showing.
        return top().findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName()));
    }

    void type(String id, String text) {
        field(id).setText(text);
    }

    /**
     * Fails with "no <text>" when no TextView in the top dialog shows exactly that text. Otherwise
     * it clicks the view and idles 100 ms of looper time.
     */
    static void tap(String text) {
        View v = find(top().getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        v.performClick();
        idle(100);
    }

    /**
     * what is either a Class, matched with isInstance, or a String compared with equals against a
     * TextView's whole text. The search is depth-first, checks the view itself first, and the
     * first hit wins.
     */
    static View find(View v, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), what);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static String text(Dialog d) {
        StringBuilder all = new StringBuilder();
        collect(d.getWindow().getDecorView(), all);
        return all.toString();
    }

    static void collect(View v, StringBuilder all) {
        if (v instanceof TextView) {
            all.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds. */
    static void until(BooleanSupplier condition) {
        // The deadline is 20 s of wall-clock time, checked before each round. Each round idles 100
        // ms of looper time, then sleeps 20 ms. A condition that is already true returns at once,
        // without any idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
