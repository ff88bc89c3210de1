package com.cyvomex.view;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

/** Test helper: serves a page on 127.0.0.1 and waits on the main looper. */
public class Pages {
	/**
	 * Written by the server thread and read by the test thread; volatile makes the latest request
	 * path visible to the test.
	 */
	public static volatile String lastPath;

	/** Serves body at every path but /missing (404); returns the server's base URL. */
	public static String serve(String body) throws IOException {
		// Port 0 lets the system pick a free port, so the returned URL carries the real port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			lastPath = ex.getRequestURI().toString();
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(lastPath.equals("/missing") ? 404 : 200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 seconds without failing. A timeout only shows up in the caller's
		// assertions.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			// Sleeping lets background threads progress. Idling then runs what they posted to the
			// main looper.
			ShadowLooper.idleMainLooper();
		}
	}
}
