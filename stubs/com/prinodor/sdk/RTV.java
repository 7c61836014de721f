// Stand-in for the YayaRTV voice service SDK's RTV type (com.prinodor.sdk), a hosted service that can't be had here.
package com.prinodor.sdk;

public class RTV {
	/** The service environment the SDK talks to. */
	public enum Env { Product }

	/** The troops (room) talk mode. */
	public enum Mode { Free }
}
