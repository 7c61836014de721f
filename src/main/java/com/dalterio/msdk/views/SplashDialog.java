package com.dalterio.msdk.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * The msdk's full-screen splash, shown while init runs. showSolidLoading keeps it up for a short
 * while as a plain loading screen and then ends it through the listener, which starts the platform.
 */
public class SplashDialog extends Dialog {

	public interface Listener {
		void onEnd();
	}

	private static final long SPLASH_TIME = 1000L;

	private Listener splashListener;
	private final TextView text;

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.BLACK);
		text.setText("正在初始化...");
		setContentView(text);
		setCancelable(false);
	}

	public void setSplashListener(Listener listener) {
		this.splashListener = listener;
	}

	public Listener getSplashListener() {
		return splashListener;
	}

	public void showSolidLoading() {
		text.setText("加载中...");
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				splashListener.onEnd();
			}
		}, SPLASH_TIME);
	}
}
