/*
 * Facade the game calls: every MsdkInterface method here forwards unchanged to one MsdkManager
 * made in the constructor, and that manager holds all SDK state. Two extra methods skip the
 * manager. getAppConfig reads the app config straight from MAppConfig. openSdkCustomerService
 * opens the customer-service URL held in HttpConfig.
 */
package com.dalterio.msdk.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.http.HttpConfig;
import com.dalterio.msdk.interfaces.MsdkInterface;
import com.dalterio.msdk.model.MAppConfig;
import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.msdk.utils.CustomerServiceOpener;
import com.dalterio.msdk.utils.MCommonUtil;

import java.util.HashMap;

public class MsdkCore implements MsdkInterface {

	/**
	 * Owns all init, login and platform state, so lifecycle and action calls must reach the same
	 * MsdkCore whose doInit was called.
	 */
	public MsdkManager manager;

	public MsdkCore(){
		this.manager = new MsdkManager();
	}

	@Override
	public void callExtendsAPI(Bundle msg) {
		manager.callExtendsAPI(msg);
	}

	@Override
	public void doExitGame(Context context) {
		manager.doExitGame(context);
	}

	@Override
	public void doInit(Context context, String gameKey,SJoyMsdkCallback callback) {
		// Must come before the other calls, because it sets the manager's context, callback,
		// configs and HTTP clients that later calls read.
		manager.doInit(context,gameKey,callback);
	}

	/**
	 * Rebuilds the config through MAppConfig.initConfig on each call instead of reusing the copy
	 * the manager loaded.
	 */
	public AppBean getAppConfig(Context context) {

		return MAppConfig.initConfig(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		manager.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		manager.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		manager.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		manager.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		manager.onPause();
	}

	@Override
	public void onRestart() {
		manager.onRestart();
	}

	@Override
	public void onResume() {
		manager.onResume();
	}

	@Override
	public void onStart() {
		manager.onStart();
	}

	@Override
	public void onStop() {
		manager.onStop();
	}

	public void openSdkCustomerService(Context context) {
		String url = HttpConfig.customerServiceUrl;
		// TextUtils.isEmpty covers both a null and an empty URL; either way a short toast with the
		// sjoy_tips_url_not_exit string shows and nothing opens.
		if (TextUtils.isEmpty(url)){
			Toast.makeText(context, MCommonUtil.getStringByName("sjoy_tips_url_not_exit", context),Toast.LENGTH_SHORT).show();
			return;
		}
		CustomerServiceOpener c = new CustomerServiceOpener();
		c.open(context,url);
	}

	@Override
	public void roleCreate(HashMap<String, String> infos) {
		manager.roleCreate(infos);
	}

	@Override
	public void roleEnterGame(HashMap<String, String> infos) {
		manager.roleEnterGame(infos);
	}

	@Override
	public void roleUpdate(HashMap<String, String> infos) {
		manager.roleUpdate(infos);
	}

	@Override
	public void roleUpgrade(HashMap<String, String> infos) {
		manager.roleUpgrade(infos);
	}


	@Override
	public void submitExtendsInfo(String type, HashMap<String, String> infos) {
		manager.submitExtendsInfo(type,infos);
	}

	@Override
	public void userLogin(Context context) {
		manager.userLogin(context);
	}


	@Override
	public void userPay(Context context, HashMap<String, String> paramMap) {
		manager.userPay(context, paramMap);
	}

	@Override
	public void userSwitch(Context context) {
		manager.userSwitch(context);
	}
}
