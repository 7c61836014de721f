/*
 * Updates the app by downloading an apk and opening the system installer on it. updateAPK
 * downloads on a new thread and posts back to the calling thread's looper. There, install runs
 * only if download returned a file, and the looper is quit in either case, so the caller's loop
 * always ends.
 */
package com.xf.bridge.tool.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xf.bridge.tool.ActivityTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** 下载并安装新版apk */
public class UpdateHandler {

	/**
	 * Downloads the apk on a worker thread, then, on the caller's looper, starts the install and
	 * quits that looper, which PlatformTool.UpdateApk prepared and keeps looping.
	 */
	public static void updateAPK(final String url) {
		final Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							install(apk);
						}
						looper.quit();
					}
				});
			}
		}).start();
	}

	private static File download(String url) {
		Context context = ActivityTool.getContext();
		// Always the same file in the external cache directory, overwritten by each download.
		File apk = new File(context.getExternalCacheDir(), "update.apk");
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Returned only after the whole stream was copied; both streams are closed before the
			// caller receives the file.
			return apk;
		} catch (Exception e) {
			Log.e("BridgeEntry", "update download failed: " + url, e);
			return null;
		}
	}

	private static void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		ActivityTool.getContext().startActivity(intent);
	}
}
