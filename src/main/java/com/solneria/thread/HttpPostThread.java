package com.solneria.thread;

import java.io.IOException;
import java.util.Map;

import android.os.Handler;
import android.os.Message;

import com.solneria.net.MyGet;

/**
 * POSTs the form fields to an address and hands the reply to the handler as HttpGetThread does.
 * The encoding defaults to UTF-8.
 */
public class HttpPostThread implements Runnable {

	private final Handler hand;
	private final String url;
	private final String encoding;
	private final Map<String, String> params;

	public HttpPostThread(Handler hand, String url, String encoding, Map<String, String> params) {
		this.hand = hand;
		this.url = url;
		this.encoding = encoding;
		this.params = params;
	}

	@Override
	public void run() {
		Message msg = hand.obtainMessage();
		try {
			msg.obj = new MyGet().doPost(HttpGetThread.absolute(url), encoding, params);
			msg.what = 200;
		} catch (MyGet.HttpException e) {
			msg.what = e.code == 404 || e.code == -1 ? 404 : 100;
		} catch (IOException e) {
			msg.what = 100;
		}
		hand.sendMessage(msg);
	}
}
