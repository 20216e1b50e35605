/*
 * Stand-in for the publisher SDK's common methods (com.drateno.sdk.game.activationcode), which are
 * not served. Method 1 checks an activation code with the publisher's server; there is no such
 * server here, so every check is refused: {"state":0,"error":...}.
 */
package com.drateno.sdk.game.activationcode;

import android.app.Activity;

public class Drateno4GameCommonMethod {

	public static void excuteCommonMethod(Activity activity, int method, String params,
			final Drateno4GameCommonMethodListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.callback("{\"state\":0,\"error\":\"activation code refused\"}");
			}
		});
	}
}
