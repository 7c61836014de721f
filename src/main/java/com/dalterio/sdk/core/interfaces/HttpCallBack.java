package com.dalterio.sdk.core.interfaces;

/**
 * Result of one request: the response body, or a code (server code, parse error or HTTP/network code)
 * with its message.
 */
public interface HttpCallBack {

    void onSuccess(String response);

    void onFail(int code, String message);
}
