/*
 * Drives the SDK's screens end to end on Robolectric: each test launches a game activity through
 * LuaConsole.launch, initialises the SJoySdkCore singleton, opens a screen through a core call,
 * then taps views found by resource id or visible text and waits on the main looper and on
 * background requests. The shared recorder turns SdkActionCallback calls into lines in events,
 * which tests compare after a waitFor. FloatWindowManager keeps static state, so launch clears it
 * by reflection before every test. Back-end state such as SMS codes and order states is read and
 * set through SdkServer.
 */
package com.dalterio.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.msdk.utils.ActivityHelper;
import com.dalterio.sdk.app.exit.ExitDialogForSecond;
import com.dalterio.sdk.app.floatwindow.FWHideTipsDialog;
import com.dalterio.sdk.app.floatwindow.FloatWindowManager;
import com.dalterio.sdk.app.login.LoginDialog;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.PayOrderStore;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.web.PayWebDialog;
import com.dalterio.sdkbase.view.common.MarqueeTextView;

import org.cocos2dx.lib.LuaConsole;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** The S SDK's screens as SJoySdkCore opens them, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * Recorder output; success lines carry vname from the Bundle, or order_no when vname is
     * absent, so login and payment share one format and a Bundle with neither gives "success
     * null".
     */
    private final List<String> events = new ArrayList<>();
    private final SdkActionCallback recorder = new SdkActionCallback() {
        public void onSuccess(Bundle b) {
            events.add("success " + b.getString("vname", b.getString("order_no")));
        }

        public void onFailed(String msg) {
            events.add("failed " + msg);
        }

        public void onCancel(String msg) {
            events.add("cancel " + msg);
        }
    };
    /**
     * Controller of the launched game activity, kept so a test can pause, stop and destroy it.
     */
    private ActivityController<? extends Activity> game;
    private Activity act;
    /**
     * One core singleton serves every test, so each test re-runs init against its own activity.
     */
    private final SJoySdkCore core = SJoySdkCore.getInstance();

    @Before
    public void launch() throws Exception {
        // The float manager is a process-wide singleton: a new launch is a new process.
        for (String name : new String[]{"instance", "windowManager", "layoutParams"}) {
            // Resets the private static fields instance, windowManager and layoutParams to null,
            // so getInstance builds a fresh manager for this test's activity.
            Field f = FloatWindowManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The public flags are static as well and tests assert on them, so they start false.
        FloatWindowManager.floatShown = false;
        FloatWindowManager.hideTipShown = false;
        game = LuaConsole.launch();
        act = game.get();
        initCore();
    }

    private void initCore() {
        // Only failure is recorded, as "init failed", so a broken init shows up in events ahead of
        // the expected line.
        core.init(act, "sjoys-game-key", new ResultCallback() {
            public void onSuccess(Bundle bundle) {
            }

            public void onFail(String message) {
                events.add("init failed");
            }
        });
    }

    @Test
    public void loginScreenRegistersByNameWithTheSuggestedName() {
        core.userLogin(act, recorder);
        Dialog login = dialog(LoginDialog.class);
        tap(login, "注册账号");
        EditText name = (EditText) find(login, "sjoy_login_account");
        // The name field is filled with a name suggested by the back end; the wait ends once it
        // starts with sj.
        waitFor(() -> name.getText().toString().startsWith("sj"));
        String suggested = name.getText().toString();
        ((EditText) find(login, "sjoy_login_pwd")).setText("pw123456");
        tap(login, "注册");
        waitFor(() -> !events.isEmpty());
        // Registering logs in with the suggested name, closes the dialog and stores the name as
        // vname.
        assertEquals("success " + suggested, events.get(0));
        assertFalse(login.isShowing());
        assertEquals(suggested, CommonDataConfig.getUserVname(act));
    }

    @Test
    public void phoneRegistrationNeedsTheSmsCode() {
        core.userLogin(act, recorder);
        Dialog login = dialog(LoginDialog.class);
        tap(login, "手机注册");
        ((EditText) find(login, "sjoy_login_account")).setText("13800001111");
        // Looked up by its text before tapping; once the code is requested it is disabled and
        // shows a countdown ending in s.
        TextView getCode = (TextView) find(login, "获取验证码");
        tap(login, "获取验证码");
        waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));
        ((EditText) find(login, "sjoy_login_pwd")).setText("pw123456");
        ((EditText) find(login, "sjoy_login_code")).setText("000000");
        tap(login, "注册");
        // With a wrong code, a second of looper time passes with nothing reported and the dialog
        // still open.
        idle(1000);
        assertTrue(events.isEmpty());
        assertTrue(login.isShowing());
        ((EditText) find(login, "sjoy_login_code")).setText(SdkServer.smsCode("13800001111"));
        tap(login, "注册");
        waitFor(() -> !events.isEmpty());
        assertEquals("success 13800001111", events.get(0));
    }

    @Test
    public void floatBallDroppedOnTheTargetHidesAfterConfirmAndPanelLogsOut() throws Exception {
        List<String> logouts = new ArrayList<>();
        core.setUserLogoutCallback(new ResultCallback() {
            public void onSuccess(Bundle bundle) {
                logouts.add("logout");
            }

            public void onFail(String message) {
            }
        });
        loginAsVisitor();
        ActivityHelper.getInstance(act).showFloatView(); // as the msdk does after each login
        FloatWindowManager fwm = FloatWindowManager.getInstance(act);
        // waitFor lets the looper and background work run until the private sdkWindow field is
        // set.
        waitFor(() -> field(fwm, "sdkWindow") != null);
        View ball = (View) field(fwm, "floatView");
        // Dropping the ball at (150, 300) lands on the hide target: the ball hides and
        // FWHideTipsDialog asks first; cancelling brings the ball back.
        drag(ball, 150, 300);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof FWHideTipsDialog);
        assertFalse(FloatWindowManager.floatShown);
        tap(tip, "取消");
        assertTrue(FloatWindowManager.floatShown);
        drag(ball, 150, 300);
        // Confirming hides the ball and records that the tip was shown.
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(FloatWindowManager.hideTipShown);
        assertFalse(FloatWindowManager.floatShown);

        // The panel part starts from the same flag as a fresh launch before show() brings the ball
        // back.
        FloatWindowManager.hideTipShown = false;
        fwm.show();
        waitFor(() -> field(fwm, "sdkWindow") != null);
        ((View) field(fwm, "floatView")).performClick();
        idle(200);
        // The panel is held in the private sdkPopup field; its content view is reached with a
        // reflective getContentView call so its labels can be searched.
        View panel = (View) field(fwm, "sdkPopup").getClass().getMethod("getContentView").invoke(field(fwm, "sdkPopup"));
        assertNotNull(findIn(panel, "活动"));
        // One label must be present and the other absent, so the panel's set of entries is checked
        // both ways.
        assertEquals(null, findIn(panel, "精彩"));
        // Logging out from the panel calls the logout callback, clears the stored token to empty
        // and hides the ball.
        findIn(panel, "注销").performClick();
        idle(100);
        assertEquals("[logout]", logouts.toString());
        assertEquals("", CommonDataConfig.getUserToken(act));
        assertFalse(FloatWindowManager.floatShown);
    }

    @Test
    public void floatBallOfARecreatedActivityStillAsksBeforeHiding() {
        loginAsVisitor();
        ActivityHelper.getInstance(act).showFloatView();
        waitFor(() -> field(FloatWindowManager.getInstance(act), "sdkWindow") != null);
        // Pausing the core and destroying the game activity models a recreation; the new Activity
        // gets its own init and login before the ball is shown again.
        core.onPause();
        game.pause().stop().destroy();
        act = Robolectric.buildActivity(Activity.class).setup().get(); // the game's activity, recreated
        initCore();
        events.clear();
        core.userLogin(act, recorder); // the stored visitor logs in again
        waitFor(() -> !events.isEmpty());
        ActivityHelper.getInstance(act).showFloatView();
        FloatWindowManager fwm = FloatWindowManager.getInstance(act);
        waitFor(() -> field(fwm, "sdkWindow") != null);
        // Even on the recreated activity, the drop on the hide target must open the confirm dialog
        // rather than hide at once.
        drag((View) field(fwm, "floatView"), 150, 300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FWHideTipsDialog);
    }

    @Test
    public void scrollMessageGoesOnWhenAttachedAgain() {
        // Attached, detached and attached again; the scroll position must still grow over the next
        // 50 ms of looper time.
        MarqueeTextView marquee = new MarqueeTextView(act);
        marquee.setText("notice");
        ViewGroup root = (ViewGroup) act.getWindow().getDecorView();
        root.addView(marquee);
        idle(50);
        root.removeView(marquee);
        root.addView(marquee);
        float x = marquee.getCurrentPosition();
        idle(50);
        assertTrue(marquee.getCurrentPosition() > x);
    }

    @Test
    public void exitScreensOfBothDisplayTypes() {
        // Before any exit data is set, userExit shows a dialog whose quit button reports success
        // with neither vname nor order_no, hence "success null".
        core.userExit(act, recorder);
        idle(100);
        tap(ShadowDialog.getLatestDialog(), "退出游戏");
        // Display type 2 data, whose app entries are JSON strings nested inside the JSON, makes
        // the next userExit open ExitDialogForSecond listing the apps by name.
        SkinPrefs.setExitGameData(act, "{\"display_type\":2,\"app_game_1\":\"{\\\"app_name\\\":\\\"Game A\\\"}\","
                + "\"app_game_2\":\"{\\\"app_name\\\":\\\"Game B\\\"}\"}");
        core.userExit(act, recorder);
        idle(100);
        Dialog second = dialog(ExitDialogForSecond.class);
        assertNotNull(find(second, "Game B"));
        tap(second, "取消");
        // Cancelling the second screen reports onCancel with its own message.
        assertEquals("[success null, cancel 取消退出游戏]", events.toString());
    }

    @Test
    public void payPageReportsCancelWhenUnpaidAndSuccessWhenPaid() throws Exception {
        loginAsVisitor();
        events.clear();
        // Two rounds, orders g0 and g1: the first closes the page while the order is unpaid and
        // reports cancel; the second marks the server's last order paid before closing and reports
        // success with that order number.
        for (int paid = 0; paid < 2; paid++) {
            PayInfoBean bean = new PayInfoBean();
            bean.setMoney("6");
            bean.setOrder_no("g" + paid);
            bean.setOrder_name("gems");
            core.userPay(act, bean, recorder);
            // userPay opens PayWebDialog only after background work, so the test polls for it
            // rather than idling once.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayWebDialog && ShadowDialog.getLatestDialog().isShowing());
            if (paid == 1) {
                SdkServer.setOrderState(SdkServer.lastOrderNo(), 1);
            }
            tap(ShadowDialog.getLatestDialog(), "关闭");
            waitFor(() -> !events.isEmpty());
        }
        assertEquals("[cancel 支付已取消, success " + SdkServer.lastOrderNo() + "]", events.toString());
        assertEquals(1, new PayOrderStore(act).loadOrders(act).size());
    }

    /**
     * Opens the login dialog, taps the visitor button and waits for the recorder's first line.
     */
    private void loginAsVisitor() {
        core.userLogin(act, recorder);
        tap(dialog(LoginDialog.class), "游客登录");
        waitFor(() -> !events.isEmpty());
    }

    /**
     * Sends down at (5, 5), one move and the up at (x, y), all with the same event time, then runs
     * 100 ms of looper time so the drop handling finishes.
     */
    private void drag(View ball, int x, int y) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5, 5}, {MotionEvent.ACTION_MOVE, x, y}, {MotionEvent.ACTION_UP, x, y}}) {
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
        }
        idle(100);
    }

    /**
     * Reads a private field declared on the object's own class, not an inherited one; a missing
     * field becomes an IllegalStateException.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs queued main-looper work, then returns the first shown dialog of the type that is still
     * showing; fails the test when none is.
     */
    private static Dialog dialog(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    /**
     * Clicks and then flushes the main looper so the click's effects are visible to the next
     * assertion.
     */
    private static void tap(Dialog d, String text) {
        find(d, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A string naming an id resource in the app package selects by id; otherwise getIdentifier
     * gives 0 and the tree is searched for exactly that text. Fails with the string as message
     * when nothing is found.
     */
    private static View find(Dialog d, String idOrText) {
        View root = d.getWindow().getDecorView();
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        View v = id == 0 ? findIn(root, idOrText) : root.findViewById(id);
        assertNotNull(idOrText, v);
        return v;
    }

    /**
     * Depth-first search returning the first TextView, buttons included since they extend it,
     * whose text equals the string exactly; null when none does.
     */
    private static View findIn(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findIn(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Advances looper time in 20 ms steps, rounding up: idle(50) runs steps at 0, 20 and 40, so 60
     * ms.
     */
    private static void idle(long ms) {
        for (long i = 0; i < ms; i += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Checks before the first sleep, then sleeps in real time so background requests can finish
     * and advances looper time 20 ms per round; fails after 10 s of wall time.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
