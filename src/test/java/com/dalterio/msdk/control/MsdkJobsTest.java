/*
 * Drives the msdk end to end under Robolectric. Each test launches the game through LuaConsole,
 * feeds Lua events as PopLuaEvent lines and taps screens by their visible text. It then checks two
 * things: what Lua heard, from the Trace lines, and what the msdk back end received, from the
 * MsdkServer posts. newProcess resets the static singletons and server switches before every test,
 * and records how many trace lines and posts already exist, so heard and received see only this
 * test's traffic. Asynchronous work is awaited with until, which alternates a real sleep with
 * idling the main looper, while later spaces calls so they are not taken as fast clicks.
 */
package com.dalterio.msdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.views.SplashDialog;
import com.dalterio.sdk.app.floatwindow.FloatWindowManager;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.web.PayWebDialog;
import com.dalterio.sdk.core.web.SdkWebDialog;
import com.xf.bridge.message.LuaMessage;

import org.cocos2dx.lib.LuaConsole;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MsdkServer;
import standin.SdkServer;
import standin.Trace;

/** The msdk's jobs through tiantuo as Lua drives them (the launched app, then Lua events), then its rules. */
@RunWith(RobolectricTestRunner.class)
public class MsdkJobsTest {
    /**
     * Role fields without the enclosing braces, so a test can append a ctime and wrap the result
     * in an event's Params. The string "\"10\"" occurs only as the level and "\"7\"" only as the
     * pid, so each replace changes just that one value.
     */
    static final String ROLE = "\"pid\":\"7\",\"pname\":\"Ann\",\"level\":\"10\",\"sid\":\"3\",\"sname\":\"S3\",\"balance\":\"5\",\"vip\":\"1\"";
    /**
     * A full IAP_PAY event whose money and pid are filled in by String.format. Money "0" brings up
     * the amount chooser, and an empty pid brings the missing-parameter error.
     */
    static final String PAY = "{\"LuaEventName\":\"IAP_PAY\",\"Params\":{\"extern\":\"x1\",\"money\":\"%s\",\"pid\":\"%s\","
            + "\"pname\":\"Ann\",\"level\":\"10\",\"sid\":\"3\",\"sname\":\"S3\"}}";
    /**
     * Size of Trace.lines() when the test began; heard looks only at lines from this index on.
     */
    private int from;
    /**
     * Size of MsdkServer.posts() when the test began; received slices from here.
     */
    private int posts;

    @Before
    public void newProcess() throws Exception {
        // Clears the SDK singleton so each test starts as a fresh process would.
        reset(SJoyMSDK.class, "instance");
        // the own SDK's platform, named here (the shipped config names the channel's)
        Field platform = SJoyMSDK.class.getDeclaredField("platform");
        platform.setAccessible(true);
        platform.set(null, new com.dalterio.msdk.platform.SJoyPlatform());
        // The float window manager keeps its singleton and its window objects in statics. All
        // three are nulled, and floatShown is cleared, so a ball from an earlier test is not
        // counted.
        for (String name : new String[] {"instance", "windowManager", "layoutParams"}) {
            reset(FloatWindowManager.class, name);
        }
        FloatWindowManager.floatShown = false;
        // Server defaults: no failing init checks, both switches off, latest version 1.0 and no
        // group. Tests change these before they launch.
        MsdkServer.failInitChecks(0);
        MsdkServer.setSwitches(false, false);
        MsdkServer.setLatestVersion("1.0", false);
        MsdkServer.setGroup(null);
        // The baselines are taken after the resets; initRetriesOnceThenFails calls newProcess
        // again mid-test to take fresh ones.
        from = Trace.lines().size();
        posts = MsdkServer.posts().size();
    }

