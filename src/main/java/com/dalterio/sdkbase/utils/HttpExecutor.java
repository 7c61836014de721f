/*
 * Builds the parameter string on the caller's thread, signing it first when asked, then runs the
 * blocking request on a new thread. Both the loading dialog and the result are posted to the main
 * looper through one shared Handler. The show task is queued before the thread starts and the
 * result task only after the request ends, so the dismiss runs after the dialog was shown.
 */
package com.dalterio.sdkbase.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalterio.open.main.OpenHttpUtils;
import com.dalterio.sdk.core.http.RequestParamBuilder;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.model.bean.HttpBean;
import com.dalterio.sdkbase.view.loading.LoadingDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one request off the main thread (GET: parameters in the query; POST: form body, values
 * URL-encoded) and reports on the main looper: onSuccess(body) for status 200, otherwise
 * onFail(status, message), or onFail(-1, message) when the server cannot be reached. While the
 * bean asks for it, a LoadingDialog with its text is shown.
 */
public class HttpExecutor {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private boolean debug = false;
	private boolean needSign = false;

	public HttpExecutor(Context context) {
		this.context = context;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Signs the parameters (RequestParamBuilder.signParams) before sending.
	 */
	public void setNeedSign(boolean needSign) {
		this.needSign = needSign;
	}

	public void get(HttpBean bean, HttpCallBack callBack) {
		execute(false, bean, callBack);
	}

	public void post(HttpBean bean, HttpCallBack callBack) {
		execute(true, bean, callBack);
	}

	private void execute(final boolean isPost, final HttpBean bean, final HttpCallBack callBack) {
		HashMap<String, String> params = bean.getParams();
		if (needSign) {
			// Signing replaces the bean's map with the one returned by signParams.
			params = new RequestParamBuilder().signParams(context, params);
		}
		final String query = encode(params);
		// A one-element array lets the posted show task hand the dialog to the result task, since
		// captured locals must be final.
		final LoadingDialog[] loading = new LoadingDialog[1];
		if (bean.isLoading()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					loading[0] = new LoadingDialog(context);
					loading[0].show();
					loading[0].setLoadingMessage(bean.getLoadingText());
				}
			});
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = bean.getReqUrl();
				int code;
				String body;
				try {
					// For GET the query is appended with '&' when the address already has '?', so
					// a?x=1 plus b=2 gives a?x=1&b=2. POST sends the query as the body instead.
					if (!isPost && query.length() > 0) {
						url = url + (url.contains("?") ? "&" : "?") + query;
					}
					OpenHttpUtils.Response response = OpenHttpUtils.getInstance().execute(isPost ? "POST" : "GET", url, isPost ? query : null);
					code = response.code;
					body = new String(response.body, "UTF-8");
				} catch (Exception e) {
					// Any failure, including decoding the body, maps to code -1 with the exception
					// text as the message.
					code = -1;
					body = e.toString();
				}
				if (debug) {
					Log.d("sjoys_s", (isPost ? "POST " : "GET ") + url + " " + query + " -> " + code + " " + body);
				}
				final int resultCode = code;
				final String result = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (loading[0] != null) {
							loading[0].dismiss();
						}
						if (resultCode == 200) {
							callBack.onSuccess(result);
						} else {
							// Other statuses carry only "HTTP <code>", for example "HTTP 404", and
							// the body is dropped.
							callBack.onFail(resultCode, resultCode == -1 ? result : "HTTP " + resultCode);
						}
					}
				});
			}
		}).start();
	}

	private static String encode(HashMap<String, String> params) {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (builder.length() > 0) {
						builder.append('&');
					}
					// Null values are sent as empty, so {a=null} becomes a=; pair order follows
					// the HashMap.
					String value = entry.getValue() == null ? "" : entry.getValue();
					builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
			} catch (Exception e) {
				// An encoding error stops the loop and keeps the pairs already written.
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
}
