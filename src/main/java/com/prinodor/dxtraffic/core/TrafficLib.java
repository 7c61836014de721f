/*
 * Routes an app's network traffic through a fixed proxy at Constants.PROXY_ADDRESS:PROXY_PORT when
 * the static mProxyStatus switch is on and SecondLib.checkNeedProxy() returns true. Otherwise it
 * hands back direct connections and clears proxy settings. Every entry point (raw sockets, Apache
 * HttpClient requests, HttpURLConnection and WebView) repeats that same check, then attaches a
 * value from SecondLib as the "X-Meteorq" header or inside the user agent; startProxyRTMP alone
 * always targets the proxy. Status changes reach registered DistributeResultListener objects on
 * the main thread through showTraffic. getInstance creates the listener list, so it must run
 * before addBroadcastListener, and init stores the app id and context.
 */
package com.prinodor.dxtraffic.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.prinodor.dxtraffic.model.HttpProxyProperty;
import com.prinodor.dxtraffic.model.RtmpProxyUrlBuilder;
import com.prinodor.dxtraffic.model.ConnectResult;
import com.prinodor.dxtraffic.model.TrafficEvent;
import com.prinodor.dxtraffic.model.MeteorqTuple;
import com.prinodor.dxtraffic.activity.WebActivity;
import com.prinodor.dxtraffic.util.Logger;
import com.prinodor.dxtraffic.util.WebViewProxyUtil;
import com.prinodor.dxtraffic.constants.Constants;
import com.prinodor.dxtraffic.http.HttpClient;
import com.prinodor.dxtraffic.listener.DistributeResultListener;
import com.prinodor.dxtraffic.listener.WebViewStatusListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 类介绍：第三方库接口
 * */
public class TrafficLib {

	/**
	 * Bound to the main looper, so every listener callback and WebView change posted through it
	 * runs on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null until getInstance first runs; copy-on-write lets listeners be added or removed while
	 * showTraffic is iterating over them.
	 */
	private static List<DistributeResultListener> mDistributeResultList;
	
	/** 
	 * 代理状态开关
	 * */
	public static boolean mProxyStatus;

	/**
	 * Codes passed to listeners: zero is success, negative values are failures or an unknown
	 * state, and the positive values 9, 10, 12 and 13 mark switch, message and notification
	 * events.
	 */
	public static final int TRAFFIC_STATUS_UNKNOW = -1;

	/** 流量代理使用成功 */
	public static final int TRAFFIC_STATUS_SUCCESS = 0;

	/** 流量代理使用失败 */
	public static final int TRAFFIC_STATUS_FAILED = -7;

	/**
	 * 流量包不可用
	 * */
	public static final int TRAFFIC_STATUS_ORDER_NOTOK = -2;

	/**
	 * 系统忙，请稍后重试
	 * */
	public static final int TRAFFIC_STATUS_SYSTEM_BUSY = -3;

	/**
	 * 订单被冻结
	 * */
	public static final int TRAFFIC_STATUS_ORDER_FREEZE = -4;

	/**
	 * 请求的orderId异常
	 * */
	public static final int TRAFFIC_STATUS_ORDERID_ERROR = -5;

	/**
	 * 版本过低，需要更新SDK版本
	 * */
	public static final int TRAFFIC_STATUS_VERSION_ERROR = -6;
	
	/** 流量包代理到期 */
	public static final int TRAFFIC_STATUS_ORDERKET_OVERTIME = -8;

	public static final int TRAFFIC_QUERY_NOTIFICATION = 13;

	/** 开启流量代理 */
	public static final int TRAFFIC_STATUS_PROXY_OPEN = 9;

	/** 停止流量代理 */
	public static final int TRAFFIC_STATUS_PROXY_CLOSE = 10;

	/** 显示流量信息 */
	public static final int TRAFFIC_STATUS_SHOW_MSG = 12;

	/**
	 * Set only by init, and only after context and appId pass their checks.
	 */
	public static Context mContext;

	public static String TEST_MSG;

