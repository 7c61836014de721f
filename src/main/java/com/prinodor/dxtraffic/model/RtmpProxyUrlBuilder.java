/*
 * Stores five parts unchanged and joins them in build(); no part is checked or escaped.
 */
package com.prinodor.dxtraffic.model;

/**
 * 生成经运营商代理的rtmp地址：rtmp://代理地址/client/id?sign=signKey&meteorq=...
 */
public class RtmpProxyUrlBuilder {

	private final String proxyAddress;
	private final String client;
	private final String id;
	private final String signKey;
	private final String meteorq;

	public RtmpProxyUrlBuilder(String proxyAddress, String client, String id, String signKey, String meteorq) {
		this.proxyAddress = proxyAddress;
		this.client = client;
		this.id = id;
		this.signKey = signKey;
		this.meteorq = meteorq;
	}

	public String build() {
		// meteorq follows "&" exactly as given, so it must carry its own key: "meteorq=x" gives
		// "...?sign=k&meteorq=x". A null part becomes the text "null".
		return "rtmp://" + proxyAddress + "/" + client + "/" + id + "?sign=" + signKey + "&" + meteorq;
	}
}
