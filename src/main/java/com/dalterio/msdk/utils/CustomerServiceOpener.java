package com.dalterio.msdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens the customer service page in the own SDK's web dialog, on the main thread (the game asks
 * from its GL thread).
 */
public class CustomerServiceOpener {

	public void open(final Context context, final String url) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MPublicUtil.showMediaDialog(context, url, true, true, null);
			}
		});
	}
}
