package com.dalterio.msdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.views.SplashDialog;
import com.dalterio.sdk.app.floatwindow.FloatWindowManager;

import org.cocos2dx.lib.LuaConsole;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MsdkServer;
import standin.Trace;

/** The msdk's jobs through tiantuo as Lua drives them (the launched app, then Lua events), then its rules. */
@RunWith(RobolectricTestRunner.class)
public class MsdkJobsTest {
    private int from;

    @Before
    public void newProcess() throws Exception {
        for (String name : new String[] {"instance", "platform"}) {
            Field f = SJoyMSDK.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field f = FloatWindowManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        FloatWindowManager.floatShown = false;
        MsdkServer.failInitChecks(0);
        MsdkServer.setSwitches(false, false);
        MsdkServer.setLatestVersion("1.0", false);
        MsdkServer.setGroup(null);
        from = Trace.lines().size();
    }

    static void until(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Dialog top() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String lua(String line) throws Exception {
        String out = LuaConsole.run(line);
        assertTrue(out, out == null || !out.startsWith("nothing shows"));
        return out;
    }

    /** The Lua calls heard since the test began, named fn. */
    List<String> heard(String fn) {
        List<String> lines = Trace.lines();
        return lines.subList(from, lines.size()).stream().filter(l -> l.startsWith("[lua] " + fn + "(")).toList();
    }

    void launch() {
        LuaConsole.launch();
        assertTrue(top() instanceof SplashDialog);
        until(() -> top() == null);
    }

    @Test
    public void initThenLogin() throws Exception {
        launch();
        lua("PopLuaEvent {\"LuaEventName\":\"ACCOUNT_LOGIN\",\"Params\":{}}");
        lua("tap 游客登录");
        until(() -> heard("OnLoginSuccess").size() == 1);
        System.out.println(heard("OnLoginSuccess"));
    }
}
