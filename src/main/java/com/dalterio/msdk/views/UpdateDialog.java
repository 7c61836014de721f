/*
 * show builds the offer, and its positive button calls download. download posts a progress
 * notification and copies the URL's stream to the file on a new thread. The result is posted back
 * to the main thread: success shows 100 and the install prompt, while failure removes the
 * notification and shows a toast. A boolean preference keyed by the notification id is true while
 * a download runs.
 */
package com.dalterio.msdk.views;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.msdk.control.UpdateHelper;
import com.dalterio.msdk.model.PushDelayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers the new version. On "更新" the APK is downloaded into UpdateHelper's download folder with
 * its progress in a notification (NOTIFICATION_ID); when done its size is stored under its file
 * name and the install prompt follows. A forced update cannot be declined.
 */
public class UpdateDialog {

	public static final int NOTIFICATION_ID = 20180;
	private static final String CHANNEL_ID = "sjoy_update";

	private final Context context;
	private final boolean isForce;
	private final String version;
	private final String url;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public UpdateDialog(Context context, boolean isForce, String version, String url) {
		this.context = context;
		this.isForce = isForce;
		this.version = version;
		this.url = url;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("新版本 " + version + " 已发布，是否现在更新？")
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				});
		if (!isForce) {
			// A null listener just closes the dialog. A forced update gets no such button, and
			// with setCancelable(false) 更新 is its only way out.
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	private void download() {
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Registers the channel that every progress notification below is posted on, before the
		// first notify.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "更新", NotificationManager.IMPORTANCE_LOW));
		final String fileName = UpdateHelper.getApkFileName(url);
		final File file = new File(UpdateHelper.getDownloadDir(context) + fileName);
		// Set before the thread starts and cleared after it finishes, whatever the outcome.
		PushDelayConfig.saveBooleanPref(context, "" + NOTIFICATION_ID, true);
		manager.notify(NOTIFICATION_ID, progress(0));
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength is -1 when the server sends no size; progress then stays at
					// 0 until the final 100.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					long read = 0;
					int shown = 0;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						read += n;
						// The multiplication is done in long, so large files do not overflow; for
						// example, 5,000,000 of 20,000,000 bytes gives 25.
						int percent = total > 0 ? (int) (read * 100 / total) : 0;
						// Notifying only on a change limits updates to about one per percent
						// instead of one per 8 KB read.
						if (percent != shown) {
							shown = percent;
							manager.notify(NOTIFICATION_ID, progress(percent));
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// The size is stored under the file name only after the whole stream was
					// written; any exception skips it and leaves done false.
					UpdateHelper.putLongPref(context, fileName, file.length());
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the catch, so the running flag is cleared on success and failure
				// alike.
				PushDelayConfig.saveBooleanPref(context, "" + NOTIFICATION_ID, false);
				// Copied to a final local so the posted Runnable can read it.
				final boolean success = done;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							manager.notify(NOTIFICATION_ID, progress(100));
							// isForce is passed on, so the install prompt knows whether the update
							// was forced.
							UpdateHelper.showInstallPrompt(isForce, context, file);
						} else {
							manager.cancel(NOTIFICATION_ID);
							UpdateHelper.showToast(context, "下载失败，请稍后重试");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The bar's maximum is 100; at 100 the title switches to the done text.
	 */
	private Notification progress(int percent) {
		return new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(percent < 100 ? "正在下载新版本 " + version : "下载完成")
				.setProgress(100, percent, false)
				.build();
	}
}
