/*
 * Module callbacks for game data, one for each event name that EventGameData dispatches, each
 * receiving the event's JSON params.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperGameData {
	void onEnterGame(JSONObject jsonObj);
	void onLevelUp(JSONObject jsonObj);
	void onRoleCreate(JSONObject jsonObj);
	void onExtra(JSONObject jsonObj);
	void onLogData(JSONObject jsonObj);
}
