/*
 * Static analytics calls for sessions and events; each method as shown returns at once, so calls
 * have no effect.
 */
package com.privano;

import android.content.Context;

import java.util.Map;

public class Flurry 
{
	public static void startSession(Context context, String Key, String Version, boolean publicInstance )
	{
	}
	
	public static void stopSession(Context context)
	{
	}
	
	public static void logEvent(String eventName, Map<String,String> pars, boolean timedEvent )
	{
	}
	
	public static void endEvent( String eventName )
	{
	}
}
