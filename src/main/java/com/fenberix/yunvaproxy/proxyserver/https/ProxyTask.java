/*
 * Runs the local HTTPS tunnel server on AGENT_HTTPS_PORT. startHttpsProxy and closeHttpsProxy are
 * synchronized on the class and check the shared static socket, so a second start while running
 * does nothing. For each connection, run reads the CONNECT head and asks TrafficLib.getProxySocket
 * for an upstream socket. It then answers 200 and hands both sockets to SocksProxyServer.relay, or
 * answers 502 and closes the client when no socket is given.
 */
package com.fenberix.yunvaproxy.proxyserver.https;

import com.fenberix.yunvaproxy.core.FenbeRixProxy;
import com.fenberix.yunvaproxy.proxyserver.LocalServer;
import com.fenberix.yunvaproxy.proxyserver.http.HttpProxy;
import com.fenberix.yunvaproxy.proxyserver.socks.SocksProxyServer;
import com.prinodor.dxtraffic.core.TrafficLib;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 本地https代理（127.0.0.1:AGENT_HTTPS_PORT）：每个连接一个任务，处理CONNECT host:port后建立隧道，
 * 上游socket由TrafficLib.getProxySocket给出
 */
public class ProxyTask implements Runnable {

	/**
	 * Null while stopped; closeHttpsProxy resets it so that a later startHttpsProxy can listen
	 * again.
	 */
	private static ServerSocket serverSocket;

	private final Socket client;

	private ProxyTask(Socket client) {
		this.client = client;
	}

	public static synchronized void startHttpsProxy() throws IOException {
		if (serverSocket == null) {
			serverSocket = LocalServer.start(FenbeRixProxy.AGENT_HTTPS_PORT, new LocalServer.Handler() {
				@Override
				public void handle(Socket client) {
					new ProxyTask(client).run();
				}
			});
		}
	}

	public static synchronized void closeHttpsProxy() {
		if (serverSocket != null) {
			SocksProxyServer.close(serverSocket);
			serverSocket = null;
		}
	}

	@Override
	public void run() {
		try {
			// CONNECT host:port HTTP/1.1
			String[] requestLine = HttpProxy.readHead(client.getInputStream()).split("\r\n")[0].split(" ");
			String target = requestLine[1];
			// The port is whatever follows the last colon: example.com:443 gives host example.com
			// and port 443.
			int colon = target.lastIndexOf(':');
			Socket upstream = TrafficLib.getProxySocket(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)), SocksProxyServer.TIMEOUT);
			OutputStream out = client.getOutputStream();
			if (upstream == null) {
				out.write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes("UTF-8"));
				client.close();
			} else {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
				SocksProxyServer.relay(client, upstream);
			}
		} catch (IOException e) {
			SocksProxyServer.close(client);
		}
	}
}
