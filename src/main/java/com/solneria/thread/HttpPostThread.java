/*
 * Reuses HttpGetThread's run, address handling and status mapping, and swaps only the request:
 * fetch posts params in the given encoding through MyGet.doPost.
 */
package com.solneria.thread;

import java.io.IOException;
import java.util.Map;

import android.os.Handler;

import com.solneria.net.MyGet;

/**
 * POSTs the form fields to an address and hands the reply to the handler as HttpGetThread does.
 * The encoding defaults to UTF-8.
 */
public class HttpPostThread extends HttpGetThread {

	private final String encoding;
	private final Map<String, String> params;

	public HttpPostThread(Handler hand, String url, String encoding, Map<String, String> params) {
		super(hand, url);
		// Both are stored as given and handed to doPost on each run.
		this.encoding = encoding;
		this.params = params;
	}

	@Override
	String fetch(String address) throws IOException {
		return new MyGet().doPost(address, encoding, params);
	}
}
