package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in for the app's backend, which can't be had here. It answers on 127.0.0.1 what the app
 * sends to http://gateway.service.example/router, http://api.service.example/router and
 * http://ums.service.example/router?method= (names that stubs/hosts maps to 127.0.0.1):
 * <ul>
 * <li>/router with the operation in the "method" parameter (jz.* names, see Backend): flat JSON
 * replies; errors in the ROP form {"code":"21","message":...} (HTTP 200), 21 = invalid session;</li>
 * <li>UMS analytics posts (any method under the ums host, or not named jz.*): {"flag":1}; the version
 * check (ums.getApplicationUpdate) is answered from the version the app sends and the data's
 * latest version;</li>
 * <li>the Qiniu zone query (/v2/query) and form upload (multipart with "token", "key", "file"),
 * and the legacy multipart upload; uploaded files are served back under the CDN name;</li>
 * <li>GET of images (a generated PNG, sized by "WxH" in the path when there is one) and of H5
 * pages (a small HTML page) on the CDN and web names.</li>
 * </ul>
 * Standalone: javac -d target/stub-server stubs/server/src/stubs/server/*.java &&
 * java -Djdk.net.hosts.file=stubs/hosts -cp target/stub-server stubs.server.StubServer [port] [data file]
 * In tests: StubServer.start(80) ... StubServer.stop().
 */
public final class StubServer {

	/** The data file, relative to the project root. */
	public static final String DEFAULT_DATA = "stubs/server/data.json";
	/** Key store of the HTTPS side (Qiniu's uc.qbox.me query is https). */
	public static final String DEFAULT_KEYSTORE = "stubs/server/tls/server.p12";

	private static HttpServer http;
	private static HttpsServer https;
	private static Backend backend;
	private static final List<java.util.concurrent.ExecutorService> pools = new ArrayList<>();

	private StubServer() {
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		String data = args.length > 1 ? args[1] : null;
		start(port, port == 80 ? 443 : -1, data);
		Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
		log("listening on 127.0.0.1:" + port + ", " + backend.methodNames().size() + " methods; Ctrl-C stops");
		Thread.currentThread().join();
	}

	/** Starts on 127.0.0.1:port (and HTTPS on 443 when port is 80) with the default data file. */
	public static void start(int port) throws IOException {
		start(port, port == 80 ? 443 : -1, null);
	}

