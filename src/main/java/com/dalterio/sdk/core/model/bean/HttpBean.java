/*
 * Carries one HTTP request's settings: the target address, a string-to-string parameter map, and
 * whether a loading indicator should show, with its text. PublicUtils passes it to HttpExecutor's
 * get or post.
 */
package com.dalterio.sdk.core.model.bean;

import java.util.HashMap;

public class HttpBean {

	String loadingText;

	String reqUrl;

	HashMap<String, String> params;

	boolean isLoading;

	public String getLoadingText() {
		return loadingText;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public String getReqUrl() {
		return reqUrl;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	/**
	 * Stores the caller's map itself, so later changes to that map show through getParams.
	 */
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}

}
