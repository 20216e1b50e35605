/*
 * Stand-in for the licensing library's checker (com.android.vending.licensing), which is not
 * served. There is no licence server here: every check is answered on the main thread as the
 * server's refusal, NOT_OK, handed to the policy; the callback hears what the policy then decides.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	private final Policy policy;

	/**
	 * Key ignored here; the library's checker throws IllegalArgumentException for a key it cannot
	 * decode.
	 */
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
		this.policy = policy;
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				policy.processServerResponse(Policy.LicenseResponse.NOT_OK, new ResponseData());
				if (policy.allowAccess()) {
					callback.allow();
				} else {
					callback.dontAllow();
				}
			}
		});
	}
}
