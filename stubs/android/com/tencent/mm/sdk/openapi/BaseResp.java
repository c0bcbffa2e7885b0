package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's BaseResp (old openapi package): the share app's answer to a
 * request, with its result code (0 sent, -2 cancelled, -4 denied) and the request's transaction.
 */
public class BaseResp {

	public int errCode;
	public String transaction;
}
