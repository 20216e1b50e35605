/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: what every response tells.
 */
package com.amazon.ags.api;

public class RequestResponse {

	private final boolean error;

	public RequestResponse(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}
}
