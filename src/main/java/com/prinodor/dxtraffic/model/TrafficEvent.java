/*
 * Carries the message and traffic figures sent with a status code. HttpClient fills message, and
 * also activeFlowBalance and endTime for queries, and leaves orderType, totalKb and usedKb at 0.
 */
package com.prinodor.dxtraffic.model;

/**
 * 流量包信息，随状态码一起发给DistributeResultListener
 */
public class TrafficEvent {

	public String message;

	public int orderType;

	public int totalKb;

	public int usedKb;

	/** 剩余流量 */
	public long activeFlowBalance;

	/** 流量包到期时间，查询结果 */
	public String endTime;

	@Override
	public String toString() {
		return "TrafficEvent{message=" + message + ", orderType=" + orderType + ", totalKb=" + totalKb + ", usedKb=" + usedKb
				+ ", activeFlowBalance=" + activeFlowBalance + ", endTime=" + endTime + "}";
	}
}
