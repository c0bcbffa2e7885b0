/*
 * Both requests go through open, which builds a quoted URL and sets the timeouts, and through
 * read, which checks the status and returns the whole body. doPost first form-encodes params in
 * the given charset and writes them as the request body.
 */
package com.solneria.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP for the request threads: GET or form POST, returning the body of a 200 reply.
 * Any other status ends in an HttpException carrying it.
 */
public class MyGet {

	/** A reply whose status is not 200 (code -1 when the address is unusable). */
	public static class HttpException extends IOException {
		private static final long serialVersionUID = 1L;
		public final int code;

		public HttpException(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}

	public String doGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		return read(conn);
	}

	public String doPost(String url, String encoding, Map<String, String> params)
			throws IOException {
		// A null encoding falls back to utf-8 for both the form and the Content-Type.
		String charset = encoding == null ? "utf-8" : encoding;
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), charset)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
			}
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes(charset));
		out.close();
		return read(conn);
	}

	/**
	 * Opens the address, quoting what a URL may not hold (spaces, Chinese text) as UTF-8. An
	 * address that is a URI as it stands keeps its escapes (values the caller encoded). The image
	 * loader opens its pictures the same way.
	 */
	public static HttpURLConnection open(String url) throws IOException {
		URL u;
		try {
			// An address with an unknown protocol fails here with MalformedURLException, which
			// passes up as is.
			URL raw = new URL(url);
			try {
				u = new URL(new URI(url).toASCIIString());
			} catch (URISyntaxException e) {
				// A URI with a space fails the parse above; this constructor quotes it instead, so
				// "?q=a b" is sent as "?q=a%20b".
				u = new URL(new URI(raw.getProtocol(), raw.getAuthority(), raw.getPath(),
						raw.getQuery(), null).toASCIIString());
			}
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new HttpException(-1);
		}
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		// 10 seconds to connect and 15 to read; running out of either ends in an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			// The connection is dropped and the status is carried in the exception, so callers can
			// tell 404 from other failures.
			conn.disconnect();
			throw new HttpException(code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the reply declares.
		return new String(out.toByteArray(), "UTF-8");
	}
}
