/*
 * Module callbacks for when an account logs in or registers, each with JSON data.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccountData {
	void onLogin(JSONObject jsonObj);
	void onRegister(JSONObject jsonObj);
}
