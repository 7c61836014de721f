/*
 * Drives the countdown with one Handler and a Runnable that re-posts itself. remaining holds the
 * next number to report, and running makes onEnd fire once per start. A feedback must be set
 * before start().
 */
package com.dalterio.sdkbase.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down once a second on the main looper: onStart, then onTick(count) .. onTick(1), then
 * onEnd. stop() ends it early (onEnd included).
 */
public class CountDownUtil {

	public interface CountDownFeedBack {
		void onStart();

		void onTick(int number);

		void onEnd();
	}

	private final int count;
	private int remaining;
	private boolean running;
	private CountDownFeedBack feedBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// With count 3, the ticks report 3, 2 and 1 at 0 s, 1 s and 2 s, and the run at 3 s
			// finds 0 and ends. A count of 0 or less ends at once, right after onStart.
			if (remaining > 0) {
				feedBack.onTick(remaining);
				remaining--;
				handler.postDelayed(this, 1000);
			} else {
				stop();
			}
		}
	};

	public CountDownUtil(int count) {
		this.count = count;
	}

	public void setCountDownFeedBack(CountDownFeedBack feedBack) {
		this.feedBack = feedBack;
	}

	public void start() {
		handler.removeCallbacks(tick);
		remaining = count;
		running = true;
		feedBack.onStart();
		tick.run();
	}

	public void stop() {
		handler.removeCallbacks(tick);
		if (running) {
			running = false;
			feedBack.onEnd();
		}
	}
}
