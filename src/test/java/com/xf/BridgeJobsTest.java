/*
 * Robolectric tests that drive the game bridge as a running game would: each test launches the app
 * through LuaConsole, loads a fresh Recorder into ModuleManager, then sends console lines such as
 * "pause" or "PopLuaEvent {...}". Each test checks the answer string, the lines written to Trace,
 * or the calls the Recorder logged. Recorder lists only ET_IAP, so it separates calls that reach
 * it regardless (lifecycle, back key, activity result) from events that reach only modules listing
 * their type. Trace only grows, so checks use contains, index order or a size taken beforehand.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.xf.bridge.module.IModule;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.wrapper.IWrapperIAP;

import org.cocos2dx.lib.LuaConsole;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Trace;

/** The game bridge's jobs, run as the start runs them: the launched app, then lines as Lua sends them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    /** A module as PluginConfig.xml would load it, handling only ET_IAP, that records what reaches it. */
    public static class Recorder extends IModule implements IWrapperIAP {
        /**
         * Filled in call order, each entry being the method name plus its arguments, so a test can
         * compare the whole sequence at once.
         */
        final List<String> calls = new ArrayList<>();

        public Recorder() {
            super("recorder");
            // Shaped like a module's config entry: an "events" map from a key to an event type;
            // with only ET_IAP listed, events of other types never reach pay.
            android.support.v4.util.ArrayMap events = new android.support.v4.util.ArrayMap();
            events.put("iap", "ET_IAP");
            android.support.v4.util.ArrayMap data = new android.support.v4.util.ArrayMap();
            data.put("events", events);
            setModuleData(data);
        }

        public void onPause() {
            calls.add("onPause");
        }

        public void onResume() {
            calls.add("onResume");
        }

        public void onKeyDown(int keyCode, KeyEvent event) {
            calls.add("onKeyDown " + keyCode);
        }

        public void onActivityResult(int request, int result, Intent data) {
            calls.add("onActivityResult " + request + " " + result + " " + data);
        }

        /**
         * Throws instead of recording, so a test can check that one module's failure does not stop
         * later calls.
         */
        public void onNewIntent(Intent intent) {
            throw new IllegalStateException("a failing module");
        }

        @Override
        public void pay(JSONObject params) {
            // optString gives "" when money is absent, which would record "pay ".
            calls.add("pay " + params.optString("money"));
        }
    }

    private ActivityController<? extends Activity> game;
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty
     * Recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void launch() {
        game = LuaConsole.launch();
        // Loading after the launch keeps the launch's own lifecycle calls out of calls, so the
        // lifecycle test's list starts at its first console "pause".
        ModuleManager.getInstance().loadModule(recorder);
    }

    /**
     * Returns the bridge's answer as a string; "null", "" and "-1" are answers too, as the last
     * test shows.
     */
    private static String lua(String line) throws Exception {
        return LuaConsole.run(line);
    }

    @Test
    public void splashLeadsIntoTheGameWhoseModulesAreLoadedAndCreated() {
        assertTrue(game.get() instanceof AppActivity);
        // The launch alone must leave these start-up lines, before any console line is sent.
        assertTrue(Trace.lines().contains("[reyun] initWithKeyAndChannelId(reyun-appkey, 10001)"));
        assertTrue(Trace.lines().contains("[xftrack] init(false, false)"));
    }

    @Test
    public void lifecycleAndBackReachTheModulesWithTheirArguments() throws Exception {
        lua("pause");
        lua("resume");
        // "back" arrives as key code 4, KeyEvent.KEYCODE_BACK.
        lua("back");
        game.get().startActivityForResult(new Intent("any"), 7);
        // RESULT_OK is -1 and the data is null, so request 7 is recorded as "onActivityResult 7 -1
        // null".
        shadowOf(game.get()).receiveResult(new Intent("any"), Activity.RESULT_OK, null);
        // The Recorder throws here and records nothing; the pause after it shows the app went on.
        game.newIntent(new Intent("again"));
        lua("pause");
        assertEquals(List.of("onPause", "onResume", "onKeyDown 4", "onActivityResult 7 -1 null", "onPause"),
                recorder.calls);
    }

    @Test
    public void staticLuaCallsAnswerFromTheDeviceAndTheConfig() throws Exception {
        assertEquals("[{\"money\":\"6\",\"id\":\"1\",\"img\":\"pay_6.png\"},{\"money\":\"30\",\"id\":\"2\",\"img\":\"pay_30.png\"}]",
                lua("GetPaymentItems"));
        assertEquals("http://gameclient.example:8080/", lua("GetProValue {\"fileName\":\"config\",\"key\":\"server_url\"}"));
        assertEquals("10001", lua("GetCommonDataByTagName {\"tagName\":\"id\"}"));
        assertEquals("1001", lua("GetMetaDataInt {\"arg\":\"CHANNEL_ID\"}"));
        assertEquals("guopan", lua("GetMetaDataString {\"arg\":\"CHANNEL_NAME\"}"));
        assertEquals("0.8", lua("GetElectricity"));
        assertTrue(new JSONObject(lua("GetMobileInfo")).has("SysVersion"));
        assertEquals("false", lua("GetIsEmulator"));
        assertTrue(lua("GetDeviceIp").matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertTrue(lua("GetNetworkType").matches("wifi|2G|3G|4G|"));
        // These answers are not checked; the calls only have to return without throwing.
        lua("GetDeviceUniqueSymbol");
        lua("GetMacAddress");
        lua("GetSdCardPath");
        lua("LuaLog {\"msg\":\"hello\"}");
        lua("OpenUrl {\"url\":\"http://www.site.example/news\"}");
        Intent opened = null;
        // The started browser intent is polled up to 100 times, 20 ms apart (about 2 s), since it
        // can arrive after OpenUrl returns.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("http://www.site.example/news", opened.getDataString());
    }

    @Test
    public void updateApkDownloadsStartsTheInstallAndFreesTheGlThread() throws Exception {
        lua("UpdateApk {\"url\":\"http://update.example/game-2.apk\"}");
        // Read with no polling, so the download and the install start must be done when UpdateApk
        // returns.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
        // A further call still answering shows console lines are served again after the update.
        assertEquals("10001", lua("GetCommonDataByTagName {\"tagName\":\"id\"}"));
    }

    @Test
    public void luaEventsReachTheModulesThatListTheirType() throws Exception {
        lua("PopLuaEvent {\"LuaEventName\":\"ACCOUNT_DATA_ON_REGISTER\",\"Params\":{\"aid\":\"a1\"}}");
        lua("PopLuaEvent {\"LuaEventName\":\"GAME_DATA_ON_ROLE_CREATE\",\"Params\":{}}");
        lua("PopLuaEvent {\"LuaEventName\":\"GAME_DATA_ON_ENTER_GAME\",\"Params\":{\"aid\":\"a1\",\"pid\":\"p1\",\"pname\":\"Ann\",\"sid\":\"s1\",\"sname\":\"S1\"}}");
        lua("PopLuaEvent {\"LuaEventName\":\"IAP_DATA_ON_PAY_SUCCESS\",\"Params\":{\"money\":\"6\",\"order\":\"o1\"}}");
        List<String> lines = Trace.lines();
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[reyun] setRegisterWithAccountID(")));
        assertTrue(lines.contains("[xftrack] onRegister()"));
        assertTrue(lines.contains("[reyun] setLoginSuccessBusiness(p1)"));
        // The create-role line carries the enter-game Params' values, not the empty create-role
        // Params, and must come before the enter-game line.
        int created = lines.indexOf("[xftrack] onCreateRole(s1, S1, p1, Ann)");
        assertTrue(created >= 0 && created < lines.indexOf("[xftrack] onEnterGame(s1, S1, p1, Ann)"));
        // Money "6" becomes 6.0 in one line and 600, six times 100, in the other.
        assertTrue(lines.contains("[reyun] setPayment(o1, iapppay, CNY, 6.0)"));
        assertTrue(lines.contains("[xftrack] onPay(o1, 600)"));
        // None of these four event types is ET_IAP, so nothing reached the Recorder.
        assertTrue(recorder.calls.isEmpty());

        lua("PopLuaEvent {\"LuaEventName\":\"IAP_PAY\",\"Params\":{\"money\":\"30\"}}");
        // IAP_PAY reaches pay with its Params, so money "30" records "pay 30".
        assertEquals(List.of("pay 30"), recorder.calls);
    }

    @Test
    public void unknownNamesMalformedJsonAndFailingModulesStopNothing() throws Exception {
        int before = Trace.lines().size();
        lua("PopLuaEvent {\"LuaEventName\":\"NO_SUCH_EVENT\",\"Params\":{}}");
        lua("PopLuaEvent {not json");
        // An unchanged size shows the unknown name and the broken JSON wrote no Trace line at all.
        assertEquals(before, Trace.lines().size());
        assertTrue(recorder.calls.isEmpty());

        // the recorder throws from onNewIntent; the call still reaches every module and the app goes on
        game.newIntent(new Intent("again"));
        lua("pause");
        // Only the pause shows, because onNewIntent threw before adding anything.
        assertEquals(List.of("onPause"), recorder.calls);
    }

    @Test
    public void jsonArgumentsAreNeededWhereTheToolReadsJson() throws Exception {
        assertEquals("null", lua("GetProValue {\"fileName\":\"config\",\"key\":\"absent\"}"));
        // Without JSON the argument is not read: "" here, "-1" for the int lookup, and no server
        // url for GetProValue.
        assertEquals("", lua("GetCommonDataByTagName id"));
        assertEquals("-1", lua("GetMetaDataInt CHANNEL_ID"));
        assertFalse(lua("GetProValue config").equals("http://gameclient.example:8080/"));
    }
}