	/**
	 * Connects to the proxy, runs the tuple exchange through SecondLib.getProxyResult, and lets
	 * SecondLib.handleStepResult decide whether the proxied socket is usable. A null from that
	 * step, a disabled proxy, or an IOException on the proxy path all fall back to
	 * SecondLib.getCommenSocket; null is returned only when that fallback also throws.
	 */
	public static Socket getProxySocket(String downloadAddress, int downloadPort, int timeout) {

		Socket proxySocket = null;
		try {
			if (mProxyStatus && SecondLib.checkNeedProxy()) {

				proxySocket = new Socket();
				proxySocket.connect(new InetSocketAddress(Constants.PROXY_ADDRESS, Constants.PROXY_PORT), timeout);

				Logger.log("getProxySocket-开启代理");
				
				MeteorqTuple thireTuple = SecondLib.creatTupleEvent(downloadAddress);
				// Single 1024-byte buffer shared by both steps: getProxyResult receives it first
				// and handleStepResult reads it afterwards, so both must get the same array.
				byte[] buffer = new byte[1024];
				InputStream inputStream = proxySocket.getInputStream();
				OutputStream outputStream = proxySocket.getOutputStream();
				TrafficEvent trafficEvent = new TrafficEvent();
				int result = SecondLib.getProxyResult(buffer, thireTuple, inputStream, outputStream, trafficEvent);
				
				Logger.log("getProxySocket-"+trafficEvent.toString());
				
				proxySocket = SecondLib.handleStepResult(result, buffer, downloadAddress, downloadPort, proxySocket,trafficEvent);
				
				if(proxySocket != null){
					return proxySocket;
				}else{
					// 再次走走普通流程
					return SecondLib.getCommenSocket(downloadAddress, downloadPort, timeout);
				}

			} else {

				return SecondLib.getCommenSocket(downloadAddress, downloadPort, timeout);
			}

		} catch (IOException e) {
			e.printStackTrace();
			// The half-open proxy socket is closed before the direct attempt so its connection is
			// not left behind.
			try {
				if (proxySocket != null) {
					proxySocket.close();
				}
				return SecondLib.getCommenSocket(downloadAddress, downloadPort, timeout);
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.e("", "Proxy Socket failed");
			}
		} finally {
			Logger.log("getProxySocket-"+mProxyStatus);
		}
		return null;
	}

	/**
	 * Lazily created singleton; getInstance is synchronized so two threads cannot create two
	 * instances and two listener lists.
	 */
	private static TrafficLib mTrafficLib;

	/**
	 * 获取实例
	 * */
	public synchronized static TrafficLib getInstance() {
		if (mTrafficLib == null) {
			mTrafficLib = new TrafficLib();
			mDistributeResultList = new CopyOnWriteArrayList<DistributeResultListener>();
		}
		return mTrafficLib;
	}
	
	/**
	 * Null and already-registered listeners are ignored, so a listener added twice is still called
	 * once per event.
	 */
	public void addBroadcastListener(DistributeResultListener mRuleListener){
		if(mRuleListener!=null && !mDistributeResultList.contains(mRuleListener)){
			mDistributeResultList.add(mRuleListener);
		}
	}

