/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: hears a request's response.
 */
package com.amazon.ags.api;

public interface AGResponseCallback<T> {
	void onComplete(T response);
}
