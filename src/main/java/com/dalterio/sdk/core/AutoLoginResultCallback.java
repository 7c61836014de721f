/*
 * Passes the login result back to the game's SdkActionCallback held by an AutoLoginAction,
 * forwarding failure messages and success bundles unchanged.
 */
package com.dalterio.sdk.core;

import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.ResultCallback;

class AutoLoginResultCallback implements ResultCallback {
	private final AutoLoginAction action;

	  AutoLoginResultCallback(AutoLoginAction action)
	  {
	    this.action = action;
	  }

	  public void onFail(String message)
	  {
	    this.action.callback.onFailed(message);
	  }

	  public void onSuccess(Bundle bundle)
	  {
	    this.action.callback.onSuccess(bundle);
	  }
}
