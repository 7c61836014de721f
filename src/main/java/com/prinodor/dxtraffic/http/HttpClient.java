/*
 * Talks to the traffic backend with form-encoded POSTs to Constants.BASE_URL through post, which
 * parses every reply as JSON. initReport and queryNotification start their own threads, while
 * checkOrder runs on its caller's thread and startCheckOrderAsync just moves it to a new one. A
 * successful check copies the order and proxy values into Constants before posting the main-thread
 * work that opens or closes the proxy and broadcasts the result, so those values are set when
 * openProxy runs.
 */
package com.prinodor.dxtraffic.http;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.prinodor.dxtraffic.constants.Constants;
import com.prinodor.dxtraffic.core.SecondLib;
import com.prinodor.dxtraffic.core.TrafficLib;
import com.prinodor.dxtraffic.model.TrafficEvent;
import com.prinodor.dxtraffic.util.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 与流量后台通讯：上报、查单、查询流量包，地址为Constants.BASE_URL
 */
public class HttpClient {

	/**
	 * 上报应用和设备信息
	 */
	public static void initReport(Context context) {
		// Parameters are built on the calling thread, so only the POST runs in the background; a
		// failed report is only logged.
		final String params = "appid=" + enc(Constants.APP_ID) + "&package=" + enc(context.getPackageName())
				+ "&model=" + enc(Build.MODEL) + "&sdk=" + Build.VERSION.SDK_INT;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					post("report", params);
				} catch (Exception e) {
					Logger.error("上报失败-" + e);
				}
			}
		}).start();
	}

	/**
	 * 异步查单，report为true时把查单状态发给监听
	 */
	public static void startCheckOrderAsync(final boolean report) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkOrder(report);
			}
		}).start();
	}

	/**
	 * 同步查单
	 *
	 * @return 订单可用返回true
	 */
	public static boolean startCheckOrder() {
		return checkOrder(false);
	}

	/**
	 * 查单：订单可用时填写代理参数并开启代理，否则关闭代理；结果以agent.status.result.action广播（1可用，0不可用）
	 */
	private static boolean checkOrder(final boolean report) {
		final TrafficEvent event = new TrafficEvent();
		int status;
		try {
			JSONObject json = post("order/check", "appid=" + enc(Constants.APP_ID) + "&package=" + enc(TrafficLib.mContext.getPackageName()));
			status = json.getInt("status");
			event.message = json.optString("msg");
			if (status == TrafficLib.TRAFFIC_STATUS_SUCCESS) {
				Constants.PROXY_ORDER_ID = json.getString("orderId");
				Constants.PROXY_ORDER_KEY = json.getString("orderKey");
				Constants.PROXY_PHONE = json.getString("phone");
				Constants.PROXY_PACKGE_NAME = json.getString("packageName");
				Constants.PROXY_PORT = json.getInt("proxyPort");
				Constants.PROXY_ADDRESS = json.getString("proxyAddress");
			}
		} catch (Exception e) {
			// Reached on network errors, non-JSON replies, or a success reply missing any order
			// field, so a partial reply is never treated as usable.
			status = TrafficLib.TRAFFIC_STATUS_FAILED;
			event.message = "查单失败-" + e;
		}
		Logger.log("查单结果-" + status);
		// The return value is fixed here, before the posted task runs, so a true from
		// startCheckOrder does not mean openProxy has already been called.
		final boolean usable = status == TrafficLib.TRAFFIC_STATUS_SUCCESS;
		final int result = status;
		// 在主线程生效：此时应用启动时注册的接收者都已注册
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (usable) {
					TrafficLib.getInstance().openProxy();
				} else {
					TrafficLib.getInstance().closeProxy();
				}
				Intent intent = new Intent("agent.status.result.action");
				// Receivers get 1 for usable and 0 otherwise. The raw status code reaches
				// SecondLib.broadResult only when report is true.
				intent.putExtra("agent.status.result.data", usable ? 1 : 0);
				LocalBroadcastManager.getInstance(TrafficLib.mContext).sendBroadcast(intent);
				if (report) {
					SecondLib.broadResult(result, event);
				}
			}
		});
		return usable;
	}

	/**
	 * 查询流量包：剩余流量和到期时间发给监听（TRAFFIC_QUERY_NOTIFICATION）并以query.result.action广播
	 */
	public static void queryNotification(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				TrafficEvent event = new TrafficEvent();
				int status;
				// Values sent when the query fails: a balance of 0 and an empty end time. optInt
				// and optString give the same values when the field is absent.
				int flowBalance = 0;
				String endTime = "";
				try {
					JSONObject json = post("order/query", "appid=" + enc(Constants.APP_ID) + "&package=" + enc(context.getPackageName()));
					status = json.getInt("status");
					flowBalance = json.optInt("flowBalance");
					endTime = json.optString("endTime");
					event.message = json.optString("msg");
				} catch (Exception e) {
					status = TrafficLib.TRAFFIC_STATUS_FAILED;
					event.message = "查询失败-" + e;
				}
				event.activeFlowBalance = flowBalance;
				event.endTime = endTime;
				// Unlike checkOrder, the listener call and the broadcast run on this worker thread
				// rather than being posted to the main looper.
				SecondLib.broadResult(TrafficLib.TRAFFIC_QUERY_NOTIFICATION, event);
				Intent intent = new Intent("query.result.action");
				intent.putExtra("query.result.flow.balance", flowBalance);
				intent.putExtra("query.result.end.time", endTime);
				intent.putExtra("query.result.status", status);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}).start();
	}

	private static JSONObject post(String path, String params) throws Exception {
		HttpURLConnection cn = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
		cn.setConnectTimeout(10000);
		cn.setReadTimeout(10000);
		cn.setRequestMethod("POST");
		cn.setDoOutput(true);
		OutputStream os = cn.getOutputStream();
		os.write(params.getBytes("UTF-8"));
		os.close();
		// The \A delimiter matches only the start of input, so next() returns the whole body. An
		// empty body makes next() throw, which every caller treats as failure.
		Scanner scanner = new Scanner(cn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String body = scanner.next();
		scanner.close();
		return new JSONObject(body);
	}

	/**
	 * Wraps the checked encoding exception so that the query strings above can be built inline.
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
