/*
 * Base type for a plug-in module: holds a name and a configuration map of nested maps, read as an
 * "arguments" map and an "events" map. setModuleData must be called before getArgumentMap,
 * getEventsMap or hasEventType, since all three read moduleData.
 */
package com.xf.bridge.module;

import android.support.v4.util.ArrayMap;

public abstract class IModule {
	private String moduleName;
	private ArrayMap moduleData;

	protected IModule(String moduleName){
		this.moduleName = moduleName;
	}


	/** 获取arguments参数列表 */
	public ArrayMap getArgumentMap(){
		return (ArrayMap) (moduleData.get("arguments"));
	}

	/** 获取该module的事件对应method映射名 */
	public ArrayMap getEventsMap(){
		return (ArrayMap) (moduleData.get("events"));
	}

	public ArrayMap getModuleData() {
		return moduleData;
	}

	public void setModuleData(ArrayMap moduleData) {
		this.moduleData = moduleData;
	}

	/** 获取module名称 */
	public String getModuleName(){
		return moduleName;
	}

	/** 判断此module是否能处理某个事件 */
	public boolean hasEventType(String eventType){
		// Matches the event type against the values of the events map, not its keys, so the type
		// string must appear as a value.
		return getEventsMap().containsValue(eventType);
	}
}
