/*
 * Process-wide registry of loaded modules. Events are routed by attaching every module whose
 * events map lists the event's type, and a method name can be invoked reflectively on every loaded
 * module in load order. The list is shared by all callers of getInstance.
 */
package com.xf.bridge.module;

import android.util.Log;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.tool.ReflectTool;

import java.util.ArrayList;

/** 模块模拟管理器，单例 */
public class ModuleManager {
	private static ModuleManager sModuleManager = null;
	private ArrayList<IModule> mModuleList = new ArrayList<>();//载入的module表

	private ModuleManager(){}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls build only one.
	 */
	public static synchronized ModuleManager getInstance(){
		if(sModuleManager == null){
			sModuleManager = new ModuleManager();
		}
		return sModuleManager;
	}

	/** 遍历所有的module，判断每个module的eventtypes中是否包含该IEvent的type，如果有，就attach
	 * 使该event能够执行多个module中的方法 */
	public void dispatchEventToModule(IEvent event){
		for(IModule module : mModuleList){
			String eventType = event.getEventType();
			// A null type is only logged; the module is still asked, so the lookup runs with null.
			if (eventType == null) {
				Log.e("BridgeEntry", event.getEventName() + "has not set its eventType...");
			}
			// Several modules may match, so one event can end up attached to more than one module.
			if(module.hasEventType(eventType)){
				event.AttachModule(module);
			}
		}
	}

	/** 在所有已载入的module上按名称执行方法(调用此方法需确定传入正确的arglist) */
	public void invokeMethodInModulesByName(String methodName, Object... arglist){
		for(IModule module : mModuleList){
			ReflectTool.invokeMethodWithInstance(module, methodName, arglist);
		}
	}

	/** 载入一个模块类实例 */
	public void loadModule(IModule module){
		// ArrayList allows duplicates, so loading the same instance twice makes it receive events
		// twice.
		mModuleList.add(module);
	}

	/** 卸载一个模块类实例 */
	public void unLoadModule(IModule module){
		// Removes only the first occurrence of the instance.
		mModuleList.remove(module);
	}
}
