/*
 * Carrier proxy target for one request: HttpProxy connects to host and port and sends meteorq as
 * X-Meteorq.
 */
package com.prinodor.dxtraffic.model;

/**
 * http代理信息：代理地址、端口和X-Meteorq头的值
 */
public class HttpProxyProperty {

	public String host;

	public int port;

	public String meteorq;
}
