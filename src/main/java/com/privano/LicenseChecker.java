/*
 * Gives every licence check the activity and a static native hook for reporting (status, error
 * code). The activity is read from MainActivity when a subclass is constructed, so a checker built
 * before MainActivity.onCreate holds null.
 */
package com.privano;

import android.app.Activity;

/**
 * Base of the licence checks that native code starts with check(key); the outcome goes to native
 * code through nativeLicenseResult as (status, error code).
 */
public abstract class LicenseChecker {

	protected Activity m_Activity = MainActivity.getActivity();

	public abstract void check(String licence);

	protected static native void nativeLicenseResult(int status, int code);
}
