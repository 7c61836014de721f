/*
 * Holds the four fields of a SOCKS5 connect reply as plain public values; toString prints all
 * four.
 */
package com.prinodor.dxtraffic.model;

/**
 * socks5 connect应答：REP、ATYP、BND.ADDR、BND.PORT
 */
public class ConnectResult {

	public int reply;

	public int addressType;

	public String address;

	public int port;

	@Override
	public String toString() {
		return "ConnectResult{reply=" + reply + ", addressType=" + addressType + ", address=" + address + ", port=" + port + "}";
	}
}
