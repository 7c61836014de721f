package com.dalterio.msdk;

import android.os.Bundle;

/**
 * The game's callback for every msdk result. Cancels arrive as the fail codes "login_cancel",
 * "switch_cancel" and "pay_cancel".
 */
public interface SJoyMsdkCallback {

	void onInitSuccess();

	void onInitFail(String message);

	void onLoginSuccess(Bundle data);

	void onLoginFail(String message);

	void onLogoutSuccess();

	void onLogoutFail(String message);

	void onPaySuccess(Bundle data);

	void onPayFail(String message);

	void onUserSwitchSuccess(Bundle data);

	void onUserSwitchFail(String message);

	void onExitGameSuccess();

	void onExitGameFail();
}
