package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the XG push SDK (not served). There is no push service to register with, so every
 * registration answers through its callback's onFail.
 */
public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		if (XGPushConfig.debug) {
			Log.d("XGPushManager", "registerPush " + context.getPackageName());
		}
		// This stub always fails with code -1, whereas the XG SDK registers the device and calls
		// onSuccess with its token.
		callback.onFail(null, -1, "no push service in this build");
	}

	public static void onActivityStoped(Context context) {
	}
}
