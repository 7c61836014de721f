// Stand-in for the Cocos2d-x engine's host activity (the engine is native and not rebuilt here): it builds
// its content from onCreateView(), runs GL work on one "GL" thread, and shows the splash drawable over the
// view for the given time. No native library is loaded and no renderer is started.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Cocos2dxActivity extends Activity {
    /** The engine's GL thread: Lua runs here, and so does everything posted with runOnGLThread. */
    static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }

    /** Lays the drawable over the GL view and takes it away after durationMs. */
    protected void addSplashView(int drawableResId, int durationMs) {
        final ImageView splash = new ImageView(this);
        splash.setImageResource(drawableResId);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        mFrameLayout.addView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(() -> mFrameLayout.removeView(splash), durationMs);
    }

    public void Exit() {
        finish();
    }
}
