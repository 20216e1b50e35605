/*
 * Stand-in for the publisher's shared utilities (com.talaya.share), which are not served: looks
 * up a resource id by name.
 */
package com.talaya.share.android.utils;

import android.content.Context;

public class RR {

	/**
	 * The id of the raw resource of this name, or 0 when there is none.
	 */
	public static int raw(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
}
