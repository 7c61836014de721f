/*
 * Mutable static settings shared across the library. HttpClient.checkOrder fills the PROXY_ fields
 * after a successful check. Any field not yet set keeps the Java default of null, 0 or false.
 */
package com.prinodor.dxtraffic.constants;

/**
 * 运行参数：环境地址由SecondLib.buildEnvirenment设置，PROXY_*由查单结果填写
 */
public class Constants {

	public static String APP_ID;

	public static String BASE_URL;

	public static String BASE_H5_URL;

	public static String DIANXIN_APP_ID;

	/** 运营商代理地址和端口，来自查单结果 */
	public static String PROXY_ADDRESS;

	public static int PROXY_PORT;

	public static String PROXY_ORDER_ID;

	public static String PROXY_ORDER_KEY;

	public static String PROXY_PACKGE_NAME;

	public static String PROXY_PHONE;

	/** 强制在wifi下也走代理 */
	public static boolean CONNECT_MODLE_WIFI;

	public static boolean IS_LOG_ON;
}
