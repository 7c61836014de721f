// Stand-in for the YayaRTV voice service SDK's callback interface: the answers of the hosted voice service.
package com.prinodor.sdk;

import com.prinodor.sdk.tlv.protocol.message.TextMessageNotify;

public interface VideoTroopsRespondListener {
	void onSendTextMessageResp(long ret, String msg, String expand);

	void onSendRealTimeVoiceMessageResp(long ret, String msg);

	void onReconnectSuccess();

	void onReconnectStart();

	void onReconnectFail(int ret, String msg);

	void onMicStateChangeNotify(String troopsId, long roomId, String uid, int state);

	void onLoginResp(int ret, String msg, long roomId, byte mode, boolean isLeader, int micState);

	void onLogoutResp(long ret, String msg);

	void onGetRoomResp(long ret, String msg);

	void onAuthResp(long ret, String msg);

	void onTextMessageNotify(TextMessageNotify notify);

	void onRealTimeVoiceMessageNotify(String uid, long roomId, String expand);

	void onRecordVolumeNotify(float volume, float max);

	void onPlayVolumeNotify(float volume, float max);

	void onModeSettingResp(long ret, String msg, RTV.Mode mode);

	void onMicResp(long ret, String msg, String expand);

	void onTroopsListChangeNotify(String troopsId, long roomId, String uid, int state);

	void onProxyQueryNotification(String endTime, int flowBalance, int status);

	void initComplete();

	void audioRecordUnavailableNotify(int ret, String msg);

	void onTroopsModeChangeNotify(RTV.Mode mode, boolean isLeader);
}
