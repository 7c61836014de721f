package com.dalterio.msdk.utils;

import android.app.Activity;

import com.dalterio.sdk.core.DalteRioSdk;

import java.util.WeakHashMap;

/**
 * One helper per game activity for the own SDK's float window: hidden on logout and exit, shown
 * again after a login (only for a user logged in to the own SDK).
 */
public class ActivityHelper {

	private static final WeakHashMap<Activity, ActivityHelper> helpers = new WeakHashMap<Activity, ActivityHelper>();

	private final Activity activity;
	private final DalteRioSdk sdk;

	private ActivityHelper(Activity activity) {
		this.activity = activity;
		this.sdk = new DalteRioSdk(activity);
	}

	public static synchronized ActivityHelper getInstance(Activity activity) {
		ActivityHelper helper = helpers.get(activity);
		if (helper == null) {
			helper = new ActivityHelper(activity);
			helpers.put(activity, helper);
		}
		return helper;
	}

	public void hideFloatView() {
		sdk.hideFloatWindow(activity);
	}

	public void showFloatView() {
		// On a channel platform (HuGuanSdk) the own SDK never inits, so it has no user to show.
		if (DalteRioSdk.appContext != null) {
			sdk.showFloatWindow(activity);
		}
	}

	public void release() {
		hideFloatView();
		synchronized (ActivityHelper.class) {
			helpers.remove(activity);
		}
	}
}
