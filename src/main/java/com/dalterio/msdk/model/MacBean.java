/*
 * Holds SDK configuration built from a Properties source. inflactBean is the entry point. For each
 * key it substitutes a default when the key is missing or empty. It parses numeric keys with
 * Integer.parseInt, passes the five m-prefixed identifiers through unzip, and stores the other
 * strings as read. The public fields can also be read or written directly or through the plain
 * accessors, and toString prints every field.
 */
package com.dalterio.msdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalterio.msdk.utils.MPublicUtil;

import java.util.Properties;

/**
 * Properties配置的数据
 */
public class MacBean {
	/**
	 * These numeric initializers equal the fallbacks inflactBean uses for missing keys, so a bean
	 * made with new and one inflated from empty properties agree on them.
	 */
	public int sdk=100;
	/**
	 * Filled from the property key "sjoys_id", not from a key named sdkId.
	 */
	public int sdkId=0;
	public int showSplash=1;
	public int showExit=1;
	public int pushDelay=1;
	public int debug=0;
	// 以下字段读取时需经unzip还原
	public String mAppId="";
	public String mAppKey="";
	public String mPayId="";
	public String mPayKey="";
	public String mRefer="";
	/**
	 * String fields without initializers stay null on a bean made with new, whereas inflactBean
	 * sets each of them to "" when its key is missing or empty.
	 */
	public String gameId;
	public String gameName;
	/**
	 * Defaults to 10 both here and in inflactBean when gameRate is absent or empty.
	 */
	public int gameRate=10;
	public int gameLand=1;
	public int gameFinal=1;
	public String extra1;
	public String extra2;
	public String extra3;
	public String extra4;
	public String extra5;
	public String extra6;
	public String extra7;
	public String extra8;
	public String extra9;
	public String extra10;
	
	/**
	 * 根据Properties信息转化，prop为null时返回null
	 */
    public static MacBean inflactBean(Context ctx,Properties prop){
        // Stays null only when prop is null; every non-null prop produces a bean, even one with no
        // keys, whose fields then all hold defaults.
        MacBean mac = null;
        if (prop != null) {
            mac = new MacBean();
            // Each integer key follows one pattern: a missing or empty value gives the default,
            // otherwise Integer.parseInt. For example, sdk absent gives 100 and sdk="205" gives
            // 205, while sdk="abc" or " 5" throws NumberFormatException. That exception is not
            // caught and leaves the method, so no bean is returned.
            mac.setSdk(TextUtils.isEmpty(prop.getProperty("sdk"))?100:Integer.parseInt(prop.getProperty("sdk")));
            mac.setDebug(TextUtils.isEmpty(prop.getProperty("debug"))?0:Integer.parseInt(prop.getProperty("debug")));
            // Reads the key "sjoys_id" into sdkId, defaulting to 0.
            mac.setSdkId(TextUtils.isEmpty(prop.getProperty("sjoys_id"))?0:Integer.parseInt(prop.getProperty("sjoys_id")));
            mac.setShowSplash(TextUtils.isEmpty(prop.getProperty("showSplash"))?1: Integer.parseInt(prop.getProperty("showSplash")));
			mac.setShowExit(TextUtils.isEmpty(prop.getProperty("showExit"))?1: Integer.parseInt(prop.getProperty("showExit")));
			mac.setPushDelay(TextUtils.isEmpty(prop.getProperty("pushDelay"))?1: Integer.parseInt(prop.getProperty("pushDelay")));
            // Only mAppId, mAppKey, mPayId, mPayKey and mRefer go through unzip. The emptiness
            // check runs first, so unzip never receives null or "".
            mac.setmAppId(TextUtils.isEmpty(prop.getProperty("mAppId"))?"":unzip(ctx,prop.getProperty("mAppId")));
            mac.setmAppKey(TextUtils.isEmpty(prop.getProperty("mAppKey"))?"":unzip(ctx,prop.getProperty("mAppKey")));
            mac.setmPayId(TextUtils.isEmpty(prop.getProperty("mPayId"))?"":unzip(ctx,prop.getProperty("mPayId")));
            mac.setmPayKey(TextUtils.isEmpty(prop.getProperty("mPayKey"))?"":unzip(ctx,prop.getProperty("mPayKey")));
            mac.setmRefer(TextUtils.isEmpty(prop.getProperty("mRefer"))?"":unzip(ctx,prop.getProperty("mRefer")));
            // From here on, string keys are copied exactly as read, with "" substituted when
            // missing or empty.
            mac.setGameId(TextUtils.isEmpty(prop.getProperty("gameId"))?"":prop.getProperty("gameId"));
            mac.setGameName(TextUtils.isEmpty(prop.getProperty("gameName"))?"":prop.getProperty("gameName"));
            // gameRate, gameLand and gameFinal fall back to 10, 1 and 1, matching their field
            // initializers.
            mac.setGameRate(TextUtils.isEmpty(prop.getProperty("gameRate"))?10:Integer.parseInt(prop.getProperty("gameRate")));
            mac.setGameLand(TextUtils.isEmpty(prop.getProperty("gameLand"))?1:Integer.parseInt(prop.getProperty("gameLand")));
            mac.setGameFinal(TextUtils.isEmpty(prop.getProperty("gameFinal"))?1:Integer.parseInt(prop.getProperty("gameFinal")));
            mac.setExtra1(TextUtils.isEmpty(prop.getProperty("extra1"))?"":prop.getProperty("extra1"));
            mac.setExtra2(TextUtils.isEmpty(prop.getProperty("extra2"))?"":prop.getProperty("extra2"));
            mac.setExtra3(TextUtils.isEmpty(prop.getProperty("extra3"))?"":prop.getProperty("extra3"));
            mac.setExtra4(TextUtils.isEmpty(prop.getProperty("extra4"))?"":prop.getProperty("extra4"));
            mac.setExtra5(TextUtils.isEmpty(prop.getProperty("extra5"))?"":prop.getProperty("extra5"));
            mac.setExtra6(TextUtils.isEmpty(prop.getProperty("extra6"))?"":prop.getProperty("extra6"));
            mac.setExtra7(TextUtils.isEmpty(prop.getProperty("extra7"))?"":prop.getProperty("extra7"));
            mac.setExtra8(TextUtils.isEmpty(prop.getProperty("extra8"))?"":prop.getProperty("extra8"));
            mac.setExtra9(TextUtils.isEmpty(prop.getProperty("extra9"))?"":prop.getProperty("extra9"));
            mac.setExtra10(TextUtils.isEmpty(prop.getProperty("extra10"))?"":prop.getProperty("extra10"));
        } else {
            // Logged at warn level under tag "msdk_m". The caller receives null and must check for
            // it before using the bean.
            Log.w("msdk_m", "macbean is null");
        }
        return mac;
    }

