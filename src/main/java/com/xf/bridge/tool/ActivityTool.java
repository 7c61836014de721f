/*
 * Holds one Context in a static field and gives static access to its assets and to the Cocos2dx
 * activity's UI and GL threads. init must run before any other method, which would otherwise
 * dereference null.
 */
package com.xf.bridge.tool;

import android.content.Context;
import android.content.res.AssetManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/** 与activity相关工具类 */
public class ActivityTool {
	private static Context context = null;

	public static void RunOnGLThread(Runnable runnable) {
		getCocos2dxActivity().runOnGLThread(runnable);
	}

	public static void RunOnUiThread(Runnable runnable) {
		getCocos2dxActivity().runOnUiThread(runnable);
	}
	

	public static AssetManager getAssetManager(){
		return context.getAssets();
	}

	public static Cocos2dxActivity getCocos2dxActivity(){
		// The cast requires that the Context passed to init is a Cocos2dxActivity.
		return (Cocos2dxActivity) context;
	}

	public static Context getContext(){
		return context;
	}

	/** 保存cocos主类上下文 */
	public static void init(Context context){
		ActivityTool.context = context;
	}
}
