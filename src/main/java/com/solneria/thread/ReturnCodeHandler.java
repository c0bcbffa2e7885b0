/*
 * Base for the handler of an HttpGetThread or HttpPostThread reply. A subclass supplies onSuccess
 * and the failure text, and handleMessage maps the what status and the JSON returnCode to one of
 * them on the handler's thread.
 */
package com.solneria.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply of a request that answers with a returnCode: 404 and 100 toast their message,
 * returnCode "0" runs onSuccess, any other code toasts the failure text.
 */
public abstract class ReturnCodeHandler extends Handler {

	private final Context ctx;
	private final String failure;

	protected ReturnCodeHandler(Context ctx, String failure) {
		this.ctx = ctx;
		this.failure = failure;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any what other than 404, 100 or 200 is ignored.
		if (msg.what == 404) {
			Toast.makeText(ctx, "找不到地址", Toast.LENGTH_LONG).show();
		} else if (msg.what == 100) {
			Toast.makeText(ctx, "传输失败", Toast.LENGTH_LONG).show();
		} else if (msg.what == 200) {
			// code stays empty when the body is not JSON or has no returnCode, so such a reply
			// counts as a failure and toasts the failure text.
			String code = "";
			try {
				code = new JSONObject((String) msg.obj).getString("returnCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("0".equals(code)) {
				onSuccess();
			} else {
				Toast.makeText(ctx, failure, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** Runs on the main thread once the server answered returnCode "0". */
	protected abstract void onSuccess();
}
