/*
 * Mirrors MsdkInterface one-to-one with m-prefixed names, where doExitGame becomes mExitGame and
 * doInit becomes mInit. Every parameter list matches, except for init.
 */
package com.dalterio.msdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The hooks a platform (a PlatformCore subclass) fills in for the "M" path.
 */
public interface MsdkMInterface {

	/**
	 * Takes only the Context; doInit's game key and result callback have no counterpart here.
	 */
	void mInit(Context context);

	void mCallExtendsAPI(Bundle msg);

	void mExitGame(Context context);

	void mOnActivityResult(int requestCode, int resultCode, Intent data);

	void mOnConfigurationChanged(Configuration newConfig);

	void mOnDestroy();

	void mOnNewIntent(Intent intent);

	void mOnPause();

	void mOnRestart();

	void mOnResume();

	void mOnStart();

	void mOnStop();

	void mRoleCreate(HashMap<String, String> infos);

	void mRoleEnterGame(HashMap<String, String> infos);

	void mRoleUpdate(HashMap<String, String> infos);

	void mRoleUpgrade(HashMap<String, String> infos);

	void mSubmitExtendsInfo(String type, HashMap<String, String> infos);

	void mUserLogin(Context context);

	void mUserPay(Context context, HashMap<String, String> paramMap);

	void mUserSwitch(Context context);
}
