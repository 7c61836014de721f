/*
 * Sends callbacks from Java to Lua. The constants name global Lua functions, and both CallLuaGL
 * variants post the call to the GL thread of the activity held by ActivityTool, so callers on
 * other threads can use them.
 */
package com.xf.bridge.message;

import com.xf.bridge.tool.ActivityTool;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JavaMessage
{
	public final static String HIDE_LOADING_VIEW = "HideLoadingView";			// 隐藏等待view
	public final static String ON_LOGIN_SUCCESS = "OnLoginSuccess";				// 登录成功
	public final static String ON_LOGIN_OUT = "SdkLoginOut";				// 退出
	public final static String ON_PAY_SUCCESS = "OnPaySuccess";				// 支付成功
	public final static String ON_RIGISTER_SUCCESS = "OnRigisterSuccess"; //注册成功
	
	public static void CallLuaGL(final String _method)
	{
		ActivityTool.getCocos2dxActivity().runOnGLThread(new Runnable() {

	        @Override
	        public void run() {
                // Functions called without a payload still receive an empty string argument.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(_method, "");
	        }
	    });
	}
	
	public static void CallLuaGL(final String _method, final String _params)
	{
		ActivityTool.getCocos2dxActivity().runOnGLThread(new Runnable() {

		    @Override
		    public void run() {
	            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(_method, _params);
		    }
		});
	}
}
