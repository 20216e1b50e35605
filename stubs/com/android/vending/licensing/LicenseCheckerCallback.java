/*
 * Stand-in for the licensing library's callback (com.android.vending.licensing), which is not
 * served.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	enum ApplicationErrorCode {
		INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS,
		INVALID_PUBLIC_KEY, MISSING_PERMISSION
	}

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	void isNotHacked();

	void isHacked();

	void itMessedUp(ApplicationErrorCode result);
}
