/*
 * Stand-in for the licensing library's server answer (com.android.vending.licensing), which is
 * not served.
 */
package com.android.vending.licensing;

public class ResponseData {

	/**
	 * The answer's extras as URL parameters (VT, GT, GR), or null when it has none.
	 */
	public String extra;
}
