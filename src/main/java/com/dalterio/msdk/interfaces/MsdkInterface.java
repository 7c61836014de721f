/*
 * Only doInit takes a callback, an SJoyMsdkCallback. No other method here returns a value or takes
 * a callback. Account, pay and exit calls take a Context, while the role, extension and lifecycle
 * calls do not.
 */
package com.dalterio.msdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalterio.msdk.SJoyMsdkCallback;

import java.util.HashMap;

/**
 * The msdk's game-facing calls: init, account, pay, role data, exit and the activity lifecycle.
 */
public interface MsdkInterface {

	void callExtendsAPI(Bundle msg);

	void doExitGame(Context context);

	void doInit(Context context, String gameKey, SJoyMsdkCallback callback);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onRestart();

	void onResume();

	void onStart();

	void onStop();

	/**
	 * Each role method reports one role event, with the game's role fields in a string map.
	 */
	void roleCreate(HashMap<String, String> infos);

	void roleEnterGame(HashMap<String, String> infos);

	void roleUpdate(HashMap<String, String> infos);

	void roleUpgrade(HashMap<String, String> infos);

	void submitExtendsInfo(String type, HashMap<String, String> infos);

	void userLogin(Context context);

	void userPay(Context context, HashMap<String, String> paramMap);

	void userSwitch(Context context);
}