	/**
	 * Starts the server, a fresh copy of the data each time. httpsPort -1 leaves HTTPS off; HTTPS
	 * also stays off when the key store is missing.
	 */
	public static synchronized void start(int port, int httpsPort, String dataFile) throws IOException {
		stop();
		String file = dataFile != null ? dataFile : System.getProperty("stub.server.data", DEFAULT_DATA);
		backend = new Backend(locate(file));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/", StubServer::serve);
		http.setExecutor(pool());
		http.start();
		Path keystore = locate(System.getProperty("stub.server.keystore", DEFAULT_KEYSTORE));
		if (httpsPort > 0 && Files.exists(keystore)) {
			try {
				https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
				https.createContext("/", StubServer::serve);
				https.setExecutor(pool());
				https.start();
			} catch (Exception e) {
				log("HTTPS not started: " + e);
				https = null;
			}
		}
		log("started on 127.0.0.1:" + port + (https != null ? " and https :" + httpsPort : "") + ", data " + file);
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
			log("stopped");
		}
		if (https != null) {
			https.stop(0);
			https = null;
		}
		for (java.util.concurrent.ExecutorService p : pools) {
			p.shutdownNow();
		}
		pools.clear();
	}

	/** A relative path is looked up from the working directory and, failing that, its parents. */
	private static Path locate(String file) {
		Path p = Paths.get(file);
		for (Path dir = Paths.get("").toAbsolutePath(); !p.isAbsolute() && dir != null; dir = dir.getParent()) {
			if (Files.exists(dir.resolve(file))) {
				return dir.resolve(file);
			}
		}
		return p;
	}

	/** The captcha last sent to this mobile (register or password reset), as the SMS would show it. */
	public static synchronized String captchaFor(String mobile) {
		for (String type : new String[] {"2", "3"}) {
			String code = backend.captchas.get(mobile + "/" + type);
			if (code != null) {
				return code;
			}
		}
		return backend.captchas.get(mobile + "/" + "1");
	}

	/** The methods answered on /router. */
	public static List<String> methods() {
		return new ArrayList<>(backend.methodNames());
	}

	/** How many times the /router method was asked for so far. */
	public static int asked(String method) {
		return asked.getOrDefault(method, 0);
	}

	private static final Map<String, Integer> asked = new java.util.concurrent.ConcurrentHashMap<>();

	private static boolean held;

	/** While held, requests wait unanswered: a phone's replies come after the first frame of the screen that asked. */
	public static synchronized void hold(boolean on) {
		held = on;
		StubServer.class.notifyAll();
	}

	/** Short codes given by the URL shortener, with the long URLs they stand for. */
	private static final Map<String, String> shortUrls = new java.util.concurrent.ConcurrentHashMap<>();

	/** UMS events received so far (their form fields). */
	public static synchronized List<Map<String, Object>> umsEvents() {
		return new ArrayList<>(backend.events);
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	private static java.util.concurrent.ExecutorService pool() {
		java.util.concurrent.ExecutorService p = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		pools.add(p);
		return p;
	}

	private static SSLContext tls(Path keystore) throws Exception {
		char[] pass = System.getProperty("stub.server.keystorePassword", "stubserver").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		// In the test JVM Robolectric puts Conscrypt first among the security providers, and the JDK's
		// TLS tables of curves (built once, on the first engine) fail through it: build them here with
		// the JDK's own providers, Conscrypt set aside for that moment.
		synchronized (Security.class) {
			Provider[] all = Security.getProviders();
			List<Provider> before = new ArrayList<>();
			for (Provider p : all) {
				if (p.getName().equals("SUN")) {
					break;
				}
				before.add(p);
				Security.removeProvider(p.getName());
			}
			try {
				ctx.createSSLEngine();
			} finally {
				for (int i = 0; i < before.size(); i++) {
					Security.insertProviderAt(before.get(i), i + 1);
				}
			}
		}
		return ctx;
	}

	// ---------------------------------------------------------------- requests

	private static void serve(HttpExchange x) throws IOException {
		try {
			synchronized (StubServer.class) {
				while (held) {
					StubServer.class.wait();
				}
			}
			route(x);
		} catch (Exception e) {
			log("error on " + x.getRequestURI() + ": " + e);
			send(x, 500, "application/json", Json.write(Backend.obj("code", "1", "message", String.valueOf(e))));
		} finally {
			x.close();
		}
	}

	private static void route(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		Map<String, String> params = new LinkedHashMap<>();
		decodeForm(x.getRequestURI().getRawQuery(), params);
		Map<String, byte[]> files = new LinkedHashMap<>();
		byte[] body = x.getRequestBody().readAllBytes();
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(new String(body, StandardCharsets.UTF_8), params);
		} else if (type.startsWith("multipart/form-data")) {
			multipart(body, type, params, files);
		} else if (body.length > 0 && type.contains("json")) {
			params.put("content", new String(body, StandardCharsets.UTF_8));
		}

		if (path.endsWith("/router")) {
			String method = params.getOrDefault("method", "");
			if (host.startsWith("ums.") || (!method.isEmpty() && !method.startsWith("jz."))) {
				log("UMS " + method + " " + params.keySet());
				Map<String, Object> reply = backend.ums(method, params);
				sendJson(x, "ums.getApplicationUpdate".equals(method) ? update(params) : reply);
				return;
			}
			asked.merge(method, 1, Integer::sum);
			Object reply;
			try {
				reply = backend.handle(method, params);
				log(method + " " + shortParams(params) + " -> ok");
			} catch (Backend.Fail f) {
				log(method + " " + shortParams(params) + " -> error " + f.code + " " + f.getMessage());
				reply = Backend.obj("code", String.valueOf(f.code), "message", f.getMessage(), "solution", "",
						"subErrors", new ArrayList<>());
			}
			sendJson(x, reply);
		} else if (path.startsWith("/v2/query") || path.startsWith("/v1/query")) {
			// Qiniu zone query: every upload host name is mapped to this server by stubs/hosts.
			List<Object> up = List.of("upload.qiniup.com");
			List<Object> backup = List.of("up.qiniup.com");
			Map<String, Object> group = Backend.obj("main", up, "backup", backup);
			sendJson(x, Backend.obj("ttl", 86400, "up", Backend.obj("acc", group, "src", group, "old_acc", group,
					"old_src", group)));
		} else if (path.equals("/2/short_url/shorten.json")) {
			// Weibo's URL shortener (ShareDialog, CommentService), on api.weibo.com by stubs/hosts: each long URL
			// gets a short one on t.cn, which the GET below redirects to it.
			String longUrl = params.getOrDefault("url_long", "");
			if (longUrl.matches("(?i)https?%3A.*")) {
				longUrl = URLDecoder.decode(longUrl, StandardCharsets.UTF_8);
			}
			String code;
			synchronized (StubServer.class) {
				code = Integer.toString(shortUrls.size() + 1, 36);
				shortUrls.putIfAbsent(code, longUrl);
			}
			sendJson(x, Backend.obj("urls", List.of(Backend.obj("result", !longUrl.isEmpty(), "url_long", longUrl,
					"url_short", "http://t.cn/" + code, "type", 0))));
		} else if ("t.cn".equals(host) && shortUrls.containsKey(path.substring(1))) {
			x.getResponseHeaders().add("Location", shortUrls.get(path.substring(1)));
			send(x, 302, "text/plain", "");
		} else if ("POST".equals(x.getRequestMethod()) && !files.isEmpty()) {
			upload(x, params, files);
		} else {
			get(x, host, path);
		}
	}

	/**
	 * The version check: flag 1 (with the latest version and its download address) when the latest
	 * version in the data ("latestVersion") is newer than the version the app sends, else flag 0.
	 * The setting -Dstub.server.latestVersion=V publishes V instead, its file named as the data's.
	 */
	private static Map<String, Object> update(Map<String, String> params) {
		Map<String, Object> latest = Backend.map(backend.conf.get("latestVersion"));
		String newest = System.getProperty("stub.server.latestVersion", Backend.str(latest.get("version")));
		Object sent = Json.parse(params.getOrDefault("content", "{}"));
		String version = sent instanceof Map ? Backend.str(Backend.map(sent).get("version")) : "";
		if (compareVersions(newest, version) > 0) {
			return Backend.obj("flag", 1, "msg", "ok", "version", newest,
					"fileurl", Backend.str(latest.get("fileUrl")).replace(Backend.str(latest.get("version")), newest));
		}
		return Backend.obj("flag", 0, "msg", "already the latest version");
	}

	/** Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing part counts 0. */
	static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int c = Long.compare(i < pa.length ? Backend.num(pa[i]) : 0, i < pb.length ? Backend.num(pb[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static String shortParams(Map<String, String> p) {
		Map<String, String> s = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey();
			if (!k.equals("method") && !k.equals("sign") && !k.equals("appkey") && !k.equals("format") && !k.equals("v")) {
				String v = e.getValue();
				s.put(k, v.length() > 40 ? v.substring(0, 40) + "..." : v);
			}
		}
		return s.toString();
	}

	/** The Qiniu form upload (fields token, key, file) or the legacy upload (one part per file). */
	private static void upload(HttpExchange x, Map<String, String> params, Map<String, byte[]> files) throws IOException {
		String cdn = String.valueOf(backend.conf.get("cdn")) + "/";
		if (params.containsKey("token")) {
			String token = params.get("token");
			String key = params.get("key");
			synchronized (StubServer.class) {
				if (key == null) {
					for (Map.Entry<String, String> e : backend.uploadKeys.entrySet()) {
						if (e.getValue().equals(token)) {
							key = e.getKey();
						}
					}
				}
				if (key == null || !token.equals(backend.uploadKeys.get(key))) {
					x.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString());
					send(x, 401, "application/json", "{\"error\":\"invalid upload token\"}");
					return;
				}
				byte[] data = files.values().iterator().next();
				backend.files.put(key, data);
				log("upload " + key + " (" + data.length + " bytes)");
				x.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString());
				sendJson(x, Backend.obj("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(data))));
			}
			return;
		}
		List<String> urls = new ArrayList<>();
		List<String> sizes = new ArrayList<>();
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			String name = e.getKey();
			String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
			String key = "u/legacy/" + UUID.randomUUID().toString().replace("-", "") + ext;
			synchronized (StubServer.class) {
				backend.files.put(key, e.getValue());
			}
			urls.add(cdn + key);
			BufferedImage img = null;
			try {
				img = ImageIO.read(new ByteArrayInputStream(e.getValue()));
			} catch (IOException ignored) {
				// not an image: no size
			}
			sizes.add(img == null ? "0x0" : img.getWidth() + "x" + img.getHeight());
		}
		log("legacy upload " + urls);
		sendJson(x, Backend.obj("status", 0, "message", "", "url", String.join(";", urls), "systemSign", "",
				"filePath", String.join(";", urls), "wAndH", String.join(";", sizes)));
	}

	private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");

	/** Uploaded files, H5 pages, ad tracking and images. */
	private static void get(HttpExchange x, String host, String path) throws IOException {
		String key = path.startsWith("/") ? path.substring(1) : path;
		byte[] stored;
		synchronized (StubServer.class) {
			stored = backend.files.get(key);
		}
		String lower = path.toLowerCase();
		if (stored != null) {
			send(x, 200, lower.endsWith(".html") ? "text/html; charset=utf-8" : lower.endsWith(".gif") ? "image/gif"
					: lower.endsWith(".png") ? "image/png" : "image/jpeg", stored);
		} else if (path.startsWith("/track/")) {
			synchronized (StubServer.class) {
				backend.ums("track" + path, new LinkedHashMap<>());
			}
			send(x, 200, "text/plain", "");
		} else if (lower.endsWith(".html") || lower.endsWith(".htm") || lower.endsWith("/")) {
			String title = path.substring(path.lastIndexOf('/') + 1);
			send(x, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
					+ title + "</title></head><body><h3>" + host + path + "</h3><p>Page of the server stand-in.</p></body></html>");
		} else if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
			send(x, 200, "image/png", png(path));
		} else if (lower.endsWith(".mp4")) {
			send(x, 200, "video/mp4", new byte[0]);
		} else {
			send(x, 404, "application/json", "{\"code\":\"404\",\"message\":\"not found\"}");
		}
	}

	/** A plain PNG in a color taken from the path, sized by "WxH" in it (else 120x120, at most 1080). */
	static byte[] png(String path) throws IOException {
		int w = 120;
		int h = 120;
		Matcher m = SIZE.matcher(path);
		while (m.find()) {
			w = Math.max(1, Math.min(1080, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(1080, Integer.parseInt(m.group(2))));
		}
		int hash = path.hashCode();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x80 | (hash & 0x7f), 0x80 | ((hash >> 8) & 0x7f), 0x80 | ((hash >> 16) & 0x7f)));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.drawRect(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange x, Object reply) throws IOException {
		send(x, 200, "application/json;charset=UTF-8", Json.write(reply));
	}

	private static void send(HttpExchange x, int status, String type, String body) throws IOException {
		send(x, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
		}
	}

	static void decodeForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			// The legacy GET path sends values without URL encoding.
			return s;
		}
	}

	/** multipart/form-data: text fields into params, file parts into files (by file name). */
	static void multipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!bm.find()) {
			return;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = Math.max(headEnd + 4, next - 2); // CRLF before the next boundary
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			String field = name.find() ? name.group(1) : "";
			if (fileName.find()) {
				files.put(fileName.group(1).isEmpty() ? field : fileName.group(1), data);
			} else {
				params.put(field, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
