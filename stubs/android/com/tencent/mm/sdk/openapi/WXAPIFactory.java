package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (old openapi package). The share app is not rebuilt:
 * the IWXAPI made here acts as if it were installed and shared every request. sendReq answers as the
 * share app does, by starting the calling app's "<package>.wxapi.WXEntryActivity" with the answer
 * (result 0, sent, and the request's transaction) in the Intent extras; handleIntent reads those
 * extras back and hands the answer to onResp.
 */
public final class WXAPIFactory {

	private static final String COMMAND_TYPE = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";
	/** The command type of a send-message answer. */
	private static final int COMMAND_SENDMESSAGE = 2;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * appId and checkSignature go unused here; the SDK binds the handle it makes to appId.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent();
				answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra(COMMAND_TYPE, COMMAND_SENDMESSAGE);
				answer.putExtra(ERR_CODE, 0);
				answer.putExtra(TRANSACTION, req.transaction);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Any Intent with a command type reaches onResp here; the SDK passes requests from
				// the share app to onReq.
				if (intent == null || !intent.hasExtra(COMMAND_TYPE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
