package com.bridevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Trace;

/** The GuoPan channel's jobs through the app, then the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class GuoPanChannelTest {
    private int from;

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** How many trace lines since the mark start with prefix. */
    private long count(String prefix) {
        List<String> lines = Trace.lines();
        return lines.subList(from, lines.size()).stream().filter(l -> l.startsWith(prefix)).count();
    }

    /** GuoPanSDK's states: login before init is dropped, pay before login logs in, a second logout does nothing. */
    @Test
    public void sdkStates() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new CopyOnWriteArrayList<>();
        FDSDK.getInstance().setSDKListener(new IFDSDKListener() {
            public void onInitResult(InitResult r) {}
            public void onLoginResult(String s) {}
            public void onResult(int code, String msg) { heard.add("result " + code); }
            public void onAuthResult(UToken t) { heard.add("auth " + t.isSuc()); }
            public void onPayResult(PayResult r) {}
            public void onLogout() { heard.add("logout"); }
            public void onSwitchAccount(String s) {}
            public void onSwitchAccount() {}
        });
        from = Trace.lines().size();
        FDSDK.getInstance().init(activity);
        FDUser.getInstance().login();
        idleUntil(() -> heard.contains("result 1"));
        assertEquals(0, count("[gp] login"));

        GuoPanSDK.getInstance().pay(activity, new PayParams());
        idleUntil(() -> heard.contains("auth true"));
        assertEquals(1, count("[gp] login"));
        assertEquals(0, count("[gp] buy"));

        FDUser.getInstance().logout();
        FDUser.getInstance().logout();
        assertEquals(1, count("[gp] logout"));
        assertEquals(List.of("result 1", "result 4", "auth true", "logout"), heard);
    }
}
