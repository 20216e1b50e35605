/*
 * Presents an ad bridge in which every public method does nothing: the availability check returns
 * false and the zone-container lookup returns null, so callers never get an ad to show. The native
 * callbacks are declared, but no Java code here invokes them.
 */
package com.privano;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyV4VCListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
*	Stubbed AdColony bridge: no ads are ever available or shown
*/

public class AdColonyInterface {
	private static final String TAG = "PrivaNo";
	private static ArrayList<String> s_zoneNames = new ArrayList<String>();
	private static boolean bInitialised = false;
	
	private static AdColonyV4VCListener gV4CListener = null;
	
	private static Map videosContainers = new HashMap();
	
	private static Map rewardNameMap = new HashMap();
	
	
	private native static void nativeAdsStarted(String device_id);
	private native static void nativeAdsEnded(String zoneID);
	private native static void nativeAdsVirtualCurrencyAwarded(String zoneID, String rewardName, int quantity);
	
	private native static void	nativeInitCompleted();
	
	public static void AddZoneID( String zoneID )
	{
	}
		
	public static void Initialise( String appID, String zoneIDs )
	{
	}
	
	/**
	 * Returns false for any zone and refresh flag, so a caller that checks this before showing ads
	 * always skips them.
	 */
	public static boolean areAdsAvailable(final String zoneID, final boolean bForceRefresh)
	{
		return false;
	}
	
	public static AdColonyAd GetZoneContainer(String adZone, boolean isV4VC)
	{
		return null;
	}
	
	public static void showAds(final String zoneID)
	{
	}
	
	public static void showIncentivisedAds( String zoneID)
	{
	}
	
	public static void onPause()
	{
	}
	
	public static void onResume()
	{
	}
}
