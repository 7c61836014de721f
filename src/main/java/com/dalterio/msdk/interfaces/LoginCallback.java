package com.dalterio.msdk.interfaces;

import android.os.Bundle;

/**
 * Result of the msdk login verification; onSwitch when the server sends the user to the own SDK's
 * login instead.
 */
public interface LoginCallback {

	void onSwitch();

	void onSuccess(Bundle data);

	void onFail(String message);
}
