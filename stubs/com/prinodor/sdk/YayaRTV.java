// Stand-in for the YayaRTV real-time voice SDK (com.prinodor.sdk), whose hosted "troops" voice service can't be had
// here. It keeps the listener and answers as the service would, keeps its play and mic state, prints each call via
// standin.Trace, and talks to no network.
package com.prinodor.sdk;

import android.content.Context;

import standin.Trace;

public class YayaRTV {
	private static YayaRTV sInstance;

	private VideoTroopsRespondListener listener;
	private String troopsId;
	private long roomId;
	private boolean playing;
	private boolean micOn;

	public static synchronized YayaRTV getInstance() {
		if (sInstance == null) {
			sInstance = new YayaRTV();
		}
		return sInstance;
	}

	public void init(Context context, String appId, VideoTroopsRespondListener listener, RTV.Env env, RTV.Mode mode) {
		Trace.print("voice", "init", context.getClass().getName(), appId, listener.getClass().getName(), env, mode);
		this.listener = listener;
		listener.initComplete();
	}

	/** Joins the troops room: playback starts, the mic stays as it was. */
	public void loginBinding(String loginJson, String troopsId) {
		Trace.print("voice", "loginBinding", loginJson, troopsId);
		this.troopsId = troopsId;
		roomId = troopsId.hashCode() & 0x7fffffffL;
		playing = true;
		listener.onLoginResp(0, "", roomId, (byte) RTV.Mode.Free.ordinal(), false, micOn ? 1 : 0);
	}

	public void logout() {
		Trace.print("voice", "logout");
		troopsId = null;
		roomId = 0;
		playing = false;
		micOn = false;
		listener.onLogoutResp(0, "");
	}

	public void pausePlay() {
		Trace.print("voice", "pausePlay");
		playing = false;
	}

	public void resumePlay() {
		Trace.print("voice", "resumePlay");
		playing = true;
	}

	/** The service answers a mic change with onMicResp; a mic already in that state is no change. */
	public void micUp() {
		Trace.print("voice", "micUp");
		if (!micOn) {
			micOn = true;
			listener.onMicResp(0, "", troopsId);
		}
	}

	public void micDown() {
		Trace.print("voice", "micDown");
		if (micOn) {
			micOn = false;
			listener.onMicResp(0, "", troopsId);
		}
	}

	public void destroy() {
		Trace.print("voice", "destroy");
		listener = null;
		troopsId = null;
		roomId = 0;
		playing = false;
		micOn = false;
	}
}
