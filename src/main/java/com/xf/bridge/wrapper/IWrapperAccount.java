/*
 * Module calls for account login and logout, each given a JSON object.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccount {
	void login(JSONObject jsonObj);
	void logout(JSONObject jsonObj);
}
