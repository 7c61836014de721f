/*
 * Runs one shared controller that starts and stops three proxy servers on the device (SOCKS, HTTPS
 * and HTTP) based on network type and status messages. After init stores the context and sets up
 * TrafficLib, a system network callback and a local broadcast receiver both call startProxy or
 * closeProxy. Those two methods share the isRunning flag, so repeated start or stop requests do
 * nothing. Each change is announced by a local broadcast on AGENT_PROXY_STATUS_ACTION carrying 1
 * for started and 0 for stopped. init must run before the other methods, because every path reads
 * mContext.
 */
package com.fenberix.yunvaproxy.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.prinodor.dxtraffic.constants.Constants;
import com.prinodor.dxtraffic.core.SecondLib;
import com.prinodor.dxtraffic.core.TrafficLib;
import com.fenberix.yunvaproxy.proxyserver.http.HttpProxy;
import com.fenberix.yunvaproxy.proxyserver.https.ProxyTask;
import com.fenberix.yunvaproxy.proxyserver.socks.SocksProxyServer;
import com.fenberix.yunvaproxy.utils.MLog;
import com.fenberix.yunvaproxy.utils.NetworkChangeBroadcastReceiver;

import java.lang.reflect.Method;

public class FenbeRixProxy {

	private static String TAG  = FenbeRixProxy.class.getSimpleName();
	private static FenbeRixProxy fenbeRixProxy;

	public static final String QUERY_RESULT_ACTION= "query.result.action";
	public static final String QUERY_RESULT_FLOW_BALANCE= "query.result.flow.balance";
	public static final String QUERY_RESULT_END_TIME_DATA= "query.result.end.time";
	public static final String QUERY_RESULT_STATUS_DATA = "query.result.status";

	public static final String AGENT_PROXY_STATUS_ACTION= "agent.proxy.status.action";
	public static final String AGENT_PROXY_STATUS_DATA = "agent.proxy.status.action";
	public static final String AGENT_STATUS_RESULT_ACTION = "agent.status.result.action";
	public static final String AGENT_STATUS_RESULT_DATA = "agent.status.result.data";
	public static final String AGENT_IP = "127.0.0.1";
	//https proxy port
	public static final int AGENT_HTTPS_PORT = 1081;
	//socks proxy port
	public static final int AGENT_SOCKS_PORT = 1080;
	//http proxy port
	public static final int AGENT_HTTP_PORT = 1082;

	private BroadcastReceiver mReceiver = null;
	private Context mContext;
	private HttpProxy httpProxy;
	private boolean isRunning = false;
	/**
	 * Builds the instance on the first call and returns that same instance afterwards; the private
	 * constructor makes this the only way to get one.
	 */
	public static FenbeRixProxy getInstance() {
		if(fenbeRixProxy != null){
			return fenbeRixProxy;
		}else {
			fenbeRixProxy = new FenbeRixProxy();
			return fenbeRixProxy;
		}
	}

	private FenbeRixProxy() {
	}

