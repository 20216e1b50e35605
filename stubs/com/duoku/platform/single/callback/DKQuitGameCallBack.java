/*
 * Stand-in for the Duoku single-player SDK's exit callback (com.duoku.platform.single), which is
 * not served.
 */
package com.duoku.platform.single.callback;

public interface DKQuitGameCallBack {
	void confirmQuitGame();
}
