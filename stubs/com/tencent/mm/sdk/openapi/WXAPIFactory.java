package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Stand-in for the WeChat SDK (not served). No WeChat is installed here: the API logs each request
 * it gets (scene, title, URL) under the tag "WXAPI" and answers false.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId) {
		// Ignores context and appId, and both calls answer false; the WeChat SDK registers the app
		// and hands requests to WeChat.
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "sendReq scene=" + req.scene + " title=" + req.message.title
						+ " url=" + ((WXWebpageObject) req.message.mediaObject).webpageUrl);
				return false;
			}
		};
	}
}
