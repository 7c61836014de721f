/*
 * Platform side of the SDK: it extends BaseSdkCore and exposes getters and setters over inherited
 * fields for the context, game callback, core singleton, config, pay data, money-input flag and
 * role infos. doInit registers this object with setPlatform before running the base init. Every
 * m-prefixed MsdkMInterface hook has an empty body.
 */
package com.dalterio.msdk.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.interfaces.MsdkMInterface;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.sdk.app.SJoySdkCore;

import java.util.HashMap;

/**
 * 用于给平台接收msdk的回调消息
 */

public class PlatformCore extends BaseSdkCore implements MsdkMInterface {


	public Context getPlatformContext() {
		return context;
	}

	public void setPlatformContext(Context context) {
		this.context = context;
	}

	public SJoyMsdkCallback getPlatformCallBack() {
		return sdkCallback;
	}

	public void setPlatformCallBack(SJoyMsdkCallback callback) {
		this.sdkCallback = callback;
	}

	public SJoySdkCore getPlatformSingle() {
		return sdkCore;
	}

	/**
	 * MsdkManager.initPlatform sets this before calling doInit, so the config is in place during
	 * init.
	 */
	public void setPlatformConfig(MacBean bean) {
		this.config = bean;
	}

	/**
	 * The pay data string is stored in the inherited appKey field, and getPlatformPayData reads
	 * that same field.
	 */
	public void setPlatformPayData(String payData) {
		this.appKey = payData;
	}

	public MacBean getPlatformConfig() {
		return config;
	}

	public String getPlatformPayData() {
		return appKey;
	}

	/**
	 * Backed by the inherited showMoneySelect flag.
	 */
	public boolean isNeedInputMoney() {
		return showMoneySelect;
	}


	public void setNeedInputMoney(boolean isShow) {
		this.showMoneySelect = isShow;
	}

	/**
	 * Returns the stored map itself, so changes the caller makes show up here.
	 */
	public HashMap<String, String> getRoleInfos() {
		return roleInfos;
	}

	public void setRoleInfos(HashMap<String, String> roleInfos) {
		this.roleInfos = roleInfos;
	}


	/**
	 * Empty, as are all the m-prefixed hooks that follow.
	 */
	@Override
	public void mInit(Context context) {

	}

	@Override
	public void doInit(Context context, String gameCode,SJoyMsdkCallback callback) {
		// Registration happens before super.doInit, so it already exists during the base init.
		setPlatform(this);
		super.doInit(context, gameCode,callback);
	}

	@Override
	public void mCallExtendsAPI(Bundle msg) {

	}

	@Override
	public void mExitGame(Context context) {

	}

	@Override
	public void mOnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void mOnConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void mOnDestroy() {

	}

	@Override
	public void mOnNewIntent(Intent intent) {

	}

	@Override
	public void mOnPause() {

	}

	@Override
	public void mOnRestart() {

	}

	@Override
	public void mOnResume() {

	}

	@Override
	public void mOnStart() {

	}

	@Override
	public void mOnStop() {

	}

	@Override
	public void mRoleCreate(HashMap<String, String> infos) {

	}

	@Override
	public void mRoleEnterGame(HashMap<String, String> infos) {

	}

	@Override
	public void mRoleUpdate(HashMap<String, String> infos) {

	}

	@Override
	public void mRoleUpgrade(HashMap<String, String> infos) {

	}


	@Override
	public void mSubmitExtendsInfo(String type, HashMap<String, String> infos) {

	}

	@Override
	public void mUserLogin(Context context) {

	}


	@Override
	public void mUserPay(Context context, HashMap<String, String> paramMap) {

	}

	@Override
	public void mUserSwitch(Context context) {

	}
}
