package dcserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's "DCServer" back end: a small HTTP server on 127.0.0.1 (port 8080, or the
 * property dcserver.port) that keeps its data in memory, seeded from the tables in stubs/server/data,
 * and computes every answer from that data and the request. Requests under /DCServer go to the
 * endpoints the *Api classes register; /picture/... serves the placeholder images in
 * stubs/server/picture. Every app outcome is answered with HTTP 200 and a JSON body.
 */
public class DCServer {

	/** One endpoint: computes the reply body from the request. */
	public interface Endpoint {
		String handle(Req req);
	}

	private static DCServer instance;

	public final Store store;
	private final File home;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, String> contentTypes = new HashMap<String, String>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;

	DCServer(File home) {
		this.home = home;
		this.store = new Store(new File(home, "data"));
		HomeApi.register(this);
		ShopApi.register(this);
		VoucherApi.register(this);
		OrderApi.register(this);
		ScheduleApi.register(this);
		UserApi.register(this);
		ThemeApi.register(this);
	}

	/** Starts the server once per JVM and returns it. */
	public static synchronized DCServer start() {
		if (instance == null) {
			File home = new File(System.getProperty("dcserver.home", "stubs/server"));
			DCServer s = new DCServer(home);
			try {
				s.listen(Integer.getInteger("dcserver.port", 8080));
			} catch (IOException e) {
				throw new IllegalStateException("DCServer can't listen", e);
			}
			instance = s;
		}
		return instance;
	}

	/** Puts the data back to the seed tables and forgets the log. */
	public void reset() {
		store.reload();
		log.clear();
	}

	/** Registers an endpoint under its path below /DCServer, e.g. "/user/login.do". */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Registers an endpoint that answers with another content type (a page, a file). */
	public void on(String path, String contentType, Endpoint endpoint) {
		endpoints.put(path, endpoint);
		contentTypes.put(path, contentType);
	}

	/** The server's log: a line per message it would send (SMS codes) and per request it has answered. */
	public void log(String line) {
		log.add(line);
		System.out.println("[DCServer] " + line);
	}

	public List<String> log() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	private void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::serve);
		http.start();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			int pic = path.lastIndexOf("/picture/");
			if (pic >= 0) {
				send(ex, 200, "image/png", picture(path.substring(pic + 9)));
				return;
			}
			String p = path.startsWith("/DCServer") ? path.substring(9) : path;
			Endpoint e = endpoints.get(p);
			if (e == null) {
				send(ex, 404, "text/plain", "no such address".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req req = new Req(ex.getRequestURI().getRawQuery(), body(ex),
					ex.getRequestHeaders().getFirst("Host"));
			String reply;
			synchronized (store) {
				reply = e.handle(req);
			}
			log(ex.getRequestMethod() + " " + p + " " + req.params());
			String type = contentTypes.get(p);
			send(ex, 200, type == null ? "application/json;charset=utf-8" : type,
					reply.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException err) {
			err.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The image after the last /picture/, without a .big.png suffix, or the placeholder. */
	private byte[] picture(String name) throws IOException {
		File dir = new File(home, "picture");
		for (String n : new String[] { name, name.replace(".android.big.png", ""),
				name.replace(".big.png", "") }) {
			File f = new File(dir, n);
			if (!n.contains("..") && f.isFile()) {
				return Files.readAllBytes(f.toPath());
			}
		}
		return Files.readAllBytes(new File(dir, "placeholder.png").toPath());
	}

	private static String body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
