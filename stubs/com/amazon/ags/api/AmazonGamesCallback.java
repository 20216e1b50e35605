/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: hears how initialisation ended.
 */
package com.amazon.ags.api;

public interface AmazonGamesCallback {
	void onServiceNotReady(AmazonGamesStatus status);

	void onServiceReady(AmazonGamesClient amazonGamesClient);
}
