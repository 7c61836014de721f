package com.xf.bridge.tool;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** 反射调用工具类 */
public class ReflectTool {

	/**
	 * Calls the instance's public method of that name and argument count. A module without the
	 * method is skipped; what the method throws is logged, so the other modules still get the call.
	 */
	public static void invokeMethodWithInstance(Object instance, String methodName, Object... args) {
		for (Method method : instance.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
				try {
					method.invoke(instance, args);
				} catch (InvocationTargetException e) {
					Log.e("BridgeEntry", methodName + " failed in " + instance.getClass().getName(), e.getCause());
				} catch (IllegalAccessException | IllegalArgumentException e) {
					Log.e("BridgeEntry", methodName + " cannot be called on " + instance.getClass().getName(), e);
				}
				return;
			}
		}
	}
}
