/*
 * Stand-in for the Duoku single-player SDK's settings (com.duoku.platform.single), which are not
 * served: the game's Duoku credentials and how the SDK runs.
 */
package com.duoku.platform.single.callback;

public class DKPlatformSettings {

	public enum SdkMode {
		SDK_PAY
	}

	public final String appId;
	public final String appKey;
	public final String appSecret;
	public final int orientation;
	public final SdkMode mode;

	public DKPlatformSettings(String appId, String appKey, String appSecret, int orientation,
			SdkMode mode) {
		this.appId = appId;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.orientation = orientation;
		this.mode = mode;
	}
}