	/**
	 * 发送显示流量信息
	 * */
	public void showTraffic(final int traffic_status, final TrafficEvent trafficEvent) {
		Logger.log("流量情况-" + traffic_status+ "-"+(trafficEvent == null ? "": trafficEvent.toString()));
		if (null != mHandler) {
			// Posting instead of calling directly means listeners run on the main thread, in
			// registration order, after this method returns, whichever thread calls it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (null == mDistributeResultList || mDistributeResultList.size() < 0) {
						return;
					}
					for (DistributeResultListener mMsgListener : mDistributeResultList) {
						if (null != mMsgListener) {
							mMsgListener.onResult(traffic_status, trafficEvent);
						}
					}
				}
			});
		}
	}

	public static boolean isProxyOpen() {
		return mProxyStatus;
	}

	public void startProxyWeb(Context context) {
		// A null context does nothing; otherwise WebActivity is started from the given context.
		if (context != null) {
			Intent intent = new Intent(context, WebActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 获取代理信息
	 * */
	public String[] getHttpProxy(String url) {
		// Returns four strings: proxy host, proxy port as text, the header name "X-Meteorq" and
		// its value for this url. When proxying is off it returns null and clears the JVM proxy
		// properties.
		if (mProxyStatus && SecondLib.checkNeedProxy()) {
			return new String[] { Constants.PROXY_ADDRESS, String.valueOf(Constants.PROXY_PORT), "X-Meteorq", SecondLib.creatHttpMeteorq(url) };
		} else {
			Logger.log("-不做代理-" + mProxyStatus);
			resetSystemProperty();
			return null;
		}
	}

	/** 
	 * 注销代理系统属性
	 * */
	public void resetSystemProperty() {
		try {
			// Empty host and port "0" for both http and https, so connections that read these JVM
			// properties stop using a proxy set earlier.
			System.setProperty("http.proxyHost", "");
			System.setProperty("http.proxyPort", "0");
			System.setProperty("https.proxyHost", "");
			System.setProperty("https.proxyPort", "0");
			Logger.log("注销代理系统属性");
		} catch (Exception e) {
			Logger.error("清理系统代理属性异常-" + e.getMessage());
		}
	}

	public void startProxyHttpClient(org.apache.http.client.HttpClient mHttpClient, HttpGet mHttpGet) {

		URI download_uri = mHttpGet.getURI();
		// A null URI leaves both the client and the request unchanged.
		if (download_uri == null) {
			Logger.log("startProxyHttpClient-请求地址为空");
			return;
		}

		int port;
		String downLoadAddress = download_uri.getHost();
		if (download_uri.getPort() == -1) {
			port = 80;
		} else {
			port = download_uri.getPort();
		}

		if (mProxyStatus && SecondLib.checkNeedProxy()) {
			HttpHost proxy = new HttpHost(Constants.PROXY_ADDRESS, Constants.PROXY_PORT);
			// This sets the proxy on the client's shared params, so it applies to every later
			// request made with this client until a call that does not proxy removes it.
			mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			// The header value is built from the host alone, not from the full URI.
			mHttpGet.setHeader("X-Meteorq", SecondLib.creatHttpMeteorq(downLoadAddress));
			Logger.log("startProxyHttpClient-" + downLoadAddress + "-" + port);
		} else {
			Logger.log("-不做代理-" + mProxyStatus);
			// Removing the parameter undoes a proxy set on this same client by an earlier proxied
			// call.
			mHttpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			resetSystemProperty();
		}
	}

	/**
	 * Same steps as the HttpGet overload, applied to a POST request.
	 */
	public void startProxyHttpClient(org.apache.http.client.HttpClient mHttpClient, HttpPost mHttpPost) {

		URI download_uri = mHttpPost.getURI();
		if (download_uri == null) {
			Logger.log("startProxyHttpClient-请求地址为空");
			return;
		}

		int port;
		String downLoadAddress = download_uri.getHost();
		if (download_uri.getPort() == -1) {
			port = 80;
		} else {
			port = download_uri.getPort();
		}
		if (mProxyStatus && SecondLib.checkNeedProxy()) {
			HttpHost proxy = new HttpHost(Constants.PROXY_ADDRESS, Constants.PROXY_PORT);
			mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			mHttpPost.setHeader("X-Meteorq", SecondLib.creatHttpMeteorq(downLoadAddress));
			Logger.log("startProxyHttpClient-" + downLoadAddress + "-" + port);
		} else {
			Logger.log("-不做代理-" + mProxyStatus);
			mHttpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			resetSystemProperty();
		}
	}

	/**
	 * 获取代理HttpURLConnection
	 * */
	public HttpURLConnection getProxyHttpConnection(final String mUrlString) throws Exception {
		// A null or empty url throws before any parsing; a malformed url throws
		// MalformedURLException from new URL.
		if (TextUtils.isEmpty(mUrlString)) {
			throw new Exception("downloadUrlString==null");
		}
		URL download_url = new URL(mUrlString);
		HttpURLConnection cn = null;

		int port;
		String downLoadAddress = download_url.getHost();

		if (download_url.getPort() == -1) {
			port = download_url.getDefaultPort();
		} else {
			port = download_url.getPort();
		}

		Logger.log("getProxyHttpURLConnection-1-" + downLoadAddress + "-" + port);

		if (mProxyStatus && SecondLib.checkNeedProxy()) {
			// The Proxy object applies to this connection only, instead of going through the
			// JVM-wide system properties.
			Proxy mProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Constants.PROXY_ADDRESS, Constants.PROXY_PORT));
			cn = (HttpURLConnection) download_url.openConnection(mProxy);
			cn.setRequestProperty("X-Meteorq", SecondLib.creatHttpMeteorq(downLoadAddress));
			Logger.log("getProxyHttpURLConnection-2-代理流程");
		} else {
			Logger.log("getProxyHttpURLConnection-3-普通流程-" + mProxyStatus);
			// On both paths the connection is only created, not connected, so the caller can still
			// set headers and timeouts first.
			cn = (HttpURLConnection) new URL(mUrlString).openConnection();
			resetSystemProperty();
		}

		return cn;
	}

	/**
	 * sdk初始化
	 * */
	public void init(Context context, String appId, boolean isdebug) {

		// Either failed check returns before any state changes, leaving Constants.APP_ID and
		// mContext as they were.
		if (null == context) {
			Logger.log("context为null");
			return;
		}
		if (TextUtils.isEmpty(appId)) {
			Logger.log("appid为null");
			return;
		}
		// The app id and context are stored before the environment, report, path, order-check and
		// notification calls that follow.
		Constants.APP_ID = appId;
		mContext = context;
		SecondLib.buildEnvirenment(isdebug);
		HttpClient.initReport(mContext);
		SecondLib.initPath();
		HttpClient.startCheckOrderAsync(true);
		HttpClient.queryNotification(mContext);
	}
	
	/**
	 * sdk初始化
	 * */
	public void init(Context context, String appId, boolean isdebug,DistributeResultListener mRuleListener) {

		if (null == context) {
			Logger.log("context为null");
			return;
		}
		if (TextUtils.isEmpty(appId)) {
			Logger.log("appid为null");
			return;
		}
		Constants.APP_ID = appId;
		mContext = context;
		// The listener is registered before the asynchronous order check starts; the rest matches
		// the three-argument init.
		addBroadcastListener(mRuleListener);
		SecondLib.buildEnvirenment(isdebug);
		HttpClient.initReport(mContext);
		SecondLib.initPath();
		HttpClient.startCheckOrderAsync(true);
		HttpClient.queryNotification(mContext);
	}

	/**
	 * webview处理
	 * */
	public void startProxyWebView(final WebView mWebView, final WebViewStatusListener mListener) {

		// The WebView proxy and user agent are changed on the main thread through the handler, and
		// onSetComplete is called there once both are set.
		if (mProxyStatus && SecondLib.checkNeedProxy()) {
			Logger.log("startProxyWebView-1-");
			// The catch covers only the post call itself; the runnable's work runs later on the
			// main thread.
			try {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						WebViewProxyUtil.apply(mWebView, Constants.PROXY_ADDRESS, Constants.PROXY_PORT);
						mWebView.getSettings().setUserAgentString(SecondLib.switchUaString(mWebView.getSettings().getUserAgentString(), SecondLib.creatUaMeteorq()));
						Logger.log("startProxyWebView-2-");
						if (null != mListener) {
							mListener.onSetComplete();
						}
					}
				});

			} catch (Exception e) {
				Logger.log("startProxyWebView-3-");
				e.printStackTrace();
				resetWebView(mWebView);
				if (null != mListener) {
					mListener.onSetFailed();
				}
			}
		} else {
			Logger.log("startProxyWebView-4-" + mProxyStatus);
			// Clearing the WebView proxy undoes settings from an earlier proxied call, and the
			// listener then receives onSetFailed.
			resetWebView(mWebView);
			if (null != mListener) {
				mListener.onSetFailed();
			}
		}
	}

	/**
	 * 重置WebView代理
	 * */
	public void resetWebView(final WebView webView) {
		if (webView != null) {
			// Passes an empty host and port 0 to WebViewProxyUtil.apply to clear the proxy.
			WebViewProxyUtil.apply(webView, "", 0);
		}
	}

	/**
	 * 处理IP直连请求,需要自建socket
	 * */
	@SuppressWarnings("resource")
	public ConnectResult getIpSocketProxy(String downUrl,int port, int timeout) {
		// Returns null when proxying is off or an IOException occurs, and otherwise whatever
		// SecondLib.handleProxyResult builds. Unlike getProxySocket, there is no fallback to a
		// direct connection.
		ConnectResult result = null;
		Socket proxySocket = null;
		 try {
			 if (mProxyStatus && SecondLib.checkNeedProxy()) {
				 proxySocket = new Socket();
				 proxySocket.connect(new InetSocketAddress(Constants.PROXY_ADDRESS, Constants.PROXY_PORT), timeout);
				 Logger.log("getProxySocket-开启代理");
				 
				 //发送信令
				 MeteorqTuple tuple = SecondLib.creatTupleEvent(downUrl);
				 byte[] buffer = new byte[1024];
				 InputStream inputStream = proxySocket.getInputStream();
				 OutputStream outputStream = proxySocket.getOutputStream();
				 TrafficEvent trafficEvent = new TrafficEvent();
				 int mResult = SecondLib.getProxyResult(buffer, tuple, inputStream, outputStream, trafficEvent);
				 
				 Logger.log("getProxySocket-"+trafficEvent.toString());
				 
				 result = SecondLib.handleProxyResult(mResult, buffer, downUrl, port, proxySocket, trafficEvent);
			 }
		 
		 } catch (IOException e) {
			 e.printStackTrace();
			 try {
				 if (proxySocket != null) {
					 proxySocket.close();
				 }
			 } catch (IOException e1) {
				 e1.printStackTrace();
			 }
		 } finally {
			Logger.log("getProxySocket-"+mProxyStatus);
		 }
		return result;
	}

	/**
	 * 生成RTMP代理地址
	 * */
	public String startProxyRTMP(String client, String id, String signKey) {
		// Not gated by mProxyStatus: the URL always targets the proxy address.
		RtmpProxyUrlBuilder mProxyUrlBuilder = new RtmpProxyUrlBuilder(Constants.PROXY_ADDRESS, client, id, signKey, SecondLib.creatRtmpMeteorq());
		Logger.log("RTMP:" + mProxyUrlBuilder.build());
		// build() runs a second time for the return value, with the same inputs as the logged
		// call.
		return mProxyUrlBuilder.build();
	}

	public void queryNotification(Context context) {
		HttpClient.queryNotification(context);
	}
	
	/**
	 * 开启流量代理
	 * */
	public void openProxy(){
		// An event is sent only on the change from off to on, so repeated calls emit a single
		// TRAFFIC_STATUS_PROXY_OPEN.
		if(!mProxyStatus){
			TrafficEvent mTrafficEvent = new TrafficEvent();
			mTrafficEvent.message = "代理开关打开";
			getInstance().showTraffic(TrafficLib.TRAFFIC_STATUS_PROXY_OPEN, mTrafficEvent);
		}
		mProxyStatus = true;
	}
	
	/**
	 * 停止流量代理
	 * */
	public void closeProxy(){
		// The close event is sent only on the change from on to off, but the JVM proxy properties
		// are cleared on every call.
		if(mProxyStatus){
			TrafficEvent mTrafficEvent = new TrafficEvent();
			mTrafficEvent.message = "代理关闭";
			getInstance().showTraffic(TrafficLib.TRAFFIC_STATUS_PROXY_CLOSE, mTrafficEvent);
		}
		mProxyStatus = false;
		getInstance().resetSystemProperty();
	}
	
	/**
	 * 根据uri,端口,获取Http代理信息
	 * */
	public HttpProxyProperty checkHttpProxyProperty(String url,int port){
		
		// The port is only logged; only url feeds the meteorq value.
		Logger.log("checkHttpProxyProperty-1-"+url+"-"+port);
		
		HttpProxyProperty mHttpProxyProperty = null;
		if(mProxyStatus && SecondLib.checkNeedProxy()){
			
			Logger.log("checkHttpProxyProperty-2-代理流程");
			
			mHttpProxyProperty  = new HttpProxyProperty();
			mHttpProxyProperty.host = Constants.PROXY_ADDRESS;
			mHttpProxyProperty.port = Constants.PROXY_PORT;
			mHttpProxyProperty.meteorq = SecondLib.creatHttpMeteorq(url);
		}else{
			Logger.log("checkHttpProxyProperty-3-普通流程-"+mProxyStatus);
			resetSystemProperty();
		}
		
		// Null means the caller should connect directly.
		return mHttpProxyProperty;
	}
	
	public void removeBroadList(DistributeResultListener mRuleListener){
		// The null checks let this run before getInstance has created the list, and the contains
		// check limits the second log line to actual removals.
		if(mRuleListener!=null && mDistributeResultList!=null){
			Logger.log("removeBroadList-1-"+mDistributeResultList.size());
			if(mDistributeResultList.contains(mRuleListener)){
				mDistributeResultList.remove(mRuleListener);
				Logger.log("removeBroadList-2-"+mDistributeResultList.size());
			}
		}
	}
}
