/*
 * Connects game events to the YayaRTV real-time voice SDK. onCreate starts the SDK with the
 * listener below, and that listener's initComplete sets RTVisinit; voice login in onEnterGame or
 * on a "GuildEnter" event is attempted only once that flag is set. onLogData maps named events
 * with type 1 or 2 to playback resume or pause, mic up or down, logout and flag updates. The flags
 * are shared state: IsNoice decides playback after a successful login, and isSay with isTimeSay
 * decide whether onResume raises the mic again after onPause lowered it.
 */
package plugin;

import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.prinodor.sdk.RTV;
import com.prinodor.sdk.VideoTroopsRespondListener;
import com.prinodor.sdk.YayaRTV;
import com.prinodor.sdk.tlv.protocol.message.TextMessageNotify;

import org.json.JSONObject;

public class voice extends IModule implements IWrapperGameData
{

	public voice(String name) {
		super(name);
	}

	public void onCreate() {
		YayaRTV.getInstance().init(ActivityTool.getCocos2dxActivity(), "YOUR_YAYA_APP_ID", mVideoTroopsListener, RTV.Env.Product, RTV.Mode.Free);
	}

	public void onDestroy() {
		YayaRTV.getInstance().destroy();
	}

	public void onPause() {
		YayaRTV.getInstance().pausePlay();
		YayaRTV.getInstance().micDown();
	}
	
	public void onResume()
	{
		YayaRTV.getInstance().resumePlay();
		// The mic comes back up only when both isSay and isTimeSay are true; otherwise it stays
		// down after the lowering done in onPause.
		if(isSay)
		{
			if(isTimeSay)
			{
				YayaRTV.getInstance().micUp();
			}
			
		}
	}
	
	
	
	/**
	 * Set only by the listener's initComplete; a login attempt made while it is still false is
	 * dropped, not queued.
	 */
	public boolean RTVisinit =false;
	/**
	 * isSay is set by "isSay" events and isTimeSay by "Say" events, where type 1 means true and
	 * type 2 means false.
	 */
	public boolean isSay =false;
	public boolean isTimeSay =false;
	
	
	/**
	 * Set by "IsNoice" events and read only when a login response succeeds.
	 */
	public boolean IsNoice =false;
	VideoTroopsRespondListener mVideoTroopsListener = new VideoTroopsRespondListener() {
		
		@Override
		public void onSendTextMessageResp(long arg0, final String arg1, String arg2) {
		
		}
		
		@Override
		public void onSendRealTimeVoiceMessageResp(long arg0, final String arg1) {
			
		}
		
		@Override
		public void onReconnectSuccess() {
			
		}
		
		@Override
		public void onReconnectStart() {
		}
		
		@Override
		public void onReconnectFail(int arg0, String arg1) {
			
		}
		
		@Override
		public void onMicStateChangeNotify(String arg0, long arg1, String arg2, final int state) {
		
		}
		
		@Override
		public void onLoginResp(final int ret, final String arg1, final long roomID, final byte arg3, final boolean arg4, final int arg5) {
			// A ret of 0 counts as success, and playback then follows IsNoice: with IsNoice false
			// the player joins with playback paused.
			if(ret==0)
			{
				if(!IsNoice)
				{
					YayaRTV.getInstance().pausePlay();
				}
				else
				{
					YayaRTV.getInstance().resumePlay();
				}
			}
		}
		
		@Override
		public void onLogoutResp(long arg0, final String arg1) {	
		}
		
		@Override
		public void onGetRoomResp(long arg0, final String arg1) {
			
		}
		
		@Override
		public void onAuthResp(long arg0, final String arg1) {
			
		}
		
		@Override
		public void onTextMessageNotify(TextMessageNotify arg0) {		
			
		}
		@Override
		public void onRealTimeVoiceMessageNotify(String arg0, long arg1, String arg2) {
		
		}
		
		@Override
		public void onRecordVolumeNotify(float arg0, float arg1) {
		}
		
		@Override
		public void onPlayVolumeNotify(float arg0, float arg1) {
		}
		
		@Override
		public void onModeSettingResp(long arg0, String arg1, final RTV.Mode mode) {
		}
		
		@Override
		public void onMicResp(long arg0, final String arg1, String arg2) {
		}
		
		@Override
		public void onTroopsListChangeNotify(String arg0, long arg1, final String arg2, final int arg3) {
		}
		
		@Override
		public void onProxyQueryNotification(final String arg0, final int arg1, final int arg2) {
		}
		
		@Override
		public void initComplete() {
			// Unblocks the login binding in onEnterGame and in the "GuildEnter" handler.
			RTVisinit =true;
		}
		
		@Override
		public void audioRecordUnavailableNotify(final int arg0, final String arg1) {	
		}

		@Override
		public void onTroopsModeChangeNotify(RTV.Mode arg0, boolean arg1) {
		}
	};

