/*
 * Turns JSON responses from the SDK's server into stored state and callback results. Each public
 * method takes one raw response string. Initialisation writes exit-dialog data, endpoint lists,
 * skin settings and scroll text into SkinPrefs and ReqUrls. Login decrypts the user block and
 * spreads it over CommonDataConfig, FloatStateChecker and AccountStore, and the other parsers copy
 * fields into a Bundle for a ResultCallback. All storage and dialogs go through the Context given
 * to the constructor. Most methods report parse failures through onFail rather than throwing,
 * while parseExitGameList returns null instead.
 */
package com.dalterio.sdk.core.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.open.main.OpenImageUtils;
import com.dalterio.sdk.app.floatwindow.FloatStateChecker;
import com.dalterio.sdk.app.login.VnameDialog;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.model.AccountStore;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.model.bean.ExitGameBean;
import com.dalterio.sdk.core.model.bean.UserInfoBean;
import com.dalterio.sdk.core.utils.PublicUtils;
import com.dalterio.sdk.core.utils.SdkLog;
import com.dalterio.sdk.core.utils.WebActionHelper;
import com.dalterio.sdkbase.utils.JsonObjUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler {
	
	//解析错误码及提示信息
	private final int parseErrorCode = 100100;
	/**
	 * handleInitResult passes this code to onFail when an exception escapes its own steps, while
	 * handleResponse uses parseErrorCode for unreadable responses.
	 */
	private final int initErrorCode = 100101;
	/**
	 * applySkin passes this code to onFail when any exception occurs while it reads skin data.
	 */
	private final int skinErrorCode = 100102;
	private final String parseErrorMessage = "数据解析错误";
	private final String initErrorMessage = "平台初始化数据解析失败";
	private final String skinErrorMessage = "更新换肤资源数据解析失败";
	/**
	 * Login failures have only a message, because ResultCallback.onFail is called with a string
	 * alone.
	 */
	private final String loginErrorMessage = "登录时数据解析失败";
	
	/**
	 * Shared by every method for preference reads and writes, image loading and showing dialogs.
	 */
	private Context context;
	
	public JsonResponseHandler(Context context){
		this.context = context;
	}
	
	/**
	 * The dialog is shown first and then filled from the stored vname; handleLogin calls this
	 * last, after saving the user, so it reads the value just written.
	 */
	private void showNameDialog(Context context){
		VnameDialog vnameDialog = new VnameDialog(context);
		vnameDialog.show();
		vnameDialog.setVname(CommonDataConfig.getUserVname(context));
	}
	
	
	/**
	 * The entry under key is read as text and parsed again into its own JSONObject, so text that
	 * is not a JSON object throws JSONException and aborts parseExitGameList; each successful call
	 * appends exactly one bean.
	 */
	private void parseExitGame(List<ExitGameBean> exitGameList,String key,JSONObject exitJsonObject) throws JSONException{
		
		ExitGameBean egameBean = new ExitGameBean();
		JSONObject exitGameObject = new JSONObject(JsonObjUtils.getJsonStr(exitJsonObject, key));
		egameBean.setAppName(JsonObjUtils.getJsonStr(exitGameObject, "app_name"));
		egameBean.setCategoryName(JsonObjUtils.getJsonStr(exitGameObject, "category_name"));
		egameBean.setIconUrl(JsonObjUtils.getJsonStr(exitGameObject, "app_icon"));
		egameBean.setDownloadUrl(JsonObjUtils.getJsonStr(exitGameObject, "dow_url"));
		exitGameList.add(egameBean);
	}
	
	/**
	 * Copies the optional skin block into SkinPrefs for the login background, login logo and float
	 * logo. Each absent sub-object resets its prefs to defaults, with empty URLs and logos shown,
	 * so values from an earlier init do not survive. With no skin object at all, no pref is
	 * touched and it returns true. Any exception calls callBack.onFail with skinErrorCode and
	 * returns false, which tells handleInitResult to stop.
	 */
	private boolean applySkin(JSONObject json,final HttpCallBack callBack){
		
		try{
			
			// Used only to pre-fetch the background image; the callback logs success and does
			// nothing on failure.
			final OpenImageUtils imageUtils = new OpenImageUtils(context);
			
			OpenImageUtils.OpenImageCallback imageCallback = new  OpenImageUtils.OpenImageCallback(){

				@Override
				public void onFail(String msg) {
				}

				@Override
				public void onSuccess(Bitmap bitmap, String cacheFilePath) {
					System.out.println("图片预下载完成");
				}
				
			};
			
			JSONObject skinObject = JsonObjUtils.getJsonObj(json, "skin");
			
			if(skinObject!=null){
				
				JSONObject bgObject = JsonObjUtils.getJsonObj(skinObject, "bg_img");
				JSONObject loginlogoObject = JsonObjUtils.getJsonObj(skinObject, "login_logo");
				JSONObject floatlogoObject = JsonObjUtils.getJsonObj(skinObject, "float_logo");
				
				if(bgObject!=null){
					String bgTime = JsonObjUtils.getJsonStr(bgObject, "start_datetime");
					String bgUrl = JsonObjUtils.getJsonStr(bgObject, "bg_img");
					// An empty or missing start time is stored as an empty string rather than left
					// at its old value.
					if(!TextUtils.isEmpty(bgTime)){
						SkinPrefs.setLoginBgStartTime(context, bgTime);
					}else{
						SkinPrefs.setLoginBgStartTime(context,"");
					}
					if(!TextUtils.isEmpty(bgUrl)){
						SkinPrefs.setLoginBgUrl(context,bgUrl);
						//预下载换肤资源
						imageUtils.loadBitmap(bgUrl, imageCallback);
					}else{
						SkinPrefs.setLoginBgUrl(context,"");
					}
				}else{
					SkinPrefs.setLoginBgUrl(context,"");
					SkinPrefs.setLoginBgStartTime(context,"");
				}
				
				if(loginlogoObject!=null){
					String ifShowLoginLogo = JsonObjUtils.getJsonStr(loginlogoObject, "display");
					String loginlogoUrl = JsonObjUtils.getJsonStr(loginlogoObject, "logo");
					// The login logo is shown when display is empty or "1", so "" shows it and "0"
					// hides it.
					if(TextUtils.isEmpty(ifShowLoginLogo) || "1".equals(ifShowLoginLogo)){
						SkinPrefs.setLoginLogoDisplay(context, true);
					}else{
						SkinPrefs.setLoginLogoDisplay(context, false);
					}
					if(!TextUtils.isEmpty(loginlogoUrl)){
						SkinPrefs.setLoginLogoUrl(context, loginlogoUrl);
					}else{
						SkinPrefs.setLoginLogoUrl(context, "");
					}
				}else{
					SkinPrefs.setLoginLogoDisplay(context, true);
					SkinPrefs.setLoginLogoUrl(context, "");
				}
				
				if(floatlogoObject!=null){
					
					String floaticonUrl = JsonObjUtils.getJsonStr(floatlogoObject, "full_icon");
					String ifShowFloatLogo = JsonObjUtils.getJsonStr(floatlogoObject, "display");
					String floatLogoIconLeft = JsonObjUtils.getJsonStr(floatlogoObject, "left_icon");
					String floatLogoIconRight = JsonObjUtils.getJsonStr(floatlogoObject, "right_icon");
					
					// The float logo uses a different test: only an exact "0" hides it, and any
					// other value, including empty, shows it.
					if("0".equals(ifShowFloatLogo)){
						SkinPrefs.setFloatLogoDisplay(context, false);
					}else{
						SkinPrefs.setFloatLogoDisplay(context,true);
					}
					if(!TextUtils.isEmpty(floaticonUrl)){
						SkinPrefs.setFloatLogoIconFull(context,floaticonUrl);
					}else{
						SkinPrefs.setFloatLogoIconFull(context,"");
					}
					
					if(!TextUtils.isEmpty(floatLogoIconLeft)){
						SkinPrefs.setFloatLogoIconLeft(context,floatLogoIconLeft);
					}else{
						SkinPrefs.setFloatLogoIconLeft(context,"");
					}
					
					if(!TextUtils.isEmpty(floatLogoIconRight)){
						SkinPrefs.setFloatLogoIconRight(context,floatLogoIconRight);
					}else{
						SkinPrefs.setFloatLogoIconRight(context,"");
					}
					
				}else{
					SkinPrefs.setFloatLogoDisplay(context,true);
					SkinPrefs.setFloatLogoIconFull(context,"");
					SkinPrefs.setFloatLogoIconLeft(context,"");
					SkinPrefs.setFloatLogoIconRight(context,"");
				}
				
				// Debug dump that reads the values back from SkinPrefs after they were written.
				System.out.println("----------------------");
				System.out.println("1.       Login_bg:"+SkinPrefs.getLoginBgUrl(context));
				System.out.println("2.     Login_logo:"+SkinPrefs.getLoginLogoUrl(context));
				System.out.println("3.     Float_icon:"+SkinPrefs.getFloatLogoIconFull(context));
				System.out.println("4.Float_icon_left:"+SkinPrefs.getFloatLogoIconLeft(context));
				System.out.println("5.Float_icon_right:"+SkinPrefs.getFloatLogoIconRight(context));
				System.out.println("----------------------");
				
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			callBack.onFail(skinErrorCode, skinErrorMessage);
			return false;
		}
		return true;
	}
	
	//判断是否需要实名认证
	private boolean needsRealNameAuth(JSONObject uinfoObj){
		// Starts as true, so a missing id_card object or a parse error both count as needing
		// verification.
		boolean isNeeds = true;
		try {
			JSONObject idCardJson = JsonObjUtils.getJsonObj(uinfoObj, "id_card");
			if(idCardJson!=null){
				int idConfirm = JsonObjUtils.getJsonInt(idCardJson, "id_confirm");
				int state = JsonObjUtils.getJsonInt(idCardJson, "state");
				// Verification is needed only when id_confirm is not 1 and state is 1; for
				// example, id_confirm 0 with state 1 gives true, and id_confirm 1 gives false
				// whatever the state.
				if(idConfirm!=1 && state == 1){
					isNeeds = true;
				}else{
					isNeeds = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isNeeds;
	}
	
	//解析退出游戏列表
	public List<ExitGameBean> parseExitGameList(String response){
		
		// Stays null for an empty response, for display_type 1 or any type other than 2, and on a
		// parse error, so callers get a list only for type 2.
		List<ExitGameBean> exitGameList = null;
		
		try {
			
			if(!TextUtils.isEmpty(response)){
				
				JSONObject jsonObject = new JSONObject(response);
				
				int displayType = JsonObjUtils.getJsonInt(jsonObject, "display_type");
				
				// Type 1 means a single image and link, kept in static ReqUrls fields instead of
				// being returned.
				if(displayType == 1){
					ReqUrls.URL_EXIT_IMAGE = JsonObjUtils.getJsonStr(jsonObject, "img");
					ReqUrls.URL_EXIT_URL = JsonObjUtils.getJsonStr(jsonObject, "url");
				}else if(displayType == 2){
					// The three fixed keys are checked in order, so the list holds 0 to 3 beans;
					// an exception partway through leaves exitGameList null even if some games had
					// parsed, since it is assigned only at the end.
					List<ExitGameBean> games = new ArrayList<ExitGameBean>();
					if (jsonObject.has("app_game_1")) {
						parseExitGame(games, "app_game_1", jsonObject);
					}
					if (jsonObject.has("app_game_2")) {
						parseExitGame(games, "app_game_2", jsonObject);
					}
					if (jsonObject.has("app_game_3")) {
						parseExitGame(games, "app_game_3", jsonObject);
					}
					exitGameList = games;
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return exitGameList;
	}
	
	//处理请求结果
	public void handleResponse(String response,HttpCallBack callBack){
		// Only code 200 counts as success, and the raw response is then passed on unchanged for
		// the caller to parse. Any other code forwards the server's msg, while a missing code or
		// msg or invalid JSON becomes parseErrorCode.
		try {
			JSONObject responseObj = new JSONObject(response);
			int code = responseObj.getInt("code");
			if(code == 200){
				callBack.onSuccess(response);
			}else{
				String msg = responseObj.getString("msg");
				callBack.onFail(code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFail(parseErrorCode, parseErrorMessage);
		}
	}
	
	//解析用户名
	public void parseVname(String response,ResultCallback resultCallback){
		// The data field is taken as the name itself; with a null callback the response is still
		// parsed but nothing is reported.
		try {
			JSONObject responseObj = new JSONObject(response);
			String vname = JsonObjUtils.getJsonStr(responseObj, "data");
			if(resultCallback!=null){
				Bundle bundle = new Bundle();
				bundle.putString("vname", vname);
				resultCallback.onSuccess(bundle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(resultCallback!=null){
				resultCallback.onFail("获取用户名时发生错误");
			}
		}
	}
	
	//解析登录结果
	public void handleLogin(String response,String pwd,Boolean isVisitor,ResultCallback resultCallback){
		// Order matters: user fields are stored in CommonDataConfig first, then read back to build
		// the saved account and the result bundle, and the name dialog comes last.
		try { 
			JSONObject responseJson = new JSONObject(response);
			JSONObject data = JsonObjUtils.getJsonObj(responseJson, "data");
			// uinfo arrives encrypted and must be decrypted by WebActionHelper before it can be
			// parsed as JSON.
			String encryptedUinfo = JsonObjUtils.getJsonStr(data, "uinfo");
			String uinfo = new WebActionHelper(context).decryptUrlSafe(encryptedUinfo);
			
			// uinfo carries passwords, so its content is not logged
			SdkLog.warn("[uinfo] decrypted");
			
			JSONObject uinfoJson = new JSONObject(uinfo);
			
			// The presence of mpwd marks a visitor account, whose vname serves as both user name
			// and display name and whose mpwd becomes the stored password.
			if(uinfoJson.has("mpwd")){  //游客账号
				
				CommonDataConfig.setUserId(context, JsonObjUtils.getJsonStr(uinfoJson, "uid"));
				CommonDataConfig.setUserName(context, JsonObjUtils.getJsonStr(uinfoJson, "vname"));
				CommonDataConfig.setUserVname(context, JsonObjUtils.getJsonStr(uinfoJson, "vname"));
				CommonDataConfig.setUserPassword(context, JsonObjUtils.getJsonStr(uinfoJson, "mpwd"));
				CommonDataConfig.setUserIsVisitor(context, true);
				
			}else{ //普通账号
				
				CommonDataConfig.setUserId(context, JsonObjUtils.getJsonStr(uinfoJson, "uid"));
				CommonDataConfig.setUserName(context, JsonObjUtils.getJsonStr(uinfoJson, "uname"));
				CommonDataConfig.setUserVname(context, JsonObjUtils.getJsonStr(uinfoJson, "vname"));
				// A password typed by the user takes precedence over the pwd returned in uinfo.
				if(!TextUtils.isEmpty(pwd)){
					CommonDataConfig.setUserPassword(context,pwd);
				}else{
					CommonDataConfig.setUserPassword(context, JsonObjUtils.getJsonStr(uinfoJson, "pwd"));
				}
				
				// For a normal account the visitor flag comes from the isVisitor argument, not
				// from uinfo.
				if(isVisitor){
					CommonDataConfig.setUserIsVisitor(context,true);
				}else{
					CommonDataConfig.setUserIsVisitor(context,false);
				}
			}
			
			CommonDataConfig.setUserToken(context, JsonObjUtils.getJsonStr(data, "access_token"));
			
			// Float window settings are static fields on FloatStateChecker, so they last for the
			// process and change only when a login response carries float_icon.
			if (data.has("float_icon")) {
				JSONObject floatIconObj = JsonObjUtils.getJsonObj(data, "float_icon");
				JSONObject floatExt1Obj = JsonObjUtils.getJsonObj(floatIconObj, "ext1");
				JSONObject floatExt2Obj = JsonObjUtils.getJsonObj(floatIconObj, "ext2");
				
				//设置悬浮球相关状态
				if(!floatIconObj.has("uc_display")){  /*处理悬浮球用户中心状态*/
					// An absent uc_display defaults to 1, while the other flags are read as given.
					FloatStateChecker.ucDisplay = 1;
				}else{
					FloatStateChecker.ucDisplay = JsonObjUtils.getJsonInt(floatIconObj, "uc_display");
				}
				
				FloatStateChecker.ltDisplay = JsonObjUtils.getJsonInt(floatIconObj, "lt_display");
				FloatStateChecker.gfDisplay = JsonObjUtils.getJsonInt(floatIconObj, "gf_display");
				FloatStateChecker.kfDisplay = JsonObjUtils.getJsonInt(floatIconObj, "kf_display");
				FloatStateChecker.ext1Display = JsonObjUtils.getJsonInt(floatExt1Obj, "ext1_display");
				FloatStateChecker.ext1Icon = JsonObjUtils.getJsonStr(floatExt1Obj, "ext1_icon");
				FloatStateChecker.ext1Url = JsonObjUtils.getJsonStr(floatExt1Obj, "ext1_url");
				FloatStateChecker.ext2Display = JsonObjUtils.getJsonInt(floatExt2Obj, "ext2_display");
				FloatStateChecker.ext2Icon = JsonObjUtils.getJsonStr(floatExt2Obj, "ext2_icon");
				FloatStateChecker.ext2Url = JsonObjUtils.getJsonStr(floatExt2Obj, "ext2_url");
			}
			
			// The account is built from the values just stored, and the save path follows
			// isVisitor, even when uinfo contained mpwd.
			UserInfoBean userInfoBean = new UserInfoBean();
			userInfoBean.setUname(CommonDataConfig.getUserName(context));
			userInfoBean.setVname(CommonDataConfig.getUserVname(context));
			userInfoBean.setPwd(CommonDataConfig.getUserPassword(context));
			
			AccountStore accountStore = new AccountStore(context);
			
			if(isVisitor){
				userInfoBean.setVisitor(true);
				accountStore.saveVisitorAccount(context, userInfoBean);
			}else{
				userInfoBean.setVisitor(false);
				accountStore.saveAccount(context, userInfoBean);
			}
			SdkLog.warn("[保存帐号]" + CommonDataConfig.getUserName(context));
			
			// A server dialog with state "2" cannot be closed by touching outside it; any other
			// state, including empty, allows that.
			if (data.has("dialog")) {
				JSONObject dialogObj = JsonObjUtils.getJsonObj(data, "dialog");
				if (dialogObj != null) {
					String url = JsonObjUtils.getJsonStr(dialogObj, "url");
					boolean canceledOnTouchOutside = false;
					String state = JsonObjUtils.getJsonStr(dialogObj, "state");
					if (!"2".equals(state)) {
						canceledOnTouchOutside = true;
					}
					PublicUtils.showMediaDialog(context, url, canceledOnTouchOutside, true, null);
				}
			}
			
			String gameId = "";
			if(data.has("app_active")){
				gameId = JsonObjUtils.getJsonStr(data, "app_active");
			}
			
			if(resultCallback!=null){
				
				// The real-name page opens before the result is delivered, and only when a
				// callback exists; an empty certification URL is only logged.
				if(uinfoJson!=null && needsRealNameAuth(uinfoJson)){
					SdkLog.debug("弹出实名注册页面");
					if(!TextUtils.isEmpty(ReqUrls.WEB_USER_CERTIFICATION)){
						PublicUtils.showMediaDialog(context, ReqUrls.WEB_USER_CERTIFICATION, false, true, null);
					}else{
						SdkLog.debug("弹出实名注册页面,地址不存在");
					}
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("uid", CommonDataConfig.getUserId(context));
				bundle.putString("uname", CommonDataConfig.getUserName(context));
				bundle.putString("vname", CommonDataConfig.getUserVname(context));
				bundle.putString("token", CommonDataConfig.getUserToken(context));
				bundle.putString("app_active",gameId);
				
				// The raw response is parsed again to read is_reg at the top level; the flag goes
				// into the bundle only when true, so callers see it absent rather than false.
				JSONObject responseObj = new JSONObject(response);
				boolean isReg = JsonObjUtils.getJsonBoolean(responseObj,"is_reg");
				if(isReg){
					bundle.putBoolean("is_reg", isReg);
				}
				
				resultCallback.onSuccess(bundle);
				// Runs after onSuccess, so the callback has run before the name dialog is built.
				showNameDialog(context);

			}
			
		} catch(JSONException e){
			e.printStackTrace();
			resultCallback.onFail(loginErrorMessage);
		}
	}
	
	//处理初始化结果
	public void handleInitResult(String response,HttpCallBack callBack){
		// Steps run in order: exit-dialog data, web and API endpoint lists, skin, then scroll
		// message. Anything stored before a failure stays stored. A failing applySkin has already
		// called onFail, so the early return avoids a second callback, and any other exception
		// reports initErrorCode.
		try {
			
			JSONObject responseObj = new JSONObject(response);
			
			//退出游戏Json数据
			JSONObject dialogJson = JsonObjUtils.getJsonObj(responseObj, "dialog");
			
			if(dialogJson!=null){
				JSONObject logoutJson = JsonObjUtils.getJsonObj(dialogJson, "logout");
				if(logoutJson!=null){
					// Stored as JSON text in SkinPrefs; when logout is absent the previously
					// stored value is kept.
					SkinPrefs.setExitGameData(context,logoutJson.toString());
				}
			}
			
			//其他接口地址处理
			String webPageUrl = JsonObjUtils.getJsonStr(responseObj, "web_page");
			// Only null is filtered here, so an empty string still reaches ReqUrls.
			if(webPageUrl!=null){
				ReqUrls.initWebpages(webPageUrl);
			}
			String apiUrl = JsonObjUtils.getJsonStr(responseObj, "api");
			if(apiUrl!=null){
				ReqUrls.initApis(apiUrl);
			}
			
			//处理换肤Json数据
			if(!applySkin(responseObj,callBack)){
				return;
			}
			
			//处理滚动消息
			JSONObject scrollMsgJson = JsonObjUtils.getJsonObj(responseObj, "top_scroll");
			
			if(scrollMsgJson!=null){
				String msgText = JsonObjUtils.getJsonStr(scrollMsgJson, "title");
				String msgUrl = JsonObjUtils.getJsonStr(scrollMsgJson, "url");
				// An empty title or URL leaves the previously saved value in place, unlike the
				// skin fields, which are reset.
				if(!TextUtils.isEmpty(msgText)){
					//保存滚动消息文本
					SkinPrefs.setScrollMessageText(context, msgText);
				}
				if(!TextUtils.isEmpty(msgUrl)){
					//保存滚动消息URL
					SkinPrefs.setScrollMessageUrl(context, msgUrl);
				}
			}
			
			// The success payload is a fixed message, not data; results are read from SkinPrefs
			// and ReqUrls.
			callBack.onSuccess("初始化完成");
			
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFail(initErrorCode, initErrorMessage);
		}
	}

	//解析支付结果
	public void parsePayResult(String response,ResultCallback resultCallback){
		// Each of the three fields defaults to an empty string when absent, so a delivered bundle
		// has all of no, url and ext.
		try {
			JSONObject responseObj = new JSONObject(response);
			JSONObject data = JsonObjUtils.getJsonObj(responseObj, "data");
			String no = "";
			String url ="";
			String ext = "";
			
			if(data.has("r_order_no")){
				no = JsonObjUtils.getJsonStr(data, "r_order_no");
			}
			if(data.has("paycenter_url")){
				url = JsonObjUtils.getJsonStr(data, "paycenter_url");
			}
			if(data.has("m_ext")){
				ext = JsonObjUtils.getJsonStr(data, "m_ext");
			}
			
			if(resultCallback!=null){
				Bundle bundle = new Bundle();
				bundle.putString("no", no);
				bundle.putString("url", url);
				bundle.putString("ext", ext);
				resultCallback.onSuccess(bundle);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			resultCallback.onFail("支付时发生错误");
		}
	}
	
	//处理悬浮窗消息提示信息
	public void parseFloatDisplay(String response,ResultCallback resultCallback){
		// For each of six float menu entries the bundle gets a display flag and a time string, and
		// an absent entry yields false with time "1". For example, data holding only uc_display
		// with display true and time "30" gives uc_display true and uc_display_time "30", and
		// every other entry false with "1".
		try {
			JSONObject responseObj = new JSONObject(response);
			JSONObject dataObject = JsonObjUtils.getJsonObj(responseObj, "data");
			JSONObject ucdObject = JsonObjUtils.getJsonObj(dataObject, "uc_display");
			JSONObject gfdObject = JsonObjUtils.getJsonObj(dataObject, "gf_display");
			JSONObject ltdObject = JsonObjUtils.getJsonObj(dataObject, "lt_display");
			JSONObject kfdObject = JsonObjUtils.getJsonObj(dataObject, "kf_display");
			JSONObject ext1dObject = JsonObjUtils.getJsonObj(dataObject, "ext1_display");
			JSONObject ext2dObject = JsonObjUtils.getJsonObj(dataObject, "ext2_display");
			Bundle bundle = new Bundle();
			if(ucdObject!=null){
				bundle.putBoolean("uc_display", JsonObjUtils.getJsonBoolean(ucdObject, "display"));
				bundle.putString("uc_display_time", JsonObjUtils.getJsonStr(ucdObject, "time"));
			} else {
				bundle.putBoolean("uc_display", false);
				bundle.putString("uc_display_time", "1");
			}
			
			if(gfdObject!=null){
				bundle.putBoolean("gf_display", JsonObjUtils.getJsonBoolean(gfdObject, "display"));
				bundle.putString("gf_display_time", JsonObjUtils.getJsonStr(gfdObject, "time"));
			} else {
				bundle.putBoolean("gf_display", false);
				bundle.putString("gf_display_time", "1");
			}
			
			if(ltdObject!=null){
				bundle.putBoolean("lt_display", JsonObjUtils.getJsonBoolean(ltdObject, "display"));
				bundle.putString("lt_display_time", JsonObjUtils.getJsonStr(ltdObject, "time"));  
			} else {
				bundle.putBoolean("lt_display", false);
				bundle.putString("lt_display_time", "1");
			}
			
			if(kfdObject!=null){
				bundle.putBoolean("kf_display", JsonObjUtils.getJsonBoolean(kfdObject, "display"));
				bundle.putString("kf_display_time", JsonObjUtils.getJsonStr(kfdObject, "time"));  
			} else {
				bundle.putBoolean("kf_display", false);
				bundle.putString("kf_display_time", "1");
			}
			
			if(ext1dObject!=null){
				bundle.putBoolean("ext1_display", JsonObjUtils.getJsonBoolean(ext1dObject, "display"));
				bundle.putString("ext1_display_time", JsonObjUtils.getJsonStr(ext1dObject, "time"));  
			} else {
				bundle.putBoolean("ext1_display", false);
				bundle.putString("ext1_display_time", "1");
			}
			
			if(ext2dObject!=null){
				bundle.putBoolean("ext2_display", JsonObjUtils.getJsonBoolean(ext2dObject, "display"));
				bundle.putString("ext2_display_time", JsonObjUtils.getJsonStr(ext2dObject, "time"));  
			} else {
				bundle.putBoolean("ext2_display", false);
				bundle.putString("ext2_display_time", "1");
			}
			if(resultCallback!=null){
				resultCallback.onSuccess(bundle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			resultCallback.onFail("悬浮窗消息提示JSON解析时发生错误");
		}
	}
}
