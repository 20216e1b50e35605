/*
 * Stand-in for Flurry's ads SDK (com.flurry.android), which is not served: the listener that the
 * empty ads bridge implements.
 */
package com.flurry.android;

public interface FlurryAdListener {
	boolean shouldDisplayAd(String spaceName, FlurryAdType type);

	void onAdOpened(String spaceName);

	void onAdClicked(String spaceName);

	void onAdClosed(String spaceName);

	void onVideoCompleted(String spaceName);

	void onApplicationExit(String spaceName);

	void onRenderFailed(String spaceName);

	void spaceDidReceiveAd(String spaceName);

	void spaceDidFailToReceiveAd(String spaceName);
}
