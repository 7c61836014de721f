/*
 * Callback that takes a traffic status code together with the TrafficEvent describing it.
 */
package com.prinodor.dxtraffic.listener;

import com.prinodor.dxtraffic.model.TrafficEvent;

/**
 * 流量状态回调，在主线程调用
 */
public interface DistributeResultListener {

	void onResult(int trafficStatus, TrafficEvent event);
}
