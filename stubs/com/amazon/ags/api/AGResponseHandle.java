/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: a request's response, handed to
 * its callback on the main thread.
 */
package com.amazon.ags.api;

import android.os.Handler;
import android.os.Looper;

public class AGResponseHandle<T> {

	private final T response;

	public AGResponseHandle(T response) {
		this.response = response;
	}

	public void setCallback(final AGResponseCallback<T> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onComplete(response);
			}
		});
	}
}