    /**
     * Writes null into a static field through reflection. Passing null as the target only works
     * for static fields, and an unknown name throws NoSuchFieldException.
     */
    static void reset(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Polls at most 500 rounds. Each round sleeps 20 ms of real time for background threads, then
     * advances the main looper by 50 ms, so up to about 10 s of sleep and 25 s of looper time
     * pass. The condition is checked once more after the loop, so one met in the last round still
     * passes.
     */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets time pass, so the next call is no fast click. */
    static void later() throws InterruptedException {
        Thread.sleep(550);
        // Runs whatever was posted to the main looper during the sleep before the next step
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the newest dialog counts. If it has been dismissed, null is returned even while an
     * older dialog still shows; closeAfterLogin checks those through getShownDialogs.
     */
    static Dialog top() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Depth-first concatenation of every TextView's text, each followed by '|'; for example a
     * title A above a button B gives "A|B|". The loop condition doubles as the ViewGroup check, so
     * a leaf runs no iterations.
     */
    static String text(View v) {
        StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    static boolean showing(String words) {
        // A substring match over the top dialog's whole text, so a word on any of its labels or
        // buttons counts.
        return top() != null && text(top().getWindow().getDecorView()).contains(words);
    }

    static String lua(String line) throws Exception {
        // A null answer passes; any answer starting with "nothing shows" fails the test and is
        // used as the message.
        String out = LuaConsole.run(line);
        assertTrue(out, out == null || !out.startsWith("nothing shows"));
        return out;
    }

    static void event(String name, String params) throws Exception {
        // params is inserted raw between the Params braces. It must therefore already be valid
        // JSON members, such as ROLE plus a ctime, or empty to give {}.
        lua("PopLuaEvent {\"LuaEventName\":\"" + name + "\",\"Params\":{" + params + "}}");
    }

    /** The Lua calls to fn heard since the test began. */
    List<String> heard(String fn) {
        List<String> lines = Trace.lines();
        // Matching on fn followed by "(" keeps a function whose name merely starts with fn from
        // being counted.
        return lines.subList(from, lines.size()).stream().filter(l -> l.startsWith(fn + "(")).toList();
    }

    /** What the msdk back end received since the test began that starts with prefix. */
    List<String> received(String prefix) {
        List<String> all = MsdkServer.posts();
        // A plain prefix match: "role " catches every role post, while "role create " catches only
        // the create posts.
        return all.subList(posts, all.size()).stream().filter(l -> l.startsWith(prefix)).toList();
    }

    Activity launch() {
        Activity game = LuaConsole.launch().get();
        // The splash must be the showing dialog right after launch. Waiting until no dialog shows
        // is the tests' sign that init has finished.
        assertTrue(top() instanceof SplashDialog);
        until(() -> top() == null);
        return game;
    }

    /**
     * Expects exactly one OnLoginSuccess, so it only works for the first login of a test. later
     * then keeps the next call from being dropped as a fast click.
     */
    void login() throws Exception {
        event("ACCOUNT_LOGIN", "");
        lua("tap 游客登录");
        until(() -> heard("[lua] OnLoginSuccess").size() == 1);
        later();
    }

    // ---- one test per job ----

    @Test
    public void initShowsSplashThenPlatformIsReady() throws Exception {
        launch();
        assertTrue(SJoyMSDK.getPlatform() instanceof com.dalterio.msdk.platform.SJoyPlatform);
        // A login event after init brings up the login screen, and no init error reaches the back
        // end.
        event("ACCOUNT_LOGIN", "");
        assertTrue(showing("游客登录"));
        assertEquals(List.of(), received("action error_init"));
    }

    @Test
    public void loginSendsAccountAndTokenToLua() throws Exception {
        Activity game = launch();
        login();
        // The token Lua receives must equal the one stored in CommonDataConfig for the game
        // activity.
        assertEquals("[lua] OnLoginSuccess({\"account\":\"1001_2001\",\"token\":\""
                + CommonDataConfig.getUserToken(game) + "\"})", heard("[lua] OnLoginSuccess").get(0));
        assertEquals(1, heard("[lua] HideLoadingView").size());
    }

    @Test
    public void logoutThenSwitchFromTheFloatWindow() throws Exception {
        Activity game = launch();
        login();
        closeAfterLogin(0); // no overlay prompt at the first login
        // 注销 logs the user out, and Lua hears SdkLoginOut.
        floatAction(game, "注销");
        until(() -> heard("[lua] SdkLoginOut").size() == 1);
        until(() -> showing("游客登录")); // tiantuo logs in again at once
        lua("tap 游客登录");
        until(() -> heard("[lua] OnLoginSuccess").size() == 2);
        // This is the second login, so one overlay prompt has now been shown.
        closeAfterLogin(1);
        floatAction(game, "切换账号");
        lua("back"); // closed without a login: the ball stays, no prompt
        assertTrue(FloatWindowManager.floatShown);
        assertEquals(1, prompts());
        // A second switch is followed through to a successful login, which is the third login of
        // the test.
        floatAction(game, "切换账号");
        lua("tap 游客登录");
        until(() -> heard("[lua] OnLoginSuccess").size() == 3);
        closeAfterLogin(2);
        assertTrue(FloatWindowManager.floatShown); // hidden and shown again for the new user
        // Two SdkLoginOut in all: one from 注销 and one from the switches.
        assertEquals(2, heard("[lua] SdkLoginOut").size());
        // With no dialog open, back brings up the exit prompt. The second back closes it so the
        // float panel can be used for 客服.
        lua("back");
        assertTrue(showing("退出游戏"));
        lua("back");
        floatAction(game, "客服");
        until(() -> top() instanceof SdkWebDialog);
    }

    /** After a login: the visitor tip and, from the second login on, one more overlay prompt; 取消 closes each. */
    static void closeAfterLogin(int prompts) throws Exception {
        until(() -> top() == null); // the welcome goes by itself
        assertEquals(prompts, prompts());
        for (int i = 0; i < 2 && ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing); i++) {
            lua("tap 取消");
        }
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** How many overlay-permission prompts have been shown. */
    static long prompts() {
        // Counts every shown dialog whose text contains 悬浮窗, open or already closed, so the count
        // only grows within a test.
        return ShadowDialog.getShownDialogs().stream().filter(d -> text(d.getWindow().getDecorView()).contains("悬浮窗")).count();
    }

    /** Opens the float ball's panel and taps the entry. */
    void floatAction(Activity game, String action) throws Exception {
        // sdkPopup is read reflectively, and the test waits until it is set; tapping the ball
        // before that would find no panel. The 0.3 s wait lets the panel appear before its entry
        // is tapped by text.
        Field popup = FloatWindowManager.class.getDeclaredField("sdkPopup");
        popup.setAccessible(true);
        until(() -> { // the float config has come
            try {
                return popup.get(FloatWindowManager.getInstance(game)) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        lua("tap sjoy_floatbutton_out"); // the ball
        lua("wait 0.3");
        lua("tap " + action);
    }

    @Test
    public void payWithMoneyChosenThenPaid() throws Exception {
        launch();
        // The platform config's sdk field is set before login; debugModeConfirmsPayFirst uses the
        // same value.
        SJoyMSDK.getPlatform().getPlatformConfig().sdk = 100;
        login();
        lua("PopLuaEvent " + String.format(PAY, "0", "7"));
        // Money "0" leaves the amount open, so the chooser shows and 30元 is picked.
        lua("tap 30元");
        until(() -> top() instanceof PayWebDialog);
        // The last order is marked paid on the SDK server before the pay page is closed, so the
        // check made on closing reports success.
        SdkServer.setOrderState(SdkServer.lastOrderNo(), 1);
        lua("tap 关闭");
        until(() -> heard("[lua] OnPaySuccess").size() == 1);
        // The game's extern value x1 comes back to Lua as the order, following the role fields.
        assertTrue(heard("[lua] OnPaySuccess").get(0).contains("\"sname\":\"S3\",\"order\":\"x1"));
        assertTrue(FloatWindowManager.floatShown);
        assertEquals(0, prompts()); // the overlay prompt follows logins, not pay pages
    }

    @Test
    public void payThroughTheMsdkOrderWhenTheServerSaysNew() throws Exception {
        launch();
        login();
        // With sdk set to 2 and the second switch on, pay goes through an msdk order, which the
        // back end receives as a single "order" post.
        SJoyMSDK.getPlatform().getPlatformConfig().sdk = 2;
        MsdkServer.setSwitches(false, true);
        lua("PopLuaEvent " + String.format(PAY, "6", "7"));
        until(() -> top() instanceof PayWebDialog);
        assertEquals(1, received("order M").size());
        // The order post holds M plus 18 digits, then the game's extern x1 followed by 10 digits.
        assertTrue(received("order M").get(0).matches("order M\\d{18} x1\\d{10}"));
    }

    @Test
    public void roleCreateEnterAndLevelUpArePosted() throws Exception {
        launch();
        // A fixed positive ctime comes back unchanged as timeCreate in the create post.
        event("GAME_DATA_ON_ROLE_CREATE", ROLE + ",\"ctime\":1700000000");
        event("GAME_DATA_ON_ENTER_GAME", ROLE + ",\"ctime\":1700000000");
        event("GAME_DATA_ON_LEVEL_UP", ROLE.replace("\"10\"", "\"11\"") + ",\"ctime\":1700000000");
        until(() -> received("role ").size() == 3);
        assertTrue(received("role create ").get(0).contains("\"timeCreate\":\"1700000000\""));
        assertTrue(received("role enter ").get(0).contains("\"roleName\":\"Ann\""));
        // The level-up post must carry level 11 and a numeric timeLevelUp; the regex accepts
        // either field order.
        assertTrue(received("role up_level ").get(0).matches(".*\"roleLevel\":\"11\".*\"timeLevelUp\":\"\\d+\".*|.*\"timeLevelUp\":\"\\d+\".*\"roleLevel\":\"11\".*"));
    }

    @Test
    public void backAsksThenEndsTheGame() throws Exception {
        launch();
        SecurityManager old = System.getSecurityManager();
        List<Integer> exits = new ArrayList<>();
        // Permits everything except exit. An exit call records its status and throws, so the test
        // JVM survives the game ending itself.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        // The exit may throw on this thread, inside lua or until, and the message must then carry
        // status 1. Either way the status has been recorded.
        try {
            lua("back");
            lua("tap 退出游戏");
            until(() -> !exits.isEmpty());
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            // The previous security manager is restored even when an assertion fails.
            System.setSecurityManager(old);
        }
        assertEquals(List.of(1), exits);
        // The engine's terminateProcess is traced exactly once.
        assertEquals(1, heard("[engine] terminateProcess").size());
    }

    @Test
    public void extraOpensCustomerServiceFromInitConfig() throws Exception {
        launch();
        event("GAME_DATA_ON_EXTRA", "");
        until(() -> top() instanceof SdkWebDialog);
        // The WebView is found by type in the customer-service dialog. Its last loaded URL must
        // begin with the init config's kf page for app_id 1001.
        WebView web = (WebView) find(top().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://sjoys-msdk.example/web/kf?app_id=1001"));
    }

    /**
     * Depth-first search that checks the view itself first and returns the first view of the given
     * type, or null if there is none.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void debugModeConfirmsPayFirst() throws Exception {
        Activity game = launch();
        SJoyMSDK.getPlatform().getPlatformConfig().sdk = 100;
        // Debug mode on makes pay ask for confirmation first. The finally block turns it off again
        // even when an assertion fails.
        SJoyMSDK.getInstance().getAppConfig(game).setDebug(true);
        try {
            lua("PopLuaEvent " + String.format(PAY, "6", "7"));
            assertTrue(showing("请关闭debug模式"));
            lua("tap 取消");
            // Spaces the second pay event so it is not dropped as a fast click.
            later();
            lua("PopLuaEvent " + String.format(PAY, "6", "7"));
            lua("tap 确定"); // goes on to the own SDK, which wants a login first
            until(() -> received("action error_pay").size() == 1);
        } finally {
            SJoyMSDK.getInstance().getAppConfig(game).setDebug(false);
        }
        assertEquals("action error_pay 您还没有登录，请先登录", received("action error_pay").get(0));
    }

    @Test
    public void updateOfferedAtInitIsDownloadedAndInstalled() throws Exception {
        // Uses LuaConsole.launch instead of launch(), because launch() waits until no dialog shows
        // and the update prompt would keep one open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MsdkServer.setLatestVersion("1.1", false);
        LuaConsole.launch();
        until(() -> showing("新版本 1.1"));
        lua("tap 更新");
        until(() -> showing("下载完成，继续安装"));
        lua("tap 确定");
        // Install is checked as an activity start on the downloaded file with the package-archive
        // MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("download/game_11apk.apk"));
    }

    @Test
    public void channelIdAfterTheMappingAnswer() throws Exception {
        LuaConsole.launch();
        // The channel id reads "0" until the mapping answer arrives; after that it is an 8
        // followed by four digits.
        until(() -> {
            try {
                return !"0".equals(LuaConsole.run("plugin.tiantuo.GetChannelIdMix"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(LuaConsole.run("plugin.tiantuo.GetChannelIdMix").matches("8\\d{4}"));
    }

    // ---- rules ----

    @Test
    public void initRetriesOnceThenFails() throws Exception {
        // One failed init check is retried, and init still succeeds, as the login screen showing
        // proves.
        MsdkServer.failInitChecks(1);
        launch();
        event("ACCOUNT_LOGIN", "");
        assertTrue(showing("游客登录"));

        // After fresh statics and baselines, two failures use up the single retry.
        newProcess();
        MsdkServer.failInitChecks(2);
        launch();
        assertEquals("初始化失败！请退出游戏重试！", ShadowToast.getTextOfLatestToast());
        until(() -> received("action error_init").size() == 1);
        assertEquals("action error_init 服务器繁忙，请稍后再试", received("action error_init").get(0));
        event("ACCOUNT_LOGIN", "");
        // After a failed init, a login event opens no dialog.
        assertNull(top());
    }

    @Test
    public void payNeedsEveryFieldButExtra() throws Exception {
        launch();
        // Only the pid is empty, and no one is logged in. The error is still the missing-parameter
        // one, so the field check comes before the login check.
        lua("PopLuaEvent " + String.format(PAY, "6", ""));
        until(() -> received("action error_pay").size() == 1);
        assertEquals("action error_pay 支付参数为空", received("action error_pay").get(0));
    }

    @Test
    public void fastClicksAreDropped() throws Exception {
        launch();
        int before = SdkServer.reports().size();
        String login = "{\"LuaEventName\":\"ACCOUNT_LOGIN\",\"Params\":{}}";
        // PopLuaEvent is called directly instead of through the lua helper, so the first two
        // events come back to back and the second is dropped.
        LuaMessage.PopLuaEvent(login);
        LuaMessage.PopLuaEvent(login);
        later();
        LuaMessage.PopLuaEvent(login);
        // Each accepted login sends one report ending in ":login" to the SDK server; the first and
        // third events give 2.
        until(() -> SdkServer.reports().subList(before, SdkServer.reports().size()).stream()
                .filter(r -> r.endsWith(":login")).count() == 2);
        // Waiting again and recounting shows that no late report followed.
        later();
        assertEquals(2, SdkServer.reports().subList(before, SdkServer.reports().size()).stream()
                .filter(r -> r.endsWith(":login")).count());
    }

    @Test
    public void createTimeFromServerTimeThenByNameElseById() throws Exception {
        launch();
        // ctime -1 leaves the create time to the SDK. The number posted as timeCreate is captured
        // for the enter checks that follow.
        event("GAME_DATA_ON_ROLE_CREATE", ROLE + ",\"ctime\":-1");
        until(() -> received("role create").size() == 1);
        String created = received("role create").get(0).replaceAll(".*\"timeCreate\":\"(\\d+)\".*", "$1");
        // renamed: not found by name, found by id
        event("GAME_DATA_ON_ENTER_GAME", ROLE.replace("Ann", "Bob") + ",\"ctime\":-1");
        until(() -> received("role enter").size() == 1);
        assertTrue(received("role enter").get(0).contains("\"timeCreate\":\"" + created + "\""));
        // unknown role: the enter is still posted, without a time
        event("GAME_DATA_ON_ENTER_GAME", ROLE.replace("Ann", "Zed").replace("\"7\"", "\"99\"") + ",\"ctime\":-1");
        until(() -> received("role enter").size() == 2);
        assertTrue(received("role enter").get(1).contains("\"timeCreate\":\"-1\""));
    }

    @Test
    public void loginWithAppActiveShowsTheGroupNoticeOnce() throws Exception {
        launch();
        MsdkServer.setGroup("123456");
        event("ACCOUNT_LOGIN", "");
        lua("tap 游客登录");
        // With a group set, the notice shows before Lua hears the login, and closing it lets the
        // login finish.
        until(() -> showing("欢迎加入官方QQ群：123456"));
        assertTrue(heard("[lua] OnLoginSuccess").isEmpty());
        lua("tap 关闭");
        until(() -> heard("[lua] OnLoginSuccess").size() == 1);
        // the same group on this device again: no notice, the login goes on at once
        List<String> got = new ArrayList<>();
        // handleLoginSuccess is called directly with an app_active address to test a repeat login
        // without the screens. The callback must get the token straight back and no notice may
        // show.
        MsdkCallback done = new MsdkCallback() {
            public void onSuccess(Bundle data) {
                got.add(data.getString("token"));
            }

            public void onFail(String message) {
                got.add("fail " + message);
            }
        };
        Bundle login = new Bundle();
        login.putString("token", "t1");
        login.putString("app_active", "https://sjoys-msdk.example/app/active?uid=1");
        SJoyMSDK.getPlatform().handleLoginSuccess(login, done);
        until(() -> got.size() == 1);
        assertEquals(List.of("t1"), got);
        assertFalse(showing("欢迎加入"));
    }
}
