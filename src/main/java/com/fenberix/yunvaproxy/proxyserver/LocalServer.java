/*
 * Binds a server socket to the agent address with a backlog of 50 and accepts on one background
 * thread, giving each client its own thread. The socket is returned so the caller can close it.
 * Closing it makes accept throw, which ends the loop.
 */
package com.fenberix.yunvaproxy.proxyserver;

import com.fenberix.yunvaproxy.core.FenbeRixProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 本地代理共用的监听：在AGENT_IP:port上接受连接，每个连接一个线程交给handler，服务关闭时结束
 */
public class LocalServer {

	public interface Handler {
		void handle(Socket client);
	}

	public static ServerSocket start(int port, final Handler handler) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(FenbeRixProxy.AGENT_IP));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket client = server.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								handler.handle(client);
							}
						}).start();
					}
				} catch (IOException e) {
					// 服务已关闭
				}
			}
		}).start();
		return server;
	}
}
