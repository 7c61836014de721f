/*
 * Outcome of an msdk step that has no payload: success, or failure with a message.
 */
package com.dalterio.msdk.interfaces;

public interface MResultCallback {

	void onSuccess();

	void onFail(String message);
}