	@Override
	public void onEnterGame(JSONObject jParams) {
		String timesayid = jParams.optString("timesayid");
		String pid = jParams.optString("pid");
		String pname = jParams.optString("pname");
		// pid and pname are quoted as JSON strings. An absent key gives an empty string in that
		// field.
		String loginJson = "{\"uid\":" + JSONObject.quote(pid) + ",\"nickname\":" + JSONObject.quote(pname) + "}";
		// Limit -1 keeps trailing empty parts, so "1_2_0" gives three parts ending in "0" and is
		// skipped, and "1_2" gives only two parts and is skipped. "1_2_" gives three parts with an
		// empty third, which passes the check.
		String[] arrays = timesayid.split("\\_",-1);		
		if(arrays.length==3 && !arrays[2].equals("0"))
		{
			if(RTVisinit)
			{
				YayaRTV.getInstance().loginBinding(loginJson,timesayid);
			}
		}
	}

	@Override
	public void onExtra(JSONObject jParams) {
		
	}

	@Override
	public void onLevelUp(JSONObject jParams) {
		
	}

	@Override
	public void onLogData(final JSONObject jParams) {
		
		// The event is handled on the activity's UI thread, so the SDK calls and flag writes below
		// run there and not on the caller's thread.
		ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String name = jParams.optString("name");
				int type = jParams.optInt("type");
				// Unknown names do nothing, and so do type values other than 1 or 2; optInt
				// returns 0 when "type" is missing.
				if(name.equals("Noice"))
				{
					if(type==1)
					{
						YayaRTV.getInstance().resumePlay();
					}
					else if(type==2)
					{
						YayaRTV.getInstance().pausePlay();
					}
				}
				else if(name.equals("Say"))
				{
					if(type==1)
					{
						// Recorded so that onResume can raise the mic again after a pause.
						isTimeSay =true ;
						YayaRTV.getInstance().micUp();
					}
					else if(type==2)
					{
						isTimeSay =false ;
						YayaRTV.getInstance().micDown();
					}
				}
				else if(name.equals("RoleReturn"))
				{
					// Both "RoleReturn" and "GuildReturn" just log out of voice; rejoining needs a
					// later enter-game or "GuildEnter" event.
					YayaRTV.getInstance().logout();
				}
				else if(name.equals("GuildReturn"))
				{
					YayaRTV.getInstance().logout();
				}
				else if(name.equals("GuildEnter"))
				{
					String timesayid = jParams.optString("timesayid");
					String pid = jParams.optString("pid");
					String pname = jParams.optString("pname");
					String loginJson = "{\"uid\":" + JSONObject.quote(pid) + ",\"nickname\":" + JSONObject.quote(pname) + "}";
					String[] arrays = timesayid.split("\\_",-1);		
					// Same rule as in onEnterGame: three underscore parts with a third part other
					// than "0", and the SDK already initialized.
					if(arrays.length==3 && !arrays[2].equals("0"))
					{
						if(RTVisinit)
						{
							YayaRTV.getInstance().loginBinding(loginJson,timesayid);
						}
					}
				}
				else if(name.equals("isSay"))
				{
					if(type==1)
					{
						isSay = true;
					}
					else if(type==2)
					{
						isSay = false;
					}
				}
				else if(name.equals("IsNoice"))
				{
					if(type==1)
					{
						IsNoice = true;
					}
					else if(type==2)
					{
						IsNoice = false;
					}
				}
			}
		});
	}

	@Override
	public void onRoleCreate(JSONObject jParams) {
		
	}

}
