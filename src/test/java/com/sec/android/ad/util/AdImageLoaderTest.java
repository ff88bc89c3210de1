/*
 * Starts four AdImageLoaders at once: one on a served 3×2 PNG, one on a 404, one on a string that
 * is not a URL, and one on a socket that accepts connections but never answers. It waits until all
 * four have called back with their index and checks that only the first gets a bitmap. The silent
 * socket is closed by try-with-resources once the wait is over.
 */
package com.sec.android.ad.util;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import com.cyvomex.view.Pages;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdImageLoaderTest {

	@Test
	public void handsImageOrNullWithIndex() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The width of 3 lets the assertion below tell this image apart.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals("/a.png");
			// Only /a.png is answered; any other path gets a 404 with no body.
			ex.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found) ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Map<Object, Object> results = new HashMap<>();
		// Nothing ever calls accept on this socket, so the connection waits in its backlog of one
		// and no reply ever comes.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The callback receives the loader's index and the drawable, so each result lands in
			// the map under its own index.
			new AdImageLoader(1, results::put, false).execute(base + "/a.png");
			new AdImageLoader(2, results::put, false).execute(base + "/missing.png");
			new AdImageLoader(3, results::put, false).execute("no url");
			// a server that takes the request and never answers
			new AdImageLoader(4, results::put, false).execute("http://127.0.0.1:" + silent.getLocalPort() + "/a.png");
			// Returns once all four indexes are present, or after Pages.await's 10-second limit.
			Pages.await(() -> results.size() == 4);
		} finally {
			server.stop(0);
		}
		assertEquals(3, ((BitmapDrawable) results.get(1)).getBitmap().getWidth());
		assertTrue(results.containsKey(2) && results.containsKey(3));
		assertNull(results.get(2));
		assertNull(results.get(3));
		// Only the presence of a callback is checked for the silent server, not its value.
		assertTrue(results.containsKey(4));
	}
}
