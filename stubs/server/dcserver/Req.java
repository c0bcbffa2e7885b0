package dcserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the DCServer stand-in: one request's parameters, from the query string and a form body,
 * decoded as UTF-8.
 */
public class Req {

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final String host;

	Req(String query, String form, String host) {
		this.host = host == null ? "127.0.0.1:8080" : host;
		parse(query);
		parse(form);
	}

	private void parse(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				params.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	/** The value, or "" when it is absent, empty or the text "null". */
	public String get(String name) {
		String v = params.get(name);
		return v == null || "null".equals(v) ? "" : v.trim();
	}

	public boolean has(String name) {
		return !get(name).isEmpty();
	}

	/** The value as a whole number, or the default when it is not one. */
	public int num(String name, int dflt) {
		return Common.num(get(name), dflt);
	}

	/** The value as a decimal number, or NaN. */
	public double dbl(String name) {
		return Common.dbl(get(name));
	}

	public Map<String, String> params() {
		return params;
	}

	/** The absolute address of an image kept under /picture/, on the host the app asked. */
	public String img(String path) {
		return path == null || path.isEmpty() ? "" : "http://" + host + "/picture/" + path;
	}

	/** The absolute address of something below /DCServer, on the host the app asked. */
	public String url(String path) {
		return "http://" + host + "/DCServer" + path;
	}
}
