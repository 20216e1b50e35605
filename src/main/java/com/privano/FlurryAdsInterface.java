/*
 * Ad listener that holds an ad space and app id, with init, preload and show calls and native
 * hooks for reporting ad state back. As shown, the Java methods take no action and each listener
 * callback is a no-op.
 */
package com.privano;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdType;

public class FlurryAdsInterface implements FlurryAdListener
{
	private static final String TAG = "FlurryAdsInterface";
	
	private String appId;
	private String adSpace;

	public void init( String AdSpace, String AppId )
	{
	}
	
	public void preloadAds()
	{
	}
	
	public void showAds()
	{
	}

	/**
	 * Returning false answers every display query with no, whatever the space name or ad type.
	 */
	@Override
	public boolean shouldDisplayAd( String spaceName, FlurryAdType type ) 
	{
		return false;
	}

	@Override
	public void onAdOpened( String spaceName ) 
	{
		;
	}

	@Override
	public void onAdClicked( String spaceName )
	{
		;
	}

	@Override
	public void onAdClosed( String spaceName )
	{
		;
	}

	@Override
	public void onVideoCompleted( String spaceName ) 
	{
		;
	}

	@Override
	public void onApplicationExit( String spaceName ) 
	{
		;
	}

	@Override
	public void onRenderFailed( String spaceName ) 
	{
		;
	}

	@Override
	public void spaceDidReceiveAd( String spaceName ) 
	{
		;
	}

	@Override
	public void spaceDidFailToReceiveAd( String spaceName )
	{
		;
	}
	
    /**
     * Static native hooks bound through JNI; calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    protected static native void nativeAdsInitialised();
	protected static native void nativeAdsStarted( boolean available );
	protected static native void nativeAdsEnded();
	protected static native void nativeAdsAvailabilityChanged ( boolean available );

}
