package com.dalterio.msdk.interfaces;

/**
 * Result of an msdk server request or of one parsing step: the payload and the server's message,
 * or the failure message.
 */
public interface HttpCallBack {

	void onSuccess(String result, String msg);

	void onFail(String msg);
}
