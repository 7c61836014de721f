/*
 * Module call that starts a payment from a JSON object.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAP {
	void pay(JSONObject jsonObj);
}
