/*
 * Receives the intent that the WX SDK sends back to this app and hands it to an IWXAPI, which then
 * calls onReq or onResp. For a response, the screen shows a toast chosen by the error code and
 * then closes.
 */
package com.solneria.biaodian.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {	
	private IWXAPI api;
	private int result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The API must exist before handleIntent runs, because that call is what dispatches to
		// onResp.
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Maps the code to a message resource: 0 gives success, -2 cancel, -4 deny, and any other
		// value gives unknown.
		switch (resp.errCode) {
		case 0:
			result = R.string.errcode_success;
			break;
		case -2:
			result = R.string.errcode_cancel;
			break;
		case -4:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		finish();
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
	}
}
