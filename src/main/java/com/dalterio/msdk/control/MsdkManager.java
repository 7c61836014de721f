/*
 * Central controller behind MsdkCore: it loads local configs, runs the server init check with a
 * splash and one retry, then creates the platform core and routes game calls to it. doInit stores
 * the context and the wrapped callback, then requestInit fires the init-info and init-check
 * requests. The package-private startInit, retryOrFailInit and hideInitLoading can be called from
 * other classes in this package to carry the flow on. Login, switch and pay are throttled by
 * isFastClick and run on the main thread through runnable classes; login and switch also
 * re-request init when no platform exists yet. Role calls are trimmed and copied, then either
 * shown in a debug confirm dialog or passed straight to the platform.
 */
package com.dalterio.msdk.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.http.RoleHttpClient;
import com.dalterio.msdk.http.SdkHttpClient;
import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.interfaces.MsdkInterface;
import com.dalterio.msdk.model.MAppConfig;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.model.MacConfigLoader;
import com.dalterio.msdk.model.PushDelayConfig;
import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.msdk.utils.ActivityHelper;
import com.dalterio.msdk.utils.Logger;
import com.dalterio.msdk.utils.MCommonUtil;
import com.dalterio.msdk.utils.MPublicUtil;
import com.dalterio.msdk.views.SplashDialog;
import com.dalterio.open.http.OpenHttpParams;
import com.dalterio.open.main.OpenHttpUtils;

import java.util.HashMap;

public class MsdkManager  implements MsdkInterface {

	/**
	 * Null until doInit builds it; requestInit and postAction dereference it, so both need doInit
	 * first.
	 */
	private SdkHttpClient httpClient;
	Handler handler;
	/**
	 * Time in ms of the last throttled call; its starting value of 0 lets the first call through.
	 */
	private long lastClickTime;
	private final int sdkId = 2;
	/**
	 * Set by doInit and used for dialogs, toasts, the splash and action reports; onDestroy casts
	 * it to Activity.
	 */
	Context context;
	/**
	 * Holds the SdkCallbackWrapper around the game's callback, not the callback itself.
	 */
	SJoyMsdkCallback callback;
	/**
	 * Null until initPlatform runs; every null check in this class treats null as not initialised.
	 */
	PlatformCore platform;
	boolean initDone;
	RoleHttpClient roleHttp;
	private MacBean macConfig;
	private AppBean appConfig;
	private SplashDialog splashDialog;
	/**
	 * Starts at 1 and allows one retry: the first failure raises it to 2 and re-requests init, and
	 * the second failure reports onInitFail.
	 */
	private int retryCount;

	protected static byte[] lock = new byte[0];

	public MsdkManager() {
		httpClient  = null;
		handler  = new ManagerHandler(this);
		initDone = false;
		retryCount = 1;
	}

	private void reportInit(Context context) {

		// The run ID is the MD5 of the valid key plus the current time in ms, so each init gets a
		// fresh ID before the init action is posted.
		PushDelayConfig.setSdkRunID(context, MCommonUtil.Md5(MPublicUtil.getValidKey(context)+System.currentTimeMillis()));
		MPublicUtil.httpPostSdkAction(context, "init");

	}

	private void initConfig(Context context,String gameKey) {

		logDebug("initConfig");
		// doInit has already set this.context, so it equals the context parameter here.
		PushDelayConfig.setGameKey(this.context,gameKey);
		appConfig = MAppConfig.initConfig(context);
		macConfig = MacConfigLoader.load(context);


		// Debug logging turns on only when the loaded config's sdkId is 1, and the same flag then
		// goes to the HTTP library. macConfig is dereferenced here, so the loader has to return a
		// bean.
		if (macConfig.getSdkId() == 1) {
			Logger.debug = true;
		} else {
			Logger.debug = false;
		}

		//设置log输出
		OpenHttpParams o = new OpenHttpParams();
		o.setDebug(Logger.debug);
		OpenHttpUtils.getInstance().reset(o);
	}

	private void setCallback(SJoyMsdkCallback callback) {

		// Every later report goes through this wrapper, which also holds a reference to this
		// manager.
		this.callback = new SdkCallbackWrapper(this,callback);
	}

