/*
 * Runs the local SOCKS5 server and holds the socket helpers that the HTTP and HTTPS proxies share.
 * startSocksProxy and stopSocksProxy guard the one static listening socket. run answers each
 * greeting with no authentication, reads the target address, gets an upstream socket from
 * TrafficLib.getProxySocket and replies success or failure. relay then starts two pipe threads,
 * one per direction, and these close both sockets when the second direction ends.
 */
package com.fenberix.yunvaproxy.proxyserver.socks;

import com.fenberix.yunvaproxy.core.FenbeRixProxy;
import com.fenberix.yunvaproxy.proxyserver.LocalServer;
import com.prinodor.dxtraffic.core.TrafficLib;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 本地socks5服务（127.0.0.1:AGENT_SOCKS_PORT，无认证，CONNECT），上游socket由TrafficLib.getProxySocket给出
 */
public class SocksProxyServer implements Runnable {

	/**
	 * Milliseconds, used as the upstream connect timeout by all three local proxies.
	 */
	public static final int TIMEOUT = 10000;

	private static ServerSocket serverSocket;

	private final Socket client;

	private SocksProxyServer(Socket client) {
		this.client = client;
	}

	public static synchronized void startSocksProxy() throws IOException {
		if (serverSocket == null) {
			serverSocket = LocalServer.start(FenbeRixProxy.AGENT_SOCKS_PORT, new LocalServer.Handler() {
				@Override
				public void handle(Socket client) {
					new SocksProxyServer(client).run();
				}
			});
		}
	}

	public static synchronized void stopSocksProxy() {
		if (serverSocket != null) {
			close(serverSocket);
			serverSocket = null;
		}
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			in.readUnsignedByte();//VER
			// The method list is read and discarded, and method 0 (no authentication) is chosen
			// whatever the client offered.
			in.readFully(new byte[in.readUnsignedByte()]);//METHODS
			out.write(new byte[] { 5, 0 });
			byte[] request = new byte[4];//VER CMD RSV ATYP
			in.readFully(request);
			String host;
			// ATYP 3 is a length-prefixed domain name and ATYP 4 a 16-byte IPv6 address. Any other
			// value is read as a 4-byte IPv4 address.
			if (request[3] == 3) {
				byte[] name = new byte[in.readUnsignedByte()];
				in.readFully(name);
				host = new String(name, "UTF-8");
			} else {
				byte[] address = new byte[request[3] == 4 ? 16 : 4];
				in.readFully(address);
				host = InetAddress.getByAddress(address).getHostAddress();
			}
			int port = in.readUnsignedShort();
			Socket upstream = TrafficLib.getProxySocket(host, port, TIMEOUT);
			out.write(new byte[] { 5, (byte) (upstream == null ? 1 : 0), 0, 1, 0, 0, 0, 0, 0, 0 });
			if (upstream == null) {
				close(client);
			} else {
				relay(client, upstream);
			}
		} catch (IOException e) {
			close(client);
		}
	}

	/**
	 * 双向转发，直到两端都结束
	 */
	public static void relay(Socket a, Socket b) {
		pipe(a, b);
		pipe(b, a);
	}

	private static void pipe(final Socket from, final Socket to) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					InputStream in = from.getInputStream();
					OutputStream out = to.getOutputStream();
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						out.flush();
					}
					// Half-closes the other side so its peer sees end of stream. The direction
					// that finishes first returns here. The second finds from's output already
					// shut by the first and closes both sockets; a read or write error also closes
					// both.
					to.shutdownOutput();
					if (!from.isOutputShutdown()) {
						return;
					}
				} catch (IOException e) {
					// 任一端断开
				}
				close(from);
				close(to);
			}
		}).start();
	}

	public static void close(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}
}
