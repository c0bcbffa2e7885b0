package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's BaseReq (old openapi package): a request between the app and the
 * share app, told apart by its transaction string.
 */
public class BaseReq {

	public String transaction;
}
