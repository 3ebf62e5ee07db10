// Game-server stand-in for tests and the start command: an HTTP server on 127.0.0.1 that answers the client's
// message paths (bodies encoded as common/Crypt does), its web pages and the resource files the resource master lists.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Start with {@link #start(int)} (port 0 = any free port); it runs until the process ends. While running, the system
 * properties skhero.server and skhero.images name it ("127.0.0.1:port"), which is where the client's
 * Protocol.getUrl and res/ResourceLoader then send their requests.
 */
public final class GameServer {
	public static final String SERVER_PROPERTY = "skhero.server";
	public static final String IMAGES_PROPERTY = "skhero.images";
	static final String RES_PREFIX = "/hero_collect/game/r01/";

	/** A web page the client opens in its WebView (plain GET). */
	@FunctionalInterface
	public interface Page {
		String html(Map<String, String> query, State state) throws Exception;
	}

	private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();
	private static final Map<String, Page> PAGES = new LinkedHashMap<>();
	private static final Map<String, String> FILES = new LinkedHashMap<>();

	static {
		// One line per feature file (e.g. DungeonHandlers.register();): its register() adds its paths with
		// on("/requestX.nhn", handler) and page(...). A path with no handler gets the bare envelope (logged).
		StartHandlers.register();
		DungeonHandlers.register();
		ArenaHandlers.register();
		GemHandlers.register();
		RecordHandlers.register();
		ItemHandlers.register();
		EventHandlers.register();
		OtherHandlers.register();
		KakaoHandlers.register();
		DeckHandlers.register();
		MonsterHandlers.register();
		BookHandlers.register();
		BraveHandlers.register();
		GachaHandlers.register();
		CompHandlers.register();
		TutorialHandlers.register();
	}

	/** Registers the handler of a message path, e.g. "/requestLogin.nhn". */
	public static void on(String path, Handler h) {
		if (HANDLERS.put(path, h) != null) {
			throw new IllegalStateException("two handlers for " + path);
		}
	}

	public static void page(String path, Page p) {
		PAGES.put(path, p);
	}

	/** Serves the placeholder res/<resFile> (plain GET) for every path under the prefix, e.g. "/kakao/profile/". */
	public static void file(String pathPrefix, String resFile) {
		FILES.put(pathPrefix, resFile);
	}

	private static String fileFor(String path) {
		for (Map.Entry<String, String> e : FILES.entrySet()) {
			if (path.startsWith(e.getKey())) {
				return e.getValue();
			}
		}
		return null;
	}

	private static GameServer running;

	public final State state;
	private final HttpServer http;

	private GameServer(int port) throws IOException {
		state = new State();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "gameserver");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::exchange);
		// Started from a daemon thread, so that its dispatcher thread is one too and never holds the JVM open.
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts the server, or returns the running one (same state) if already started. */
	public static synchronized GameServer start(int port) throws IOException {
		if (running == null) {
			running = new GameServer(port);
			System.setProperty(SERVER_PROPERTY, running.address());
			System.setProperty(IMAGES_PROPERTY, running.address());
		}
		return running;
	}

	/** "127.0.0.1:port", the value of the two properties. */
	public String address() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	/** Runs the server until the process ends: {@code gameserver.GameServer [port]} (default any free port). */
	public static void main(String[] args) throws Exception {
		GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("game-server stand-in on " + s.address() + "  (-D" + SERVER_PROPERTY + "=" + s.address()
				+ " -D" + IMAGES_PROPERTY + "=" + s.address() + ")");
		Thread.currentThread().join();
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()) && path.endsWith(".nhn")) {
				message(ex, path);
			} else if ("GET".equals(ex.getRequestMethod()) && PAGES.containsKey(path)) {
				String html;
				synchronized (state) {
					html = PAGES.get(path).html(query(ex.getRequestURI().getRawQuery()), state);
				}
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(ex.getRequestMethod()) && path.startsWith(RES_PREFIX)) {
				resource(ex, path.substring(RES_PREFIX.length()));
			} else if ("GET".equals(ex.getRequestMethod()) && fileFor(path) != null) {
				try (InputStream in = GameServer.class.getResourceAsStream("res/" + fileFor(path))) {
					send(ex, 200, "image/png", in.readAllBytes());
				}
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			System.err.println("[gameserver] " + ex.getRequestURI() + " failed");
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	private void message(HttpExchange ex, String path) throws Exception {
		byte[] plain = Crypto.decrypt(ex.getRequestBody().readAllBytes());
		if (plain == null) {
			send(ex, 400, "text/plain", new byte[0]);
			return;
		}
		Req req = new Req(path, new JSONObject(new String(plain, StandardCharsets.UTF_8)), state);
		Handler h = HANDLERS.get(path);
		JSONObject reply;
		if (h == null) {
			System.err.println("[gameserver] no handler for " + path + ": envelope only");
			reply = new JSONObject();
		} else {
			synchronized (state) {
				reply = h.handle(req);
			}
		}
		if (!reply.has("responseCode")) {
			reply.put("responseCode", 0);
		}
		reply.put("connectCode", 0);
		send(ex, 200, "application/octet-stream", Crypto.encrypt(reply.toString().getBytes(StandardCharsets.UTF_8)));
	}

	private void resource(HttpExchange ex, String name) throws IOException {
		String file = state.master.resFiles.get(name);
		byte[] data = null;
		if (file != null) {
			try (InputStream in = GameServer.class.getResourceAsStream("res/" + file)) {
				data = in == null ? null : in.readAllBytes();
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", data);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
