/*
 * Static helpers for script code, most taking a JSON string argument and returning strings.
 * Configuration comes from the PluginConfig.xml asset through DomXmlParser and from properties
 * assets through DomProParser; device facts come from Android system services obtained through
 * ActivityTool's stored context. Every config call builds a new parser and rereads the asset.
 * Malformed JSON is printed and answered with a default value rather than thrown.
 */
package com.xf.bridge.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xf.bridge.parser.DomProParser;
import com.xf.bridge.parser.DomXmlParser;
import com.xf.bridge.tool.update.UpdateHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/** 提供于lua协助c开发的工具方法 */
public class PlatformTool {
	/** 保存获取到的玩家ip */
	private static String deviceIp = null;


	/*获取xml的common中的数据，根据key值得到value，参数全是tagname */
	public static String GetCommonDataByKey(String tagName){
		// Returns null when the common section has no such tag.
		DomXmlParser domXmlParser = new DomXmlParser("PluginConfig.xml");
		ArrayMap commonMap = domXmlParser.parseCommons();
		return (String) commonMap.get(tagName);
	}


	/*获取xml中的common数据，参数为json格式,需要{"tagName":""},返回也为string*/
	public static String GetCommonDataByTagName(String args) {
		String returnString = "";
		try {
			// A missing "tagName" becomes "" through optString; malformed JSON leaves the result
			// as "".
			JSONObject argsObj = new JSONObject(args);
			String tagName = argsObj.optString("tagName");
			returnString = GetCommonDataByKey(tagName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnString;
	}


	/** 获取ip地址 */
	public static String GetDeviceIp(){
		// The address comes from the Wi-Fi connection via GetLocalIp.
		String localIp = GetLocalIp();
		return localIp == null ? "" : localIp;
	}

	/** 获取设备唯一标志 */
	public static String GetDeviceUniqueSymbol(){
		TelephonyManager tm = (TelephonyManager) ActivityTool.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		// getDeviceId may return null, which is reported as "".
		return deviceid == null ? "" : deviceid;
	}


	/** 获取当前电量 */
	public static String GetElectricity(){
		String mElectricity = "";
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver returns the last sticky battery broadcast without keeping a
		// registration.
		Intent batteryStatus = ActivityTool.getContext().registerReceiver(null, batteryFilter);
		int current = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int max = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// The result is a fraction, not a percentage: level 45 on scale 100 gives "0.45".
		float percent = current/(float)max;
		mElectricity += percent;
		return mElectricity;
	}


	/** 判断是否是模拟器 */
	public static boolean GetIsEmulator(){
		// True as soon as any one of the three paths exists; false only when none does.
		boolean isEmulator = true;
		String[] kernelQemu = { "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props" };
		for (int i = 0; i < kernelQemu.length; i++) {
			String emulator = kernelQemu[i];
			if (new File(emulator).exists()) {
				return isEmulator;
			}
		}
		return isEmulator = false;
	}


	/** 获取本地ip地址 */
	public static String GetLocalIp(){
		WifiManager wifiManager = (WifiManager) ActivityTool.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// The int holds the address lowest byte first: 0x0100A8C0 gives 192.168.0.1. The unsigned
		// shifts leave the last byte in 0..255 without masking.
		return	(ipAddress & 0xFF ) + "." +
				((ipAddress >>>= 8) & 0xFF) + "." +
				((ipAddress >>>= 8) & 0xFF) + "." +
				( ipAddress >>>= 8) ;
	}

	/** 获取Mac地址 */
	public static String GetMacAddress(){
		String strMacAddr = "";
		try {
			// Finds the interface bound to the Wi-Fi address and hex-encodes its hardware address;
			// any failure yields "".
			InetAddress ip = InetAddress.getByName(GetLocalIp());
			byte[] b = NetworkInterface.getByInetAddress(ip)
					.getHardwareAddress();
			strMacAddr = byte2hex(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMacAddr;
	}


	/** 获取Application中的MetaData数据Int型, 参数需要{"arg":""} */
	public static int GetMetaDataInt(String arg){
		int returnValue = -1;
		try {
			JSONObject json = new JSONObject(arg);
			String key = json.optString("arg");
			// Returns -1 on bad JSON or a failed lookup; Bundle.getInt gives 0 for a missing key.
			returnValue = ActivityTool.getContext().getPackageManager().getApplicationInfo(ActivityTool.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}


	/** 获取Application中的MetaData数据String型, 参数需要{"arg":""} */
	public static String GetMetaDataString(String arg){
		String key, returnValue = "";
		try {
			JSONObject json = new JSONObject(arg);
			key = json.optString("arg");
			// Returns "" on failure; Bundle.getString gives null for a missing key.
			returnValue = ActivityTool.getContext().getPackageManager().getApplicationInfo(ActivityTool.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}


	/** 获取手机版本信息 */
	public static String GetMobileInfo(){
		// Result looks like {"SysVersion":..., "Mobile":"<brand> <model>", "Build":...}.
		JSONObject mobileInfoJson = new JSONObject();
		try {
			mobileInfoJson.put("SysVersion", Build.VERSION.RELEASE);
			mobileInfoJson.put("Mobile", Build.BRAND + " " + Build.MODEL);
			mobileInfoJson.put("Build", Build.ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mobileInfoJson.toString();
	}

	/** 获取可用网络类型 */
	public static String GetNetworkType(){
		ConnectivityManager manager = (ConnectivityManager) ActivityTool.getContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		String netWorkType = "";
		// With no active network, or a type other than Wi-Fi or mobile, the result is "".
		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netWorkType = "wifi";
			} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Maps radio subtypes to a generation; unlisted subtypes leave "".
				switch (activeNetworkInfo.getSubtype())
				// 网络速度
				{
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						netWorkType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						netWorkType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						netWorkType = "4G";
						break;
					default: {
					}
				}
			}
		}
		return netWorkType;
	}


	/**获取可以购买的道具列表，结果为json */
	public static String GetPaymentItems(){
		DomXmlParser parser = new DomXmlParser("PluginConfig.xml");
		ArrayList<Element> paymentsList = parser.parsePayments();
		JSONArray payments = new JSONArray();
		try {
			// Each item becomes {"money","id","img"}; getAttribute returns "" for an absent
			// attribute. A JSONException stops the loop and keeps the items already added.
			for(int i = 0, size = paymentsList.size(); i < size; i++){
				JSONObject item = new JSONObject();
				Element element = paymentsList.get(i);
				String money = element.getAttribute("money");
				String id = element.getAttribute("id");
				String img = element.getAttribute("img");
				item.put("money", money);
				item.put("id", id);
				item.put("img", img);
				payments.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payments.toString();
	}

	/** 获取pro文件中的配置信息，string类型,需要fileName和key参数 */
	public static String GetProValue(String arg) {
		// Null on bad JSON, an unreadable file or a missing key.
		String value = null;
		try {
			JSONObject json = new JSONObject(arg);
			String fileName = json.optString("fileName");
			String key = json.optString("key");
			DomProParser domProParser = new DomProParser(fileName);
			value = domProParser.getArg(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}


	/** 获取Sdcard路径 */
	public static String GetSdCardPath(){
		// "" when external storage is not mounted.
		boolean sdcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdcardExit){
			File sdDir = Environment.getExternalStorageDirectory();
			return sdDir.getPath();
		}else{
			return "";
		}
	}


	/** lua打印，用于android测试 */
	public static void LuaLog(String arg) {
		try {
			JSONObject json = new JSONObject(arg);
			String msg = json.optString("msg");
			Log.i("BridgeEntry", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/** 打开外部链接 */
	public static boolean OpenUrl(String arg){
		boolean isOpened = true;
		try {
			JSONObject argObj = new JSONObject(arg);
			final String url = argObj.optString("url");
			// The browser intent is started on a new thread, so true only means the JSON parsed,
			// not that a page opened.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Uri uri = Uri.parse(url);
					Intent gotoweb = new Intent(Intent.ACTION_VIEW);
					gotoweb.addCategory(Intent.CATEGORY_BROWSABLE);
					gotoweb.setData(uri);
					ActivityTool.getContext().startActivity(gotoweb);
				}
			}).start();
		} catch (JSONException e) {
			e.printStackTrace();
			isOpened = false;
		}
		return isOpened;
	}

	/** 更新apk */
	public static void UpdateApk(String arg){
		try {
			JSONObject json = new JSONObject(arg);
			String url = json.optString("url");
			// prepare throws if the calling thread already has a Looper, and loop blocks this
			// thread until that Looper quits.
			Looper.prepare();
			UpdateHandler.updateAPK(url);
			Looper.loop();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/** byte数据数组转hex字符串 */
	private static String byte2hex(byte[] b) {
		// Lower-case pairs with no separator: {0x0A, 0xFF} gives "0aff".
		StringBuffer sb = new StringBuffer(b.length);
		String tmp = "";
		for (int n = 0; n < b.length; n++) {
			tmp = Integer.toHexString(b[n] & 0XFF);
			if (tmp.length() == 1) {
				sb.append("0" + tmp);
			} else {
				sb.append(tmp);
			}
		}
		return sb.toString();
	}


	/** 用线程发起http请求，获取当前ip */
	public static void reqIp(){
		// Returns at once; the background thread writes deviceIp later, and only on success.
		new Thread(new Runnable() {
			@Override
			public void run() {

				HttpURLConnection connection = null;
				try {
					URL url = new URL("http://city.ip138.com/ip2city.asp");
					connection =  (HttpURLConnection)url.openConnection();
					// Any status other than 200 leaves deviceIp unchanged.
					int code = connection.getResponseCode();
					if(code == 200){
						InputStream inputStream = connection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
						String line = null;
						StringBuilder builder = new StringBuilder();
						while((line = reader.readLine()) != null){
							builder.append(line + "\n");
						}
						inputStream.close();
						int start = builder.indexOf("[");
						int end = builder.indexOf("]", start + 1);
						// 返回内容中没有[ip]时不解析
						if (start >= 0 && end >= 0) {
							deviceIp = builder.substring(start + 1, end);
						}
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Disconnects on every path, including after an exception.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}


}
