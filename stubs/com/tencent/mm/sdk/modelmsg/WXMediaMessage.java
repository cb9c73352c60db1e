package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (not served): the shared message. */
public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
}
