package com.dalterio.msdk.utils;

import android.content.Context;

/**
 * Opens the customer service page in the own SDK's web dialog.
 */
public class CustomerServiceOpener {

	public void open(Context context, String url) {
		MPublicUtil.showMediaDialog(context, url, true, true, null);
	}
}
