/*
 * Stand-in for the publisher's shared utilities (com.talaya.share), which are not served: logs
 * through android.util.Log.
 */
package com.talaya.share.android.utils;

import android.util.Log;

public class YLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
