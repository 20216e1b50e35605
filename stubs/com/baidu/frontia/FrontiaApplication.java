/*
 * Stand-in for Baidu Frontia's application helper (com.baidu.frontia), which is not served. Its
 * services (push, statistics) are not here, so there is nothing for it to start.
 */
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
