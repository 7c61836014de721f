/*
 * Wraps the key-value helpers inherited from CommonDataConfig with fixed keys and defaults for a
 * push-delay switch, a delay time, and new-login and new-pay flags. It also exposes generic string
 * and boolean accessors under caller-chosen keys. Each setter writes under the same key its reader
 * uses, so values round-trip through the base class's store.
 */
package com.dalterio.msdk.model;

import android.content.Context;

import com.dalterio.sdk.core.model.CommonDataConfig;

/**
 * 推送延时 配置
 */
public class PushDelayConfig extends CommonDataConfig {
	/**
	 * The generic accessors can also reach these keys, but with their own defaults.
	 */
	public static final String PUSH_DELAY_STATE = "push_delay_state";
	public static final String PUSH_DELAY_TIME = "push_delay_time";
	public static final String IS_NEW_PAY = "isnewpay";
	public static final String IS_NEW_LOGIN = "isnewlogin";
	
	/**
	 * 设置延迟时间
	 */
	public static void setPushDelayTime(Context ctx,long time){
		setLongData(ctx,PUSH_DELAY_TIME,time);
	}
	
	/**
	 * 保存String数据
	 */
	public static void saveStringPref(Context ctx,String key,String value){
		setStringData(ctx,key,value);
	}
	
	/**
	 * 保存boolean数据
	 */
	public static void saveBooleanPref(Context ctx,String key,boolean value){
		setBooleanData(ctx,key,value);
	}
	
	/**
	 * 设置是否开启推送延迟
	 */
	public static void setPushDelayEnabled(Context ctx,boolean b){
		setBooleanData(ctx,PUSH_DELAY_STATE,b);
	}
	
	/**
	 * 是否开启推送延迟，默认开启
	 */
	public static boolean isPushDelayEnabled(Context ctx) {
		// Returns true when nothing is stored; readBooleanPref on the same unset key would return
		// false.
		return getBooleanData(ctx,PUSH_DELAY_STATE,true);
	}
	
	public static boolean readBooleanPref(Context ctx,String key){
		return getBooleanData(ctx,key,false);
	}
	
	// 默认6小时
	public static long getPushDelayTime(Context ctx) {
		// The default 6*60*60*1000 = 21,600,000, six hours in milliseconds. It is computed in int,
		// fits, and is widened to long.
		return getLongData(ctx,PUSH_DELAY_TIME,6*60*60*1000);
	}
	
	/**
	 * 读取String数据
	 */
	public static String readStringPref(Context ctx,String key){
		// A missing key yields "", not null.
		return getStringData(ctx,key,"");
	}
	
	/**
	 * 添加用户登录标识
	 */
	public static void setNewLogin(Context ctx,boolean b){
		setBooleanData(ctx,IS_NEW_LOGIN,b);
	}
	
	/**
	 * 添加用户支付标识
	 */
	public static void setNewPay(Context ctx,boolean b){
		setBooleanData(ctx,IS_NEW_PAY,b);
	}
	
	/**
	 * 读取用户登录标识
	 */
	public static boolean isNewLogin(Context ctx){
		// Stays false until setNewLogin(ctx, true) has been called.
		return getBooleanData(ctx,IS_NEW_LOGIN,false);
	}
	
	/**
	 * 读取用户支付标识
	 */
	public static boolean isNewPay(Context ctx){
		return getBooleanData(ctx,IS_NEW_PAY,false);
	}
}
