package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (old openapi package): what IWXAPI.handleIntent
 * hands a request or an answer from the share app to.
 */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