	private void initBroadCastReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				Bundle bundle = intent.getExtras();
				switch (action) {
					case NetworkChangeBroadcastReceiver.NETWORK_CHANGE_ACTION:
						// Mobile data always starts the proxy, Wi-Fi follows CONNECT_MODLE_WIFI,
						// and any other value, including a missing extra (Bundle.getInt gives 0),
						// stops it.
						if (bundle.getInt(NetworkChangeBroadcastReceiver.NETWORK_CHANGE_DATA) == NetworkChangeBroadcastReceiver.NETWORK_MOBILE) {
							startProxy();
						} else if (bundle.getInt(NetworkChangeBroadcastReceiver.NETWORK_CHANGE_DATA) == NetworkChangeBroadcastReceiver.NETWORK_WIFI) {
							// init sets CONNECT_MODLE_WIFI to false, so by default a Wi-Fi message
							// stops the proxy.
							if(Constants.CONNECT_MODLE_WIFI){
								startProxy();
							}else{
								closeProxy();
							}
						} else {
							closeProxy();
						}
						break;
					case AGENT_STATUS_RESULT_ACTION:
						// Zero means stop and any other value means start; a missing extra reads
						// as 0, so it also stops the proxy.
						if (bundle.getInt(AGENT_STATUS_RESULT_DATA) == 0) {
							closeProxy();
						}else{
							startProxy();
						}
						break;
					default:

						break;
				}

			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(NetworkChangeBroadcastReceiver.NETWORK_CHANGE_ACTION);
		filter.addAction(AGENT_STATUS_RESULT_ACTION);
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
		// reach the receiver.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
	}

	public void closeProxy(){

		if(isRunning){
			// The flag is cleared before the servers are stopped, so if a stop call throws, the
			// object still counts as stopped and a later startProxy tries again.
			isRunning = false;
			try {
				SocksProxyServer.stopSocksProxy();
				ProxyTask.closeHttpsProxy();
				httpProxy.stop();
				Intent broadcastRet = new Intent(
						AGENT_PROXY_STATUS_ACTION);
				broadcastRet.putExtra(AGENT_PROXY_STATUS_DATA, 0);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastRet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Removes only the broadcast receiver; the network callback from networkChangeListener stays
	 * registered.
	 */
	public void destory(){

		if(mReceiver != null){
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		}
	}

	public void init(final Context context, final String appId) {

		Constants.IS_LOG_ON = false;
		Constants.CONNECT_MODLE_WIFI = false;
		// Must be assigned before the next three calls, because TrafficLib gets the context and
		// both listener registrations read mContext.
		mContext = context;
		TrafficLib.getInstance().init(context, appId, false);
		networkChangeListener();
		initBroadCastReceiver();

		// Optional IM SDK, initialised by reflection if present
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Loads the optional class by name on a separate thread so init does not wait;
					// if the class or method is absent, the exception is ignored and nothing else
					// changes.
					Class loginInitClass = Class.forName("com.fenberix.im.sdk.lib.YvLoginInit");
					Object obj = loginInitClass.newInstance();
					Method methodInit = obj.getClass().getDeclaredMethod("initApplicationOnCreate", Context.class, String.class);
					methodInit.invoke(obj, context, "" + appId);
				}catch (Exception e){
				}

			}
		}).start();

	}

	public void networkChangeListener(){
		// Below API 24 no callback is registered here, so only the broadcast receiver drives the
		// proxy.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkRequest request = new NetworkRequest.Builder()
					.build();
			connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
				@Override
				public void onAvailable(Network network) {
					super.onAvailable(network);
					ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
					// Decides from the current active network, not the network argument, so the
					// result follows whichever network is the default at callback time.
					NetworkInfo info = conMgr.getActiveNetworkInfo();
					if (info != null && info.isConnected()) {
						// Unlike the receiver path, Wi-Fi here always stops the proxy, whatever
						// CONNECT_MODLE_WIFI holds.
						if (info.getType() == ConnectivityManager.TYPE_WIFI) {
							MLog.i(TAG,"收到系统回调，网络改变:WIFI");
							closeProxy();
						} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
							MLog.i(TAG,"收到系统回调，网络改变:移动网络");
							startProxy();
						}
					} else {
						MLog.i(TAG,"收到系统广播网络改变:无网络");
					}
				}
			});
		}
	}

	public void queryNotification(Context context){
		TrafficLib.getInstance().queryNotification(context);
	}

	/**
	 * 开启代理服务
	 */
	public synchronized void startProxy(){


			if(!isRunning){

				// Both conditions must hold; otherwise the call returns without changing state or
				// broadcasting.
				if(TrafficLib.mProxyStatus &&  SecondLib.checkNeedProxy()){
					// Set before the servers start; the catch block resets it, so a failed start
					// does not block the next attempt.
					isRunning = true;
				    try {
				    	SocksProxyServer.startSocksProxy();
						ProxyTask.startHttpsProxy();
						httpProxy = new HttpProxy(AGENT_HTTP_PORT);
				    	Intent broadcastRet = new Intent(
								AGENT_PROXY_STATUS_ACTION);
				    	broadcastRet.putExtra(AGENT_PROXY_STATUS_DATA, 1);
				    	LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastRet);
				    } catch (Exception e) {
				    	e.printStackTrace();
				    	// A server that could not start leaves none running, so a later call starts again.
				    	SocksProxyServer.stopSocksProxy();
				    	ProxyTask.closeHttpsProxy();
				    	isRunning = false;
				    }

				}
			
		}

	}

	/**
	 * Hands the context to TrafficLib, which opens its proxy web page.
	 */
	public void startWeb(Context context){

		TrafficLib.getInstance().startProxyWeb(context);
	}

}
