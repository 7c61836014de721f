/*
 * Drives the game through LuaConsole under Robolectric and checks what the GuoPan channel does:
 * the lines Trace records, posts MsdkServer sees, log lines and dialogs. Before each test, the
 * SJoyMSDK static fields are cleared and the current trace length is noted, so seen looks only at
 * this test's lines. Waits go through until, which lets real time and main-looper time pass
 * together so that both background work and posted main-thread work progress. later adds a pause
 * between calls.
 */
package com.bridevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.model.bean.AppBean;
import com.flamingo.sdk.access.GPApiFactory;
import com.xf.bridge.module.ModuleManager;

import org.cocos2dx.lib.LuaConsole;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.MsdkServer;
import standin.StandInServer;
import standin.Trace;

/** The GuoPan channel's jobs through tiantuo, SJoyMSDK and HuGuanSdk as Lua drives them, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class GuoPanChannelTest {
    /**
     * Role fields spliced into event params. Tests change a value by replacing a quoted string:
     * "10" matches only the level, and "3" matches only the sid, because the name is S3 and ctime
     * is unquoted.
     */
    static final String ROLE = "\"pid\":\"7\",\"pname\":\"Ann\",\"level\":\"10\",\"sid\":\"3\",\"sname\":\"S3\",\"ctime\":1700000000";
    /**
     * Trace index where this test's lines begin, set before each test.
     */
    private int from;

    @Before
    public void mark() throws Exception {
        for (String name : new String[] {"instance", "platform"}) { // a new process each launch
            Field f = SJoyMSDK.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        from = Trace.lines().size();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 20 ms real sleep plus 50 ms of main-looper time, about 8 s of
        // sleep in all. The wait then fails with timed out if done is still false.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The trace lines since the test began that start with prefix. */
    List<String> seen(String prefix) {
        List<String> lines = Trace.lines();
        return lines.subList(from, lines.size()).stream().filter(l -> l.startsWith(prefix)).toList();
    }

    static void event(String name, String params) throws Exception {
        // params are placed inside the Params braces, so it takes JSON members without braces.
        // With "money":"6", the command ends in "Params":{"money":"6"}}, and an empty string gives
        // an empty object.
        LuaConsole.run("PopLuaEvent {\"LuaEventName\":\"" + name + "\",\"Params\":{" + params + "}}");
    }

    void launch() throws Exception {
        LuaConsole.launch();
        until(() -> seen("[gp] initSdk").size() == 1);
    }

    void login(int n) throws Exception {
        // n counts logins since the test began, so the second login after a logout waits for 2,
        // not 1.
        until(() -> seen("[lua] OnLoginSuccess").size() == n);
        later();
    }

    /** Lets 600 ms pass: the msdk drops calls within 500 ms of the last as fast clicks. */
    static void later() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- one test per job ----

    @Test
    public void initReachesTiantuo() throws Exception {
        launch();
        assertEquals("[gp] initSdk(100001, gpappkey100001)", seen("[gp] initSdk").get(0));
        Field modules = ModuleManager.class.getDeclaredField("mModuleList");
        modules.setAccessible(true);
        // Finds the first tiantuo module in ModuleManager's private list and polls its private
        // isInitSdkSucc flag. The lambda wraps IllegalAccessException because BooleanSupplier
        // cannot throw a checked exception.
        Object tiantuo = ((List<?>) modules.get(ModuleManager.getInstance())).stream()
                .filter(m -> m instanceof plugin.tiantuo).findFirst().get();
        Field init = plugin.tiantuo.class.getDeclaredField("isInitSdkSucc");
        init.setAccessible(true);
        until(() -> {
            try {
                return init.getBoolean(tiantuo);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void loginVerifiesWithFdThenMsdk() throws Exception {
        launch();
        event("ACCOUNT_LOGIN", "");
        login(1);
        assertEquals(List.of("[gp] login()"), seen("[gp] login"));
        // Keeps only the digits, so getLoginUin(10001) gives 10001 and the expected username
        // becomes gp_10001.
        String uin = seen("[gp] getLoginUin").get(0).replaceAll("\\D", "");
        assertEquals("gp_" + uin, FDSDK.getInstance().getUToken().getUsername());
    }

    @Test
    public void payThroughTheChannel() throws Exception {
        launch();
        event("ACCOUNT_LOGIN", "");
        login(1);
        String pay = "\"extern\":\"x1\",\"money\":\"6\"," + ROLE;
        event("IAP_PAY", pay);
        until(() -> seen("[gp] buy").size() == 1);
        // The first pay must reach buy and also produce a log line on tag zbcq starting with 支付失败.
        // Only after payNext and a pause must the repeated pay reach OnPaySuccess.
        until(() -> ShadowLog.getLogsForTag("zbcq").stream().anyMatch(l -> l.msg.startsWith("支付失败")));
        // Money 6 must appear as 600元宝 and 6.0. The 14-digit number must appear twice, as the
        // back-reference requires, followed by pid 7 and sid 3.
        assertTrue(seen("[gp] buy").get(0), seen("[gp] buy").get(0).matches("\\[gp\\] buy\\(1, 600元宝, 6.0, (\\d{14}), \\1, 7, 3, unpaid\\)"));
        GPApiFactory.payNext();
        later();
        event("IAP_PAY", pay);
        until(() -> seen("[lua] OnPaySuccess").size() == 1);
    }

    /** In debug mode (debug=1 in sjoys_app.ini) each role call waits for its confirm; a cancelled one is dropped. */
    @Test
    public void roleDataAsPlayerInfo() throws Exception {
        launch();
        AppBean app = SJoyMSDK.getInstance().getAppConfig(RuntimeEnvironment.getApplication());
        // Post count before the role calls, so that only the three new role posts are counted.
        int posts = MsdkServer.posts().size();
        app.setDebug(true);
        try {
            event("GAME_DATA_ON_ROLE_CREATE", ROLE);
            // The cancelled role create sends nothing. The confirmed role create, enter game and
            // level up must give codes 102, 100 and 101, in that order.
            confirm("提交接口:roleCreate", "取消");
            event("GAME_DATA_ON_ROLE_CREATE", ROLE);
            confirm("角色 名:Ann\n角色等级:10\n服务器ID:3", "确定");
            event("GAME_DATA_ON_ENTER_GAME", ROLE);
            confirm("提交接口:roleEnterGame", "确定");
            event("GAME_DATA_ON_LEVEL_UP", ROLE.replace("\"10\"", "\"11\""));
            confirm("角色等级:11", "确定");
        } finally {
            app.setDebug(false);
        }
        until(() -> seen("[gp] uploadPlayerInfo").size() == 3);
        until(() -> MsdkServer.posts().subList(posts, MsdkServer.posts().size()).stream().filter(p -> p.startsWith("role ")).count() == 3);
        assertEquals(List.of("[gp] uploadPlayerInfo(102, 7, Ann, 10, 3, S3)", "[gp] uploadPlayerInfo(100, 7, Ann, 10, 3, S3)",
                "[gp] uploadPlayerInfo(101, 7, Ann, 11, 3, S3)"), seen("[gp] uploadPlayerInfo"));
    }

    static void confirm(String values, String button) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The newest dialog must be showing and its message must contain values, with \n
        // separating lines. The button is then tapped through LuaConsole.
        assertTrue(dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage().toString().contains(values));
        LuaConsole.run("tap " + button);
    }

    @Test
    public void logoutAndSwitchFromTheChannel() throws Exception {
        launch();
        event("ACCOUNT_LOGIN", "");
        login(1);
        // No new login event is sent, so after fireLogout, and later fireSwitchAccount, the
        // channel itself must reach the second and third OnLoginSuccess.
        GPApiFactory.fireLogout();
        login(2);
        assertEquals(1, seen("[lua] SdkLoginOut").size());
        GPApiFactory.fireSwitchAccount();
        login(3);
        assertTrue(seen("[lua] SdkLoginOut").size() >= 2);
        assertEquals("[gp] getLoginUin(10002)", seen("[gp] getLoginUin").get(2));
    }

    @Test
    public void exitOnBackThroughTheChannel() throws Exception {
        launch();
        event("GAME_DATA_ON_ENTER_GAME", ROLE);
        List<Integer> exits = new CopyOnWriteArrayList<>();
        // This manager allows every permission but records each exit status and throws instead, so
        // System.exit cannot end the test JVM. The exception can surface from LuaConsole.run,
        // which is why it is caught.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            LuaConsole.run("back");
            until(() -> !exits.isEmpty());
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(List.of(0), exits);
        assertEquals(1, seen("[gp] exit").size());
        // The second upload must be code 103 from the exit; the first is the enter game upload,
        // code 100.
        assertEquals("[gp] uploadPlayerInfo(103, 7, Ann, 10, 3, S3)", seen("[gp] uploadPlayerInfo").get(1));
    }

    // ---- rules ----

    /** A role level that is no number fails HuGuanSdk's pay parameters: no FD order, no GP buy. */
    @Test
    public void payParameters() throws Exception {
        launch();
        event("ACCOUNT_LOGIN", "");
        login(1);
        event("IAP_PAY", "\"extern\":\"x1\",\"money\":\"6\"," + ROLE.replace("\"10\"", "\"ten\""));
        // Waits for an order M post anywhere in MsdkServer's history, then gives the pay path one
        // more second before checking that no buy happened.
        until(() -> MsdkServer.posts().stream().anyMatch(p -> p.startsWith("order M")));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seen("[gp] buy").size());
    }

    /** Role data: a server id that is no number drops the report; types other than 2, 3, 4, 103 are not sent. */
    @Test
    public void dataTypes() throws Exception {
        launch();
        event("GAME_DATA_ON_ENTER_GAME", ROLE.replace("\"3\"", "\"s3\""));
        UserExtraData data = new UserExtraData();
        data.setDataType(1);
        GuoPanSDK.getInstance().submitExtraData(data);
        data.setDataType(103);
        GuoPanSDK.getInstance().submitExtraData(data);
        // Of the three reports, only type 103 is sent, and an empty UserExtraData gives null
        // fields and sid 0.
        assertEquals(List.of("[gp] uploadPlayerInfo(103, null, null, null, 0, null)"), seen("[gp] uploadPlayerInfo"));
    }

    /** GuoPanSDK's states: login before init is dropped, pay before login logs in, a second logout does nothing. */
    @Test
    public void sdkStates() throws Exception {
        // Calls FDSDK and GuoPanSDK directly without launch, so StandInServer is started here and
        // init runs on a fresh activity.
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new CopyOnWriteArrayList<>();
        FDSDK.getInstance().setSDKListener(new IFDSDKListener() {
            public void onInitResult(InitResult r) {}
            public void onLoginResult(String s) {}
            // Records only results, auth outcomes and logouts, in arrival order, for the final
            // sequence check.
            public void onResult(int code, String msg) { heard.add("result " + code); }
            public void onAuthResult(UToken t) { heard.add("auth " + t.isSuc()); }
            public void onPayResult(PayResult r) {}
            public void onLogout() { heard.add("logout"); }
            public void onSwitchAccount(String s) {}
            public void onSwitchAccount() {}
        });
        FDSDK.getInstance().init(activity);
        FDUser.getInstance().login();
        // A login right after init must produce result 1 without any channel login call.
        until(() -> heard.contains("result 1"));
        assertEquals(0, seen("[gp] login").size());

        GuoPanSDK.getInstance().pay(activity, new PayParams());
        until(() -> heard.contains("auth true"));
        assertEquals(1, seen("[gp] login").size());
        assertEquals(0, seen("[gp] buy").size());

        FDUser.getInstance().logout();
        FDUser.getInstance().logout();
        assertEquals(1, seen("[gp] logout").size());
        // Expected order: result 1 from the early login, then result 4, then auth true from the
        // pay-triggered login, then a single logout for the two logout calls.
        assertEquals(List.of("result 1", "result 4", "auth true", "logout"), heard);
    }
}
