/*
 * Stand-in for the publisher SDK's payment listener (com.drateno.sdk.game), which is not served.
 */
package com.drateno.sdk.game;

public interface Drateno4GameSmsPayListener {
	void onSuccess();

	void onFailed();

	void onCanceled();
}
