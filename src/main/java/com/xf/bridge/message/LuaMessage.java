/*
 * Static entry points called from Lua. The device, network, metadata and payment queries delegate
 * directly to PlatformTool and return its result. PopLuaEvent is the route from Lua to the plugin
 * modules: it parses a JSON message, picks an IEvent subclass by LuaEventName, attaches the Params
 * object and hands the event to ModuleManager for dispatch.
 */
package com.xf.bridge.message;

import android.util.Log;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.event.account.EventAccount;
import com.xf.bridge.event.account.EventAccountData;
import com.xf.bridge.event.game.EventGameData;
import com.xf.bridge.event.pay.EventIAP;
import com.xf.bridge.event.pay.EventIAPData;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.tool.PlatformTool;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaMessage
{
	public static void LuaLog(final String _str)
	{
		PlatformTool.LuaLog(_str);
	}

	public static String GetDeviceUniqueSymbol()
	{
		return PlatformTool.GetDeviceUniqueSymbol();
	}
	
	public static String GetMobileInfo()
	{
		return PlatformTool.GetMobileInfo();
	}
	
	public static boolean GetIsEmulator()
	{
		return PlatformTool.GetIsEmulator();
	}
	
	public static String GetSdCardPath()
	{
		return PlatformTool.GetSdCardPath();
	}

	public static void OpenUrl(final String _url)
	{
		PlatformTool.OpenUrl(_url);
	}
	
	public static void UpdateApk(final String _url)
	{
		PlatformTool.UpdateApk(_url);
	}

	public static String GetDeviceIp() { return PlatformTool.GetDeviceIp(); }
	
	public static String GetMacAddress() { return PlatformTool.GetMacAddress(); }
	
	public static String GetElectricity() { return PlatformTool.GetElectricity(); }
	
	public static String GetNetworkType() { return PlatformTool.GetNetworkType(); }

    public static String GetMetaDataString(String _key) { return PlatformTool.GetMetaDataString(_key); }

    public static int GetMetaDataInt(String _key) { return PlatformTool.GetMetaDataInt(_key);}
	
	public static String GetProValue(final String _key)
	{
		return PlatformTool.GetProValue(_key);
	}

	public static String GetPaymentItems() { return PlatformTool.GetPaymentItems(); }
	
	public static String GetCommonDataByTagName(final String _key) { return PlatformTool.GetCommonDataByTagName(_key); }

	public static void PopLuaEvent(final String _event_message) {
	    // Pop message format.
        /*
        {
            "LuaEventName": "",
            "Params": {
                "": ""
            }
        }
         */
        // Deserialize.
        try {
            // Malformed JSON throws JSONException, which is caught at the end, so nothing is
            // dispatched and only a stack trace is printed.
            JSONObject jsonObject = new JSONObject(_event_message);
            // optString yields an empty string when the key is missing, so such a message falls to
            // the default case instead of throwing.
            String luaEventName = jsonObject.optString("LuaEventName");
            // Null when Params is missing or is not an object; the null is passed on to the module
            // methods.
            JSONObject params = jsonObject.optJSONObject("Params");
            IEvent event = null;
            switch (luaEventName) {
                // Account event.
                case "ACCOUNT_LOGIN": {
                    event = new EventAccount(luaEventName);
                    break;
                }
                case "ACCOUNT_LOGOUT": {
                    event = new EventAccount(luaEventName);
                    break;
                }
                // Game data event.
                case "GAME_DATA_ON_ENTER_GAME":
                case "GAME_DATA_ON_LEVEL_UP":
                case "GAME_DATA_ON_ROLE_CREATE":
                    event = new EventGameData(luaEventName);
                    break;
                // IAP event.
                case "IAP_PAY": {
                    event = new EventIAP(luaEventName);
                    break;
                }
                // IAP data event.
                case "IAP_DATA_ON_PAY_START":
                case "IAP_DATA_ON_PAY_SUCCESS": {
                    event = new EventIAPData(luaEventName);
                    break;
                }
                // Account data event.
                case "ACCOUNT_DATA_ON_LOGIN":
                case "ACCOUNT_DATA_ON_REGISTER":
                    event = new EventAccountData(luaEventName);
                    break;
                // Extra game data event.
                case "GAME_DATA_ON_EXTRA":
                case "GAME_DATA_ON_LOG":
                    event = new EventGameData(luaEventName);
                    break;
                // Unknown names leave event null, so they are logged here and again as an error
                // below.
                default: {
                    Log.i("BridgeEntry", "not defined event name " + luaEventName);
                    break;
                }
            }
            // Final, check the event .
            if (event == null) {
                Log.e("BridgeEntry", "event might have been initialized...");
            } else {
                // Params must be set before dispatch because AttachModule reads eventParams when a
                // module receives the event.
                event.setEventParams(params);
                ModuleManager.getInstance().dispatchEventToModule(event);
            }
        }
        catch (JSONException _e) {
            _e.printStackTrace();
        }
    }
}
