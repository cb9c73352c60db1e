package com.lidroid.xutils.util;

import android.util.Log;

/** Replacement for xUtils' LogUtils (not served): error logging under the tag "LogUtils". */
public class LogUtils {

	public static void e(String msg) {
		// The tag is fixed in this stub; xUtils derives it from the calling class and method.
		Log.e("LogUtils", msg);
	}
}
