/*
 * Adapts the FDSDK user interface to GuoPanSDK: construction starts SDK init with the given
 * activity, and login, logout, exit and extra-data calls go straight to the shared singleton.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

public class GuoPanUser extends FDUserAdapter {

  public GuoPanUser(final Activity context) {
    GuoPanSDK.getInstance().initSDK(context);
  }

  @Override
  public void login() {
	 GuoPanSDK.getInstance().login();
  }

  @Override
  public void logout() {
	  GuoPanSDK.getInstance().logout();
  }

  @Override
  public void exit()
  {
	  GuoPanSDK.getInstance().exit();
  }
  /**
   * Names checked by isSupportMethod; any method not listed here reports false.
   */
  private String[] supportedMethods = {"login", "logout", "exit", "submitExtraData"};

  @Override
  public boolean isSupportMethod(String methodName) {
    return Arrays.contain(supportedMethods, methodName);
  }

  @Override
  public void submitExtraData(UserExtraData data) {
	 GuoPanSDK.getInstance().submitExtraData(data);
  }
}
