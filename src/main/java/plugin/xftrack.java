/*
 * Forwards account, game and payment events to XFTracking. onEnterGame stores the "aid" value in
 * openId, and onRegister reuses it, so a register that comes before any enter-game reports an
 * empty id. onRoleCreate only sets a flag, and the next onEnterGame reports the role creation once
 * before the enter-game event.
 */
package plugin;

import android.content.Intent;

import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperAccountData;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAPData;
import com.xf.track.XFTracking;

import org.json.JSONObject;

public class xftrack extends IModule implements IWrapperAccountData, IWrapperGameData, IWrapperIAPData

{

	public xftrack(String name) {
		super(name);
	}

	public void onCreate() {
		this.getArgumentMap();
		XFTracking.init(ActivityTool.getCocos2dxActivity(), false, false);
	}

	/**
	 * Log data
	 */
	public void onLogData(JSONObject jParams) {
	}

	public void onExtra(JSONObject jParams) {
	}

	public void onLevelUp(JSONObject jParams) {
	}

	public void onEnterGame(JSONObject jParams) {
		openId = jParams.optString("aid");
		XFTracking.onLoginSuccess(openId);
		String pid = jParams.optString("pid");
		String pname = jParams.optString("pname");
		String sid = jParams.optString("sid");
		String sname = jParams.optString("sname");
		// Cleared first, so a later onEnterGame without a new role creation reports only the
		// enter-game event.
		if (this.roleCreated) {
			this.roleCreated = false;
			XFTracking.onCreateRole(sid, sname, pid, pname);
		}
		XFTracking.onEnterGame(sid, sname, pid, pname);
	}

	String openId = "";

	public void onRegister(JSONObject jParams) {
		XFTracking.onRegister(openId);
	}

	public void onLogin(JSONObject jParams) {
	}

	public void onLoginSuccess(JSONObject jParams) {
	}
	private boolean roleCreated = false;

	public void onRoleCreate(JSONObject jParams) {
		this.roleCreated = true;
	}

	public void onPayStart(JSONObject jParams) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void onPaySuccess(JSONObject jParams) {
		String cp_order = jParams.optString("order");
		String money = jParams.optString("money");
		// money must be a whole number of yuan and is converted to fen, so "6" becomes 600. A
		// value such as "6.5" or an empty string makes parseInt throw NumberFormatException.
		int price_fen = Integer.parseInt(money) * 100;
		XFTracking.onPay(cp_order, price_fen);
	}

	public void Exit() {

	}
}
