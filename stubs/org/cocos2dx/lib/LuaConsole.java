// Stand-in for the Cocos2d-x engine's Lua side and the device (the start console): it runs the app under
// Robolectric as a device would (launcher splash, then the game activity) and plays Lua from standard input,
// one line each: `<LuaMessage method> [argument]` or `<class>.<method> [argument]` calls that static method
// on the GL thread and prints its result; host lines are back, pause, resume, stop, destroy, wait SECONDS,
// tap TEXT-OR-ID, drag TEXT-OR-ID DX DY, type ID TEXT and shot FILE.png. The stand-in server runs on
// loopback meanwhile.
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridevan.sdk.HgSplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

public class LuaConsole {
    private static final String END = "\u0000end";
    private static ActivityController<? extends Activity> sGame;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The console session, run in Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public static class Session {
        /** The servers are up before the app's Application starts, as they are for a device. */
        @BeforeClass
        public static void servers() {
            StandInServer.start();
        }

        @Test
        public void play() throws Exception {
            launch();
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.put(line);
                    }
                } catch (Exception ignored) {
                }
                lines.add(END);
            }, "console input");
            reader.setDaemon(true);
            reader.start();
            System.out.println("ready: type Lua calls or host lines");
            while (true) {
                String line = lines.poll(50, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (END.equals(line)) {
                    return;
                }
                if (line != null && !line.trim().isEmpty()) {
                    try {
                        String out = run(line.trim());
                        if (out != null) {
                            System.out.println("=> " + out);
                        }
                    } catch (Throwable t) {
                        while (t.getCause() != null) { // what the call itself threw
                            t = t.getCause();
                        }
                        System.out.println("error: " + t);
                    }
                }
            }
        }
    }

    /**
     * Starts the stand-in server and the app as a new process would: the launcher splash, then the activity
     * its hg.game.MAIN intent names. Returns the game activity's controller.
     */
    public static ActivityController<? extends Activity> launch() {
        StandInServer.start();
        newProcess();
        // The device's storage and ids, as a device has them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860123045678901");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5e1f0a2b3c4d6789");
        // The device's battery, which a device keeps as a sticky broadcast.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityController<HgSplashActivity> splash = Robolectric.buildActivity(HgSplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) {
            // The splash fades in; the frames a device would draw run its animation to the end.
            View image = splash.get().findViewById(splash.get().getResources()
                    .getIdentifier("img_hg_splash", "id", splash.get().getPackageName()));
            Animation animation = image.getAnimation();
            Transformation frame = new Transformation();
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(animation.getDuration()));
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), frame);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        splash.pause().stop().destroy();
        ResolveInfo target = splash.get().getPackageManager().resolveActivity(next, 0);
        try {
            Class<? extends Activity> game = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            sGame = Robolectric.buildActivity(game, next).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return sGame;
    }

    /** A launch is a new process for the game: the bridge's module list starts empty. */
    private static void newProcess() {
        try {
            Field manager = Class.forName("com.xf.bridge.module.ModuleManager").getDeclaredField("sModuleManager");
            manager.setAccessible(true);
            manager.set(null, null);
            Field loaded = Class.forName("com.xf.AppActivity").getDeclaredField("sModulesLoaded");
            loaded.setAccessible(true);
            loaded.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs one console line and returns what it prints after "=>", or null. */
    public static String run(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : null;
        Activity activity = sGame.get();
        switch (words[0]) {
            case "back":
                View window = top();
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "pause":
                sGame.pause();
                break;
            case "resume":
                sGame.resume();
                break;
            case "stop":
                sGame.stop();
                break;
            case "destroy":
                sGame.destroy();
                break;
            case "wait":
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                break;
            case "tap":
                View tapped = clickable(findShown(rest));
                if (tapped == null) {
                    return "nothing shows " + rest;
                }
                tapped.performClick();
                break;
            case "drag": // ID-OR-TEXT DX DY: touch down on it, move by the offset, lift
                String[] idOffset = rest.split(" ");
                View held = clickable(findShown(idOffset[0]));
                if (held == null) {
                    return "nothing shows " + idOffset[0];
                }
                int[] at = new int[2];
                held.getLocationOnScreen(at);
                long down = SystemClock.uptimeMillis();
                float dx = Float.parseFloat(idOffset[1]);
                float dy = Float.parseFloat(idOffset[2]);
                for (int step = 0; step <= 10; step++) {
                    int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    float part = Math.min(step, 9) / 9f;
                    MotionEvent touch = MotionEvent.obtain(down, down + step * 20, action, at[0] + 1 + dx * part, at[1] + 1 + dy * part, 0);
                    touch.offsetLocation(-at[0], -at[1]); // on the view; the raw point stays on the screen
                    held.dispatchTouchEvent(touch);
                    touch.recycle();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a finger's time passes
                }
                break;
            case "type":
                String[] idText = rest.split(" ", 2);
                ((EditText) findShown(idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            case "shot":
                shot(activity, rest);
                return rest;
            default:
                return call(words[0], rest);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return null;
    }

    /** Calls a static method as Lua's bridge does, on the GL thread, and gives its result. */
    private static String call(String name, String argument) throws Exception {
        if (name.startsWith("standin.") || name.equals("com.flamingo.sdk.access.GPApiFactory.payNext")) {
            return "not for the console: " + name + " is a test's own call";
        }
        int dot = name.lastIndexOf('.');
        Class<?> owner = Class.forName(dot < 0 ? "com.xf.bridge.message.LuaMessage" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        int count = argument == null ? 0 : 1;
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == count) {
                Future<Object> result = Cocos2dxActivity.GL_THREAD.submit(
                        () -> count == 0 ? method.invoke(null) : method.invoke(null, argument));
                while (!result.isDone()) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                }
                shadowOf(Looper.getMainLooper()).idle();
                Object value = result.get(); // a failed call throws, also when it gives nothing
                return method.getReturnType() == void.class ? null : String.valueOf(value);
            }
        }
        return "no such call: " + name;
    }

    /** What the screen shows on top: the last dialog still showing, else a showing popup, else the activity. */
    private static View top() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        return sGame.get().getWindow().getDecorView();
    }

    /** The view with that id name or text: in a window over the app (the float ball) first, else on top. */
    private static View findShown(String idOrText) {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                View found = find(window, idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return find(top(), idOrText);
    }

    /** What a finger on that view works: the view, else its nearest clickable parent. */
    private static View clickable(View view) {
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view with that id name, else the first one showing that text. */
    private static View find(View root, String idOrText) {
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        View byId = id == 0 ? null : root.findViewById(id);
        return byId != null ? byId : findText(root, idOrText);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void shot(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        View top = top();
        if (top != screen) {
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
