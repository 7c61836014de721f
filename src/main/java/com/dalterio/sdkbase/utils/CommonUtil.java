package com.dalterio.sdkbase.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Resource look-ups by name, assets, device information and small helpers.
 */
public class CommonUtil {

	/**
	 * The string resource of that name; the name itself when there is none.
	 */
	public static String getStringByName(String name, Context context) {
		int id = getResourcesID(name, "string", context);
		if (id == 0) {
			return name;
		}
		return context.getResources().getString(id);
	}

	public static int getResourcesID(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getColorByName(String name, Context context) {
		return context.getResources().getColor(getResourcesID(name, "color", context));
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The whole asset as UTF-8 text; "" when it cannot be read.
	 */
	public static String getFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Loads the properties asset (key=value lines) into prop; false (with the stack trace printed)
	 * when it cannot be read.
	 */
	public static boolean loadAssetProperties(Context context, String fileName, Properties prop) {
		try {
			InputStream in = context.getAssets().open(fileName);
			prop.load(in);
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isScreenLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * MD5 of the UTF-8 bytes as lower-case hex.
	 */
	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * null when the system refuses it (no permission, or API 29 and later).
	 */
	public static String getPhoneIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Opens the address in the browser.
	 */
	public static void toUri(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Ends a code-built dialog with its "取消" / okText row and makes root its content: okText closes
	 * the dialog and runs onOk; "取消" and back cancel it and run onCancel.
	 */
	public static void addChoiceRow(final Dialog dialog, LinearLayout root, String okText, final Runnable onOk,
			final Runnable onCancel) {
		Context context = dialog.getContext();
		LinearLayout row = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button ok = new Button(context);
		ok.setText(okText);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onOk.run();
			}
		});
		row.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(row);
		dialog.setContentView(root);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				onCancel.run();
			}
		});
	}
}