	void retryOrFailInit(String msg) {

		// Example: retryCount goes from 1 to 2 and a retry runs with the splash and without force;
		// a second failure finds 2 and calls onInitFail. The message is logged in both cases.
		if (retryCount < 2){
			retryCount = retryCount + 1;
			logDebug("初始化失败，请求重试:" + retryCount);
			requestInit(true,false);
		} else {
			callback.onInitFail(msg);
		}
		logMessage(msg);
	}

	void reportInitError(String msg) {
		// Only logs; nothing is retried or reported to the game.
		logMessage("初始化检查失败:" + msg);
	}

	private void showDebugConfirm(String msg, MsdkCallback callback) {
		// Built on the stored context and not cancelable, so back presses and outside taps can't
		// close it; both button listeners get this manager and the callback.
		new AlertDialog.Builder(context)
				.setTitle("Debug模式")
				.setMessage("正式出包时，请关闭debug模式\n在assets/sjoys_app.ini,设置debug=0! \n" + msg)
				.setNegativeButton("确定",new ConfirmListener(this,callback))
				.setPositiveButton("取消",new CancelListener(this,callback))
				.setCancelable(false)
				.show();
	}

	private void confirmRoleData(String action ,HashMap < String, String > infos, MsdkCallback callback) {

		// Absent keys show as the text null in the message, because string concatenation prints
		// null references that way.
		String roleId = infos.get("roleId");
		String roleName = infos.get("roleName");
		String roleLevel = infos.get("roleLevel");

		String serverId = infos.get("serverId");
		String serverName = infos.get("serverName");
		String balance = infos.get("balance");

		String vip = infos.get("vip");
		String partyName = infos.get("partyName");

		String extra = infos.get("extra");

		String actionTip = "提交接口:" + action + "\n";
		String roleIdTip = "角色 ID:" + roleId + "\n";
		String roleNameTip = "角色 名:" + roleName + "\n";
		String roleLevelTip = "角色等级:" + roleLevel + "\n";
		String serverIdTip = "服务器ID:" + serverId + "\n";
		String serverNameTip = "服务器名:" + serverName + "\n";
		String balanceTip = "角色余额:" + balance + "\n";
		String vipTip = "角色VIP:" + vip + "\n";
		String partNameTip = "角色帮派:" + partyName +"\n";
		String extraTip = "拓展参数:" + extra +"\n";


		String message = actionTip + roleIdTip + roleNameTip + roleLevelTip +
				serverIdTip + serverNameTip + balanceTip +
				vipTip + partNameTip + extraTip;

		// Lua's role calls come on the GL thread; the dialog is built on the main thread, as pay's is.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The caller's callback is wrapped in a DelegatingMsdkCallback together with this
				// manager before the dialog receives it.
				showDebugConfirm("请检查以下数据是否正确:\n" + message,new DelegatingMsdkCallback(MsdkManager.this ,callback));
			}
		});

	}

	void startInit(boolean loading) {

		logMessage("initAction");

		// A new login skips the splash and starts the platform at once. Otherwise, a splash
		// configured with showSplash 1 takes the solid-loading path instead of initPlatform.
		// Without a splash, the platform starts directly.
		if (PushDelayConfig.isNewLogin(context)) {
			initPlatform();
		} else if (macConfig != null && macConfig.getShowSplash() == 1){
			showSolidLoading(loading);
		}else{
			initPlatform();
		}
	}

	private void requestInit(boolean loading, boolean forceInit) {

		// The splash shows only when loading is true; both requests go out together, and only the
		// init check receives the forceInit flag.
		logMessage("initReqeust:" + retryCount);

		showInitLoading(loading);
		httpClient.requestInitInfo(new ShowErrorCallback(this),false);
		httpClient.requestInitCheck(new InitCheckCallback(this,loading),forceInit);
	}

	private boolean checkPlatformReady() {
		// A missing platform means init never finished: the user sees a network toast, init is
		// re-requested without the splash and forced, and the caller aborts, so the action has to
		// be triggered again.
		if (platform == null) {
			logDebug("sdk还未初始化成功");
			showToast(MCommonUtil.getStringByName("sjoy_tips_error_network", context));
			// 重新请求初始化
			requestInit(false,true);
			return false;
		} else {
			return true;
		}
	}


	synchronized final void initPlatform(){

		logMessage("initPaltform");

		// Replaces any earlier platform. It is assigned before doInit, so null checks elsewhere
		// pass from this point on, whatever doInit's result.
		platform = SJoyMSDK.getPlatform();

		//设置平台需要的config
		platform.setPlatformConfig(macConfig);

		//执行初始化操作
		platform.doInit(context, "", callback);

	}

	final void doPay(Context context , HashMap< String, String > paramMap) {

		String moneyAmount = paramMap.get("money");
		String orderNo = paramMap.get("order_no");  // 订单编号
		String orderName = paramMap.get("order_name");  // 物品名


		String roleId = paramMap.get("role_id") ;  //角色ID
		String roleName = paramMap.get("role_name"); //角色名
		String roleLevel = paramMap.get("role_level"); //角色等级
		String serverId = paramMap.get("server_id");  //服务器ID
		String serverName = paramMap.get("server_name");//服务器名
		// All eight fields must be non-empty, while order_ext may be missing. Any empty field
		// yields onPayFail, and a null platform drops the pay without any report.
		if ((TextUtils.isEmpty(moneyAmount)) ||(TextUtils.isEmpty(orderNo))
				|| (TextUtils.isEmpty(orderName)) ||
				(TextUtils.isEmpty(roleId)) ||
				(TextUtils.isEmpty(roleName)) ||
				(TextUtils.isEmpty(roleLevel)) ||
				(TextUtils.isEmpty(serverId)) ||
				(TextUtils.isEmpty(serverName))) {
			callback.onPayFail("支付参数为空");
		} else {
			if (platform != null) {
				// The action report uses the stored context, while the platform receives the
				// caller's context.
				MPublicUtil.httpPostSdkAction(this.context, "pay");
				platform.userPay(context, paramMap);
			}
		}
	}

	void showToast(final String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private void showInitLoading(boolean loading) {

		logDebug("showInitLoading:" + loading);

		// The splash is created once and reused; with loading false, this call only makes sure it
		// exists.
		if (splashDialog == null && context != null) {
			splashDialog = new SplashDialog(context);
			splashDialog.setSplashListener(new SplashListener(this));
		}

		if (loading == true && ( ! splashDialog.isShowing())) {
			splashDialog.show();
		}

	}

	final void hideInitLoading() {

		logDebug("hideInitLoading");

		// Does nothing when the splash was never built or is already hidden.
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
		}
	}

	private void logDebug(String message) {
		Logger.d("MsdkManager", message);
	}

	private void showSolidLoading(boolean loading) {

		logDebug("showSolidLoading");

		if (loading) {
			// With loading true, a visible splash switches to its solid loading view; with false,
			// the splash listener's onEnd is called directly.
			if (splashDialog != null && splashDialog.isShowing()) {
				splashDialog.showSolidLoading();
			}
		} else {
			if (splashDialog != null
					&& splashDialog.getSplashListener() != null)
					splashDialog.getSplashListener().onEnd();
		}
	}

	private void logMessage(String message) {
		Logger.d("MsdkManager", message);
		Logger.e("MsdkManager", message);
	}

	private boolean isFastClick() {
		long current = System.currentTimeMillis();
		boolean isTooMany = false;
		// Every call moves lastClickTime, including rejected ones. Example: calls at 1000, 1400
		// and 1800 ms after a long pause: the first passes, and the next two are 400 ms apart and
		// rejected. Calls exactly 500 ms apart are also rejected.
		if (current - lastClickTime > 500) {
			lastClickTime = current;
		} else {
			lastClickTime = current;
			isTooMany = true;
			logMessage("玩家快速点击了，或者CP调用接口太过频繁");
		}
		return isTooMany;
	}

	public void pay(Context context, HashMap< String, String> paramMap) {

		// Aborts when no platform exists; by then checkPlatformReady has already queued a forced
		// re-init.
		if (checkPlatformReady() == false) {
			return;
		}

		String moneyAmount = paramMap.get("money");
		String orderNo = paramMap.get("order_no"); // 订单编号
		String orderName = paramMap.get("order_name"); // 物品名
		String extra = paramMap.get("order_ext"); // 扩展字段

		String roleId = paramMap.get("role_id"); // 角色ID
		String roleName = paramMap.get("role_name"); // 角色名
		String roleLevel = paramMap.get("role_level"); // 角色等级
		String serverId = paramMap.get("server_id"); // 服务器ID
		String serverName = paramMap.get("server_name"); // 服务器名

		//debug
		if (appConfig.isDebug()) {

			String amountInfo = "充值金额:" + moneyAmount + "元\n";
			String orderNoInfo = "订单单号:" + orderNo + "\n";
			String orderNameInfo = "商品名称:" + orderName + "\n";
			String orderExtInfo = "拓展数据:" + extra + "\n";
			String roleIdInfo = "角色 ID:" + roleId + "\n";
			String roleNameInfo = "角色名称:" + roleName + "\n";
			String roleLevelInfo = "角色等级:" + roleLevel + "\n";
			String serverIdInfo = "服务器ID:" + serverId + "\n";
			String serverNameInfo = "服务器名:" + serverName + "\n";

			String message = "" + amountInfo + orderNoInfo + orderNameInfo
					+ orderExtInfo + roleIdInfo + roleNameInfo + roleLevelInfo
					+ serverIdInfo + serverNameInfo;

			showDebugConfirm(message,new PayCallback(this,context,paramMap));

		} else { //正式

			doPay(context,paramMap);

		}

	}

	public void runOnMainThread(Runnable runnable) {
		// Each call makes a new Handler on the main looper. post queues the runnable to run later
		// instead of inline, even when the caller is already on the main thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	protected void postAction(String action, String extendsinfo) {

		httpClient.postAction(action,extendsinfo);
	}

	@Override
	public void callExtendsAPI(Bundle msg) {
		logMessage("do callExtendsAPI --> \nbundle --> " + msg.toString());
		this.runOnMainThread(new ExtendsApiRunnable(this, msg));
	}

	@Override
	public void doExitGame(Context context) {
		logMessage("doExitGame");
		runOnMainThread(new ExitRunnable(this,context));
	}

	@Override
	public void doInit(final Context context, String gameKey,
			SJoyMsdkCallback callback) {

		Log.w("sjoys_m", "<--MsdkManager--> doInit" );

		// Stored first, because initConfig, reportInit and both HTTP clients read this.context.
		this.context  = context;

		// The context must be an Activity, since its Application initialises the HTTP library.
		OpenHttpUtils.getInstance().init(((Activity) context).getApplication());
		// Clears any stored user token before the new session starts.
		PushDelayConfig.setUserToken(context, "");
		setCallback(callback);
		initConfig(context,gameKey);
		reportInit(context);

		httpClient = new SdkHttpClient(this.context);
		roleHttp = new RoleHttpClient(this.context);

		// First attempt: with the splash and not forced.
		requestInit(true,false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logDebug("onActivityResult");
		// Lifecycle events that arrive before initPlatform are dropped, not queued.
		if (platform != null) {
			platform.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logDebug("onConfigurationChanged");
		if (platform != null) {
			platform.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onDestroy() {
		logDebug("onDestroy");
		// Releases the ActivityHelper for the stored context even when no platform exists.
		ActivityHelper.getInstance((Activity) context).release();
		if (platform != null) {
			platform.onDestroy();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		logDebug("onNewIntent");
		if (platform != null) {
			platform.onNewIntent(intent);
		}
	}

	@Override
	public void onPause() {
		logDebug("onPause");
		if (platform != null) {
			platform.onPause();
		}
	}

	@Override
	public void onRestart() {
		logDebug("onRestart");
		if (platform != null) {
			platform.onRestart();
		}
	}

	@Override
	public void onResume() {
		logDebug("onResume");
		if (platform != null) {
			platform.onResume();
		}
	}

	@Override
	public void onStart() {
		logDebug("onStart");
		if (platform != null) {
			platform.onStart();
		}
	}

	@Override
	public void onStop() {
		logDebug("onStop");
		if (platform != null) {
			platform.onStop();
		}
	}

	@Override
	public void roleCreate(HashMap<String ,String > infos) {
		logDebug("roleCreate\n" + infos.toString());
		// Role calls need a platform, but unlike login they don't re-request init when it is
		// missing.
		if (platform != null) {
			MCommonUtil.mapToMapTrim(infos);
			// The copy keeps the pending dialog and platform call apart from later changes to the
			// caller's map.
			final HashMap < String, String> copyMap =  new HashMap<String, String>(infos);
			if (appConfig.isDebug()) {
				confirmRoleData("roleCreate",copyMap,new RoleCreateConfirmCallback(this,copyMap));
			} else {
				platform.roleCreate(copyMap);
			}
		}
	}

	@Override
	public void roleEnterGame(HashMap<String ,String> infos) {
		logDebug("roleEnterGame\n" + infos.toString());
		if (platform != null) {
			MCommonUtil.mapToMapTrim(infos);
			final HashMap<String, String> copyMap = new HashMap<String, String>(infos);
			if (appConfig.isDebug()) {
				confirmRoleData("roleEnterGame", copyMap, new EnterGameCallback(this , copyMap));
			} else {
				platform.roleEnterGame(copyMap);
			}
		}
	}

	@Override
	public void roleUpdate(HashMap<String, String> infos) {
		logDebug("roleUpdate\n" + infos.toString());
		if (platform != null) {
			// These keys are removed from the caller's own map before copying, so the platform
			// never receives them.
			infos.remove("timeCreate");
			infos.remove("timeLevelUp");
			MCommonUtil.mapToMapTrim(infos);

			final HashMap<String, String> copyMap = new HashMap<String, String>(infos);
			if (appConfig.isDebug()) {
				confirmRoleData("roleUpdate", copyMap, new RoleUpdateCallback(this,  copyMap));
			} else {
				platform.roleUpdate(copyMap);
			}
		}
	}

	@Override
	public void roleUpgrade(HashMap<String, String> infos) {
		logDebug("roleUpgrade\n" + infos.toString());
		if (platform != null) {
			MCommonUtil.mapToMapTrim(infos);
			final HashMap<String, String> copyMap = new HashMap<String, String>(infos);
			if (appConfig.isDebug()) {
				confirmRoleData("roleUpgrade", copyMap, new RoleUpgradeConfirmCallback(this ,copyMap));
			} else {
				platform.roleUpgrade(copyMap);
			}
		}
	}


	@Override
	public void submitExtendsInfo(String type, HashMap<String, String> infos) {

		logDebug("submitExtendsInfo\n" + "type -> " + type  + "\ninfos -> " + infos.toString());
		if (platform != null) {
			MCommonUtil.mapToMapTrim(infos);
			final HashMap < String, String> copyMap = new HashMap<String, String>(infos);
			if (appConfig.isDebug()) {
				confirmRoleData("submitExtendsInfo -> " + type, copyMap,new SubmitExtendsCallback(this ,type ,copyMap));
			} else {
				platform.submitExtendsInfo(type, copyMap);
			}
		}
	}

	@Override
	public void userLogin(Context context) {
		logDebug("userLogin");
		// The throttle runs first, so a rejected rapid call never triggers a re-init.
		if (isFastClick() || checkPlatformReady() == false) {
			return;
		}
		// Reported with the stored context, while LoginRunnable gets the caller's context.
		MPublicUtil.httpPostSdkAction(this.context, "login");
		// 使用runOnMainThread方法执行
		this.runOnMainThread(new LoginRunnable(this , context));
	}

	@Override
	public void userPay(Context context, HashMap<String, String> paramMap) {
		logDebug("userPay");

		// Only throttled here; platform readiness isn't checked before PayRunnable is queued.
		if (isFastClick()) {
			return;
		}

		runOnMainThread(new PayRunnable(this,paramMap));
	}

	@Override
	public void userSwitch(Context context) {
		logDebug("userSwitch");
		// Same guards as login, but no action is reported.
		if (isFastClick() || checkPlatformReady() == false) {
			return;
		}
		this.runOnMainThread(new SwitchRunnable(this,context));
	}

}
