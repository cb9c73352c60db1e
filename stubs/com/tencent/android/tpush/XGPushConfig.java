package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the XG push SDK (not served; no push service here). */
public class XGPushConfig {

	static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
