/*
 * Stand-in for the publisher SDK's common-method listener (com.drateno.sdk.game.activationcode),
 * which is not served. The result is a JSON object.
 */
package com.drateno.sdk.game.activationcode;

public interface Drateno4GameCommonMethodListener {
	void callback(String result);
}
