/*
 * Stand-in for the licensing library's policy interface (com.android.vending.licensing), which is
 * not served: a policy turns the licence server's answers into an access decision.
 */
package com.android.vending.licensing;

public interface Policy {

	enum LicenseResponse {
		OK, NOT_OK, NOT_FATAL_ERROR
	}

	void processServerResponse(LicenseResponse response, ResponseData rawData);

	boolean allowAccess();

	/**
	 * 1 when access is allowed, else 0.
	 */
	int IsNotHacked(float timestamp, String key, boolean finishedTranformation);
}