	/**
	 * 通过MPublicUtil.unZipString还原字符串
	 */
	public static String unzip(Context context,String str){
		// Delegates to MPublicUtil.unZipString with the context and a fixed third argument and
		// returns its result unchanged, so behaviour on bad input comes entirely from that helper.
		return MPublicUtil.unZipString(context,str,"www.sdkvendor.example");
	}

	public int getDebug() {
		return debug;
	}

	public String getExtra1() {
		return extra1;
	}

	public String getExtra10() {
		return extra10;
	}

	public String getExtra2() {
		return extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public String getExtra4() {
		return extra4;
	}

	public String getExtra5() {
		return extra5;
	}

	public String getExtra6() {
		return extra6;
	}

	public String getExtra7() {
		return extra7;
	}

	public String getExtra8() {
		return extra8;
	}

	public String getExtra9() {
		return extra9;
	}

	public int getGameFinal() {
		return gameFinal;
	}

	public String getGameId() {
		return gameId;
	}

	public int getGameLand() {
		return gameLand;
	}

	public String getGameName() {
		return gameName;
	}

	public int getGameRate() {
		return gameRate;
	}

	public int getPushDelay() {
		return pushDelay;
	}

	public int getSdk() {
		return sdk;
	}

	public int getSdkId() {
		return sdkId;
	}

	public int getShowExit() {
		return showExit;
	}

	public int getShowSplash() {
		return showSplash;
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public String getmPayId() {
		return mPayId;
	}

	public String getmPayKey() {
		return mPayKey;
	}

	public String getmRefer() {
		return mRefer;
	}

	/**
	 * Setters store values without validation; inflactBean calls one setter per property key.
	 */
	public void setDebug(int debug) {
		this.debug = debug;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public void setExtra10(String extra10) {
		this.extra10 = extra10;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}

	public void setExtra5(String extra5) {
		this.extra5 = extra5;
	}

	public void setExtra6(String extra6) {
		this.extra6 = extra6;
	}

	public void setExtra7(String extra7) {
		this.extra7 = extra7;
	}

	public void setExtra8(String extra8) {
		this.extra8 = extra8;
	}

	public void setExtra9(String extra9) {
		this.extra9 = extra9;
	}

	public void setGameFinal(int gameFinal) {
		this.gameFinal = gameFinal;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameLand(int gameLand) {
		this.gameLand = gameLand;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameRate(int gameRate) {
		this.gameRate = gameRate;
	}

	public void setPushDelay(int pushDelay) {
		this.pushDelay = pushDelay;
	}

	public void setSdk(int sdk) {
		this.sdk = sdk;
	}

	public void setSdkId(int sdkId) {
		this.sdkId = sdkId;
	}

	public void setShowExit(int showExit) {
		this.showExit = showExit;
	}

	public void setShowSplash(int showSplash) {
		this.showSplash = showSplash;
	}

	public void setmAppId(String mAppId) {
		this.mAppId = mAppId;
	}

	public void setmAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}

	public void setmPayId(String mPayId) {
		this.mPayId = mPayId;
	}

	public void setmPayKey(String mPayKey) {
		this.mPayKey = mPayKey;
	}

	public void setmRefer(String mRefer) {
		this.mRefer = mRefer;
	}

	@Override
	public String toString() {
		// Includes every field, the restored m-prefixed values among them, in declaration order.
		return "MacBean [sdk=" + sdk + ", sdkId=" + sdkId + ", showSplash="
				+ showSplash + ", showExit=" + showExit + ", pushDelay="
				+ pushDelay + ", mAppId=" + mAppId + ", mAppKey=" + mAppKey
				+ ", mPayId=" + mPayId + ", mPayKey=" + mPayKey + ", mRefer="
				+ mRefer + ", gameId=" + gameId + ", gameName=" + gameName
				+ ", gameRate=" + gameRate + ", gameLand=" + gameLand
				+ ", gameFinal=" + gameFinal + ", extra1=" + extra1
				+ ", extra2=" + extra2 + ", extra3=" + extra3 + ", extra4="
				+ extra4 + ", extra5=" + extra5 + ", extra6=" + extra6
				+ ", extra7=" + extra7 + ", extra8=" + extra8 + ", extra9="
				+ extra9 + ", extra10=" + extra10 + "]";
	}
	
	
}
