/*
 * A Runnable for a background thread. run builds the full address, calls fetch, and sends exactly
 * one Message to the handler with a status in what. HttpPostThread overrides only fetch, so both
 * classes share this status mapping.
 */
package com.solneria.thread;

import java.io.IOException;

import android.os.Handler;
import android.os.Message;

import com.solneria.model.Model;
import com.solneria.net.MyGet;

/**
 * GETs an address and hands the reply to the handler: what 200 with the body as obj, 404 when the
 * address is not found, 100 when the transfer fails. A relative address gets Model.HTTPURL in front.
 */
public class HttpGetThread implements Runnable {

	private final Handler hand;
	private final String url;

	public HttpGetThread(Handler hand, String url) {
		this.hand = hand;
		this.url = url;
	}

	@Override
	public void run() {
		Message msg = hand.obtainMessage();
		try {
			msg.obj = fetch(absolute(url));
			msg.what = 200;
		} catch (MyGet.HttpException e) {
			// An HttpException with code 404 or -1 becomes 404; any other code, for example 500,
			// becomes 100.
			msg.what = e.code == 404 || e.code == -1 ? 404 : 100;
		} catch (IOException e) {
			msg.what = 100;
		}
		hand.sendMessage(msg);
	}

	/** The reply body of the address; HttpPostThread posts its form instead. */
	String fetch(String address) throws IOException {
		return new MyGet().doGet(address);
	}

	static String absolute(String url) {
		// Example: "/user/register.do" becomes Model.HTTPURL + "/user/register.do". A full http or
		// https address is kept as it is.
		return url.startsWith("http://") || url.startsWith("https://") ? url : Model.HTTPURL + url;
	}
}
