/*
 * Stand-in for the SDK's download server: an HTTP server on 127.0.0.1 that serves the files under
 * a folder by their request path (proxy requests with the full URL included), 404 for a missing one.
 */
package com.selnenix.ccsdk;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadServerStandIn {

	public final AtomicInteger requests = new AtomicInteger();
	private final HttpServer server;

	public DownloadServerStandIn(File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			File file = new File(root, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public String port() {
		return String.valueOf(server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}
}
