/*
 * Stands in for the ad network's server (http://ads.example/...), which can't be had here. The app
 * reaches it through the JVM's HTTP proxy setting (useAsProxy). It answers the ad request path of
 * config2.AdServer with VAST built from the request's property id (s) out of a small inventory; the
 * impression URL carries the request's query back, as a server's own beacons do. It serves the
 * media, images and pages its ads name, and counts every request it receives per path.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServerStub {
	public static final String REQUEST_PATH = "/api/android/1.0/request";
	private static final String BASE = "http://ads.example";

	/** property id -> title, duration and skip offset in seconds, colour, creatives (linear, an overlay or both) */
	private static final Map<String, Object[]> INVENTORY = new HashMap<>();
	static {
		INVENTORY.put("450", new Object[] { "Fish Snacks", 15, 5, 0xff8800, "linear" });
		INVENTORY.put("451", new Object[] { "Yarn World", 20, 10, 0x3366cc, "both" });
		INVENTORY.put("452", new Object[] { "Cat Tower", 30, 0, 0x33aa33, "linear" });
		// an overlay alone, for content videos (VideoLayout mode 18 takes no linear ad)
		INVENTORY.put("453", new Object[] { "Mouse Hunt", 30, 0, 0xaa3333, "overlay" });
	}

	private final HttpServer server;
	private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

	private AdServerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AdServerStub start() throws IOException {
		return new AdServerStub(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(getPort()));
	}

	public int getHits(String path) {
		AtomicInteger n = hits.get(path);
		return n == null ? 0 : n.get();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
		String[] parts = path.split("/");
		Object[] ad = parts.length > 2 ? INVENTORY.get(parts[2].replaceAll("\\..*", "")) : null;
		try {
			if (REQUEST_PATH.equals(path)) {
				answerAdRequest(ex);
			} else if (ad != null && path.startsWith("/media/")) {
				// an MP4 header naming the container: the host's player describes the media itself
				send(ex, 200, "video/mp4", new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0 });
			} else if (ad != null && path.startsWith("/images/")) {
				BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				g.setColor(new Color((Integer) ad[3]));
				g.fillRect(0, 0, 320, 50);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(ex, 200, "image/png", png.toByteArray());
			} else if (ad != null && path.startsWith("/overlay/")) {
				sendText(ex, 200, "text/html", "<html><body style=\"margin:0\"><a href=\"" + BASE + "/click/" + parts[2].replace(".html", "")
						+ "\"><img src=\"" + BASE + "/images/" + parts[2].replace(".html", ".png") + "\"></a></body></html>");
			} else if (ad != null && path.startsWith("/click/")) {
				sendText(ex, 200, "text/html", "<html><body><h1>" + ad[0] + "</h1></body></html>");
			} else if (ad != null && (path.startsWith("/impression/") || path.startsWith("/track/"))) {
				send(ex, 200, "text/plain", new byte[0]);
			} else {
				sendText(ex, 404, "text/plain", "not found");
			}
		} catch (RuntimeException e) {
			sendText(ex, 500, "application/xml", error("500", e.toString()));
		}
	}

	private void answerAdRequest(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String id = query.get("s");
		if (id == null || id.isEmpty() || query.get("did") == null) {
			sendText(ex, 400, "application/xml", error("400", "missing property id or device hash"));
			return;
		}
		Object[] ad = INVENTORY.get(id);
		if (ad == null) {
			sendText(ex, 404, "application/xml", error("404", "no ad for property id " + id));
			return;
		}
		String track = BASE + "/track/" + id + "/";
		StringBuilder vast = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n<Ad id=\"" + id + "\">\n<InLine>\n")
				.append("<AdSystem>AdServerStub</AdSystem>\n<AdTitle>").append(ad[0]).append("</AdTitle>\n")
				.append("<Impression><![CDATA[").append(BASE + "/impression/" + id + "?" + raw).append("]]></Impression>\n")
				.append("<Creatives>\n");
		if (!"overlay".equals(ad[4])) {
			vast.append("<Creative>\n<Linear skipoffset=\"").append(hms((Integer) ad[2]))
					.append("\">\n<Duration>").append(hms((Integer) ad[1])).append("</Duration>\n<TrackingEvents>\n");
			for (String event : new String[] { "start", "firstQuartile", "midpoint", "thirdQuartile", "complete" })
				vast.append("<Tracking event=\"" + event + "\"><![CDATA[" + track + event + "]]></Tracking>\n");
			vast.append("<Tracking event=\"progress\" offset=\"" + hms((Integer) ad[2]) + "\"><![CDATA[" + track + "progress]]></Tracking>\n")
					.append("</TrackingEvents>\n<MediaFiles>\n<MediaFile delivery=\"progressive\" type=\"video/mp4\" bitrate=\"500\" width=\"640\"")
					.append(" height=\"360\" scalable=\"true\" maintainAspectRatio=\"true\"><![CDATA[" + BASE + "/media/" + id + ".mp4]]></MediaFile>\n")
					.append("</MediaFiles>\n</Linear>\n</Creative>\n");
		}
		if (!"linear".equals(ad[4]))
			vast.append("<Creative>\n<NonLinearAds>\n<NonLinear id=\"overlay-" + id + "\" minSuggestedDuration=\"" + hms((Integer) ad[1] / 2) + "\">\n")
					.append("<StaticResource creativeType=\"text/html\"><![CDATA[" + BASE + "/overlay/" + id + ".html]]></StaticResource>\n")
					.append("<NonLinearClickThrough><![CDATA[" + BASE + "/click/" + id + "]]></NonLinearClickThrough>\n")
					.append("</NonLinear>\n</NonLinearAds>\n</Creative>\n");
		sendText(ex, 200, "application/xml", vast.append("</Creatives>\n</InLine>\n</Ad>\n</VAST>\n").toString());
	}

	private static String hms(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	private static String error(String code, String message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error><code>" + code + "</code><message>" + message.replace("&", "&amp;").replace("<", "&lt;") + "</message></error>\n";
	}

	private static void sendText(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServerStub stub = new AdServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(stub.getPort());
	}
}
