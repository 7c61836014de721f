/*
 * Forwards game events from the bridge module system to the TrackingIO SDK. onCreate must run
 * first: it initialises the SDK with the "appkey" module argument and the common "id" value.
 * Entering the game reports the role pid as a login. Registering reports the device id as the
 * account. A successful payment reports both a payment start and a completed payment. The
 * remaining callbacks do nothing.
 */
package plugin;

import android.util.Log;

import com.reyun.sdk.TrackingIO;
import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.tool.PlatformTool;
import com.xf.bridge.wrapper.IWrapperAccountData;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAPData;

import org.json.JSONObject;

public class reyun extends IModule implements IWrapperAccountData, IWrapperGameData, IWrapperIAPData {

	public reyun(String name) {
		super(name);
	}
	
	public void Exit() {
		TrackingIO.exitSdk();
	}
	
	public void onCreate() {
		String appkey = (String) getArgumentMap().get("appkey");
		
		TrackingIO.initWithKeyAndChannelId(ActivityTool.getContext(), appkey, PlatformTool.GetCommonDataByKey("id"));
	}

	@Override
	public void onLogData(JSONObject jsonObj) {
		
	}

	@Override
	public void onEnterGame(JSONObject jsonObj) {
		TrackingIO.setLoginSuccessBusiness(jsonObj.optString("pid"));
	}

	@Override
	public void onLevelUp(JSONObject jsonObj) {
		
	}

	@Override
	public void onRoleCreate(JSONObject jsonObj) {
		
	}

	@Override
	public void onRegister(JSONObject jsonObj) {
		TrackingIO.setRegisterWithAccountID(TrackingIO.getDeviceId());
	}

	@Override
	public void onLogin(JSONObject jsonObj) {
		
	}

	@Override
	public void onPayStart(JSONObject jsonObj) {
		
	}

	@Override
	public void onPaySuccess(JSONObject jsonObj) {
		// An empty or missing "money" makes parseFloat throw. For example "6" becomes 6.0, which
		// both calls report in CNY under the same order id.
		float money = Float.parseFloat(jsonObj.optString("money"));
		String order = jsonObj.optString("order");
		TrackingIO.setPaymentStart(order, "iapppay", "CNY", money);
		TrackingIO.setPayment(order, "iapppay", "CNY", money);
		
		Log.i("BridgeEntry", "reyun pay success");
	}

	@Override
	public void onExtra(JSONObject jsonObj) {
		
	}

}
