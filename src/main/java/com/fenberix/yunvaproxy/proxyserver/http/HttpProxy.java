/*
 * Runs a local HTTP proxy for requests whose request line carries an absolute URI. For each
 * connection, handle reads the head with readHead and asks TrafficLib whether the target host and
 * port need the carrier proxy. It then connects either to that proxy, adding an X-Meteorq header,
 * or straight to the target, rewriting the request line to path form. The head is written first,
 * and SocksProxyServer.relay then copies everything else, including any request body, in both
 * directions.
 */
package com.fenberix.yunvaproxy.proxyserver.http;

import com.fenberix.yunvaproxy.proxyserver.LocalServer;
import com.fenberix.yunvaproxy.proxyserver.socks.SocksProxyServer;
import com.prinodor.dxtraffic.core.TrafficLib;
import com.prinodor.dxtraffic.model.HttpProxyProperty;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

/**
 * 本地http代理：接收绝对地址请求，需要代理时转给运营商http代理并加X-Meteorq头，否则直连目标
 */
public class HttpProxy {

	/**
	 * Listening socket from LocalServer.start; stop closes it, and the class never reopens it.
	 */
	private final ServerSocket serverSocket;

	public HttpProxy(int port) throws IOException {
		serverSocket = LocalServer.start(port, new LocalServer.Handler() {
			@Override
			public void handle(Socket client) {
				HttpProxy.handle(client);
			}
		});
	}

	public void stop() {
		SocksProxyServer.close(serverSocket);
	}

	private static void handle(Socket client) {
		try {
			String head = readHead(client.getInputStream());
			int lineEnd = head.indexOf("\r\n");
			// GET http://host:port/path HTTP/1.1
			String[] requestLine = head.substring(0, lineEnd).split(" ");
			URI uri = new URI(requestLine[1]);
			int port = uri.getPort() == -1 ? 80 : uri.getPort();
			HttpProxyProperty property = TrafficLib.getInstance().checkHttpProxyProperty(uri.getHost(), port);
			Socket upstream = new Socket();
			String sendHead;
			if (property != null) {
				upstream.connect(new InetSocketAddress(property.host, property.port), SocksProxyServer.TIMEOUT);
				// The carrier proxy gets the absolute request line unchanged. The header goes
				// right after it, because head.substring(lineEnd) starts with that line's CRLF.
				sendHead = head.substring(0, lineEnd) + "\r\nX-Meteorq: " + property.meteorq + head.substring(lineEnd);
			} else {
				upstream.connect(new InetSocketAddress(uri.getHost(), port), SocksProxyServer.TIMEOUT);
				String path = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
				sendHead = requestLine[0] + " " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " " + requestLine[2] + head.substring(lineEnd);
			}
			upstream.getOutputStream().write(sendHead.getBytes("UTF-8"));
			SocksProxyServer.relay(client, upstream);
		} catch (Exception e) {
			SocksProxyServer.close(client);
		}
	}

	/**
	 * 读取请求行和请求头，到空行为止（含空行）
	 */
	public static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			// The text is decoded only after a newline byte, and reading stops at the first blank
			// line, so body bytes stay in the stream for relay to forward.
			if (b == '\n' && head.toString("UTF-8").endsWith("\r\n\r\n")) {
				return head.toString("UTF-8");
			}
		}
		throw new EOFException();
	}
}
