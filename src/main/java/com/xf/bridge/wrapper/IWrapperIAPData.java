/*
 * Module callbacks for when a payment starts and when it succeeds, each with JSON data.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAPData {
	void onPayStart(JSONObject jsonObj);
	void onPaySuccess(JSONObject jsonObj);
}
