/*
 * Connects the game's bridge calls to the SJoyMSDK account, payment and role-reporting SDK, and
 * looks up a channel id from a remote mapping service. onCreate initialises the SDK with a
 * callback that sends login, switch, payment and exit results back to the game through
 * JavaMessage.CallLuaGL. It then creates a Handler and starts a background request for the channel
 * id. login opens the SDK login only after init has succeeded. pay stores its request in
 * payBackParams so the pay-success callback can send it back. The activity lifecycle methods pass
 * straight to the SDK.
 */
package plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.xf.bridge.message.JavaMessage;
import com.xf.bridge.module.IModule;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperAccount;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAP;
import com.xf.bridge.wrapper.IWrapperIAPData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class tiantuo extends IModule implements IWrapperAccount, IWrapperGameData, IWrapperIAP, IWrapperIAPData {

	/**
	 * Static so GetChannelIdMix can read it without an instance. It stays "0" until a response
	 * other than "0" reaches the handler.
	 */
	public static String ChannelId = "0";
	
	/**
	 * Written by pay and read by the SDK pay-success callback. Only the latest pay request is
	 * kept, and the field is null until pay has run once.
	 */
	private JSONObject payBackParams;
	/**
	 * The lookup key "<gameId>-<channelId>" from CommonDataConfig is appended to this base before
	 * each request.
	 */
	private String mUrl = "http://gameclient.example:8080/fire-service/date/mappingValue?mappingKey=";
	
	/**
	 * Created in onCreate before the first request thread starts, so sendRequestByPostWithHead
	 * always has a target to post its result to.
	 */
	private Handler handler;
	
	/**
	 * Set by the SDK init callbacks and read by login; it is false until onInitSuccess runs.
	 */
	private boolean isInitSdkSucc = false;

	public tiantuo(String name) {
		super(name);
	}
	
	public static String GetChannelIdMix(){
		return ChannelId;
	}
	
	public void Exit() {
		
	}

	public void onCreate() {
		String appkey = (String) getArgumentMap().get("appkey");
		
		SJoyMSDK.getInstance().doInit(ActivityTool.getContext(), appkey, new SJoyMsdkCallback() {
			@Override
			public void onInitSuccess() {
				Log.i("zbcq", "初始化成功，游戏中不需要此提示");
				isInitSdkSucc=true;
			}

			@Override
			public void onInitFail(String message) {
				Log.i("zbcq", "初始化失败，提示玩家退出重新进入");
				isInitSdkSucc=false;
				Toast.makeText(ActivityTool.getContext(), "初始化失败！请退出游戏重试！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoginSuccess(Bundle data) {
				Log.i("zbcq", "登录成功:\n token:" + data.getString("token"));
				// Login success and account switch both go through LoginCallBack, which builds the
				// account and token JSON that is passed to the game and to the other modules.
				LoginCallBack(data);
			}

			@Override
			public void onLoginFail(String message) {
				if ("login_cancel".equals(message)) {
					Log.i("zbcq", "取消登录:\n" + message);
				} else {
					Log.i("zbcq", "登录失败:\n" + message);
				}
			}

			@Override
			public void onLogoutSuccess() {
				Log.i("zbcq", "用户登出");
				// After a logout the game is told to drop its session, and the SDK login is opened
				// again at once.
				JavaMessage.CallLuaGL("SdkLoginOut");
				SJoyMSDK.getInstance().userLogin(ActivityTool.getContext());
			}

			@Override
			public void onLogoutFail(String message) {
			}

			@Override
			public void onPaySuccess(Bundle data) {
				Log.i("zbcq", "支付成功，请在游戏内发货");
				// Returns the stored pay request, including the generated "order", so the game can
				// match the delivery.
				JavaMessage.CallLuaGL("OnPaySuccess", payBackParams.toString());
			}

			@Override
			public void onPayFail(String message) {
				if ("pay_cancel".equals(message)) {
					Log.i("zbcq", "取消支付:\n" + message);
				} else {
					Log.i("zbcq", "支付失败:\n" + message);
				}
			}


			@Override
			public void onUserSwitchSuccess(Bundle data) {
				Log.i("zbcq", "切换帐号成功:\n token:" + data.getString("token"));
				// The game clears its session before the new account's login is reported.
				JavaMessage.CallLuaGL("SdkLoginOut", "");
				LoginCallBack(data);
			}

			@Override
			public void onUserSwitchFail(String message) {
				if ("switch_cancel".equals(message)) {
					Log.i("zbcq", "取消切换:\n" + message);
				} else {
					Log.i("zbcq", "切换失败:\n" + message);
				}
			}

			@Override
			public void onExitGameFail() {
				Log.i("zbcq", "用户取消退出");
			}

			@Override
			public void onExitGameSuccess() {
				Log.i("zbcq", "请CP进行游戏内退出操作");
				// Ends both the Cocos2dx process and the JVM, so nothing after this callback runs.
				Cocos2dxHelper.terminateProcess();
				System.exit(1);
			}
		});
		
		// 渠道号为"0"时重新请求，否则保存渠道号
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A what value of 1 marks a channel lookup result, and the response body arrives
				// under "CHANNEL_ID".
				String strChannelId = msg.getData().getString("CHANNEL_ID");
				if (msg.what == 1) {
					if (strChannelId.equals("0")) {
						// The retry runs on a new thread because this handler runs on the thread
						// that created it, which was the one calling onCreate.
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendRequestByPostWithHead(mUrl+CommonDataConfig.getGameId(ActivityTool.getContext())+"-"+CommonDataConfig.getGameCchId(ActivityTool.getContext()));
							}
						}).start();
					} else {
						ChannelId = strChannelId;
					}
				}
			}
		};
		// The first lookup starts right after init is requested, without waiting for the init
		// callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendRequestByPostWithHead(mUrl+CommonDataConfig.getGameId(ActivityTool.getContext())+"-"+CommonDataConfig.getGameCchId(ActivityTool.getContext()));
			}
		}).start();
	}

	@Override
	public void onLogData(JSONObject jsonObj) {
		
	}

	@Override
	public void onEnterGame(JSONObject jsonObj) {
		// getRoleInfo supplies the role fields shared by the enter-game, level-up and role-create
		// reports.
		SJoyMSDK.getInstance().roleEnterGame(getRoleInfo(jsonObj));
		Log.i("SysInfo", "==onEnterGame=="+jsonObj);
	}

	@Override
	public void onLevelUp(JSONObject jsonObj) {
		HashMap<String, String> map = getRoleInfo(jsonObj);
		// This opens a network connection and blocks the calling thread. The value it returns
		// comes from the local clock in seconds.
		long timeLevelUp = getWebsiteDatetime();
	    if (timeLevelUp == 0) {
	         timeLevelUp = System.currentTimeMillis()/1000;
	    }
	    map.put("timeLevelUp", timeLevelUp+"");
		SJoyMSDK.getInstance().roleUpgrade(map);
		Log.i("SysInfo", "==onLevelUp=="+jsonObj+"---timeLevelUp="+timeLevelUp);
	}

	@Override
	public void onRoleCreate(JSONObject jsonObj) {
		HashMap<String, String> map = getRoleInfo(jsonObj);
		SJoyMSDK.getInstance().roleCreate(map);
		Log.i("SysInfo", "==onRoleCreate=="+jsonObj);
	}

	@Override
	public void login(JSONObject jsonObj) {
		// When init has failed or not yet finished, no login screen opens, but the loading view is
		// still hidden below.
		if(isInitSdkSucc){
			// The SDK login is started on the UI thread of the Cocos2dx activity.
			ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SJoyMSDK.getInstance().userLogin(ActivityTool.getCocos2dxActivity());
				}
			});
		}
		JavaMessage.CallLuaGL("HideLoadingView");
	}

	@Override
	public void logout(JSONObject jsonObj) {
		
	}

	@Override
	public void onPayStart(JSONObject jsonObj) {
		
	}

	@Override
	public void onPaySuccess(JSONObject jsonObj) {
		
	}

	@Override
	public void pay(JSONObject jsonObj) {
		// While the millisecond clock has 13 digits, its first 10 digits are whole seconds. For
		// example extern "A1" with a clock of 1234567890123 gives order "A11234567890".
		String time = String.valueOf(new Date().getTime()).substring(0,10);
		String orderNo = jsonObj.optString("extern") + time;
		String amount = jsonObj.optString("money");
		String roleId = jsonObj.optString("pid");
		String roleName = jsonObj.optString("pname");
		String serverId = jsonObj.optString("sid");
		String serverName = jsonObj.optString("sname");
		String roleLevel = jsonObj.optString("level");
		
		try {
			// payBackParams is the same object as jsonObj, so putOpt also adds "order" to the
			// caller's JSON.
			payBackParams = jsonObj;
			payBackParams.putOpt("order", orderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("money", amount);
		map.put("order_no", orderNo);
		// amount must be an integer string. "6" gives "600元宝", while a blank or decimal amount
		// throws NumberFormatException before userPay is reached.
		map.put("order_name", (Integer.parseInt(amount)*100) + "元宝");
		map.put("order_ext", jsonObj.optString("extern"));
		map.put("role_id", roleId);
		map.put("role_name", roleName);
		map.put("role_level", roleLevel);
		map.put("server_id", serverId);
		map.put("server_name", serverName);
		
		SJoyMSDK.getInstance().userPay(ActivityTool.getCocos2dxActivity(), map);
		JavaMessage.CallLuaGL("HideLoadingView");
	}

	@Override
	public void onExtra(JSONObject jsonObj) {
		// The extra hook is used only to open the SDK customer service page.
		SJoyMSDK.getInstance().openSdkCustomerService(ActivityTool.getContext());
	}
	
	private HashMap<String, String> getRoleInfo(JSONObject jsonObj) {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("roleId", jsonObj.optString("pid"));// 角色ID
		map.put("roleName", jsonObj.optString("pname"));// 角色名
		map.put("roleLevel", jsonObj.optString("level"));// 等级
		map.put("serverId", jsonObj.optString("sid"));// 区服ID
		map.put("serverName", jsonObj.optString("sname"));// 区服名称
		map.put("balance", jsonObj.optString("balance"));
		// Every role report uses a fixed party name and an empty extra field.
		map.put("partyName", "无");// 帮派
		map.put("vip", jsonObj.optString("vip"));// VIP等级
		map.put("extra", "");
		// optLong gives 0 when "ctime" is missing or not numeric, so timeCreate then becomes "0".
		map.put("timeCreate", jsonObj.optLong("ctime") + "");
		return map;
	}
	
	/**
	 * 连接www.baidu.com并记录其网络时间，返回本地当前时间 单位秒
	 */
	private static long getWebsiteDatetime() {
	    String webUrl = "http://www.baidu.com";
	    try {
	        URL url = new URL(webUrl);// 取得资源对象
	        URLConnection uc = url.openConnection();//生成连接对象
	        uc.connect();//发出连接
	        // The response Date header is only logged. Every path, failures included, returns the
	        // local clock in seconds.
	        long ld = uc.getDate();//取得网站日期时间
	        Log.i("SysInfo", "获取网络时间："+new Date(ld).getTime()/1000);
	        return System.currentTimeMillis()/1000;
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	        return System.currentTimeMillis()/1000;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return System.currentTimeMillis()/1000;
	    }catch (Throwable e){
	        return System.currentTimeMillis()/1000;
	    }
	}
	
	private void LoginCallBack(Bundle data) {
		JSONObject jObj = new JSONObject();
		try {
			// The account is built from the game id and channel id rather than from the SDK user;
			// only the token comes from the login Bundle.
			jObj.putOpt("account", CommonDataConfig.getGameId(ActivityTool.getContext())+"_"+CommonDataConfig.getGameCchId(ActivityTool.getContext()));
			jObj.putOpt("token", data.getString("token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JavaMessage.CallLuaGL("OnLoginSuccess", jObj.toString());
		// Other loaded modules receive the same JSON through their onLoginSuccess method.
		ModuleManager.getInstance().invokeMethodInModulesByName("onLoginSuccess", jObj);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SJoyMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		SJoyMSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onDestroy() {
		SJoyMSDK.getInstance().onDestroy();
	}

	public void onKeyDown(int keyCode, KeyEvent event) {
		// Every key, whatever its keyCode, starts the SDK exit flow, which ends the game in
		// onExitGameSuccess.
		SJoyMSDK.getInstance().doExitGame(ActivityTool.getContext());
	}

	public void onNewIntent(Intent intent) {
		SJoyMSDK.getInstance().onNewIntent(intent);
	}

	public void onPause() {
		SJoyMSDK.getInstance().onPause();
	}

	public void onRestart() {
		SJoyMSDK.getInstance().onRestart();
	}

	public void onResume() {
		SJoyMSDK.getInstance().onResume();
	}

	public void onStart() {
		SJoyMSDK.getInstance().onStart();
	}

	public void onStop() {
		SJoyMSDK.getInstance().onStop();
	}
	
	/**
	 * Sends a GET request with a fixed Referer, joins the response body into one string and posts
	 * it to handler as a what=1 message. On a caught failure nothing is posted, so the lookup
	 * stops, and null is returned.
	 */
	public String sendRequestByPostWithHead(String requestUrl) {
		Log.i("XJBO", "requestUrl="+requestUrl);

		String result = null;
		
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("Referer", "http://www.site.example");
		
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(requestUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// 设置通用的请求属性
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			if (properties != null) {
				Set<String> keys = properties.keySet();
				Iterator<String> iter = keys.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					httpURLConnection.setRequestProperty(key, properties.get(key));
				}
			}
			httpURLConnection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(httpURLConnection.getOutputStream());
			out.flush();
			// 读取服务器响应
			StringBuffer buffer = new StringBuffer();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			String line = null;
			// readLine strips line terminators, so a multi-line body is joined without separators.
			while ((line = bufferedReader.readLine()) != null) {
				buffer.append(line);
			}
			out.close();
			bufferedReader.close();
			result = buffer.toString();
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("CHANNEL_ID", result);
			msg.what = 1;
			msg.setData(data);
			// Runs on the worker thread; the handler's thread then decides whether to retry or
			// store the channel id.
			handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection is released both after success and after each caught failure.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		
		return result;
	}
}
