/*
 * Static bridge that gives native code one class for Facebook session, login, player data, friend
 * list, page-like, request and deep-link calls, and declares the native callbacks through which
 * results go back. Every member is static, so all callers share one set of state fields; as shown,
 * the void methods take no action and the three boolean queries return false.
 */
package com.privano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.List;

public class FacebookInterface 
{
	private static final String TAG = "FacebookInterface";
	
	private static Activity applicationActivity = null;
	private static Context	applicationContext = null;
	private static String applicationId = null;
	private static String userId = null;
	
	private static boolean hasLikedFacebookPage = false;
	
	private static WebDialog dialog = null;
	private static Bundle dialogParams = null;
	
	public static void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data ) 
	{
	}
	
	public static void CreateNewFacebookSession( Context context, String appId )
	{
	}
	
	public static void CloseFacebookSession()
	{
	}
	
	public static void FacebookLogin() 
	{
	}
	
	public static void FacebookLogout() 
	{
	}
	
	/**
	 * Returns false whatever was called before, so callers always see no active session;
	 * GetIsSessionOpen and GetFacebookPageLiked answer the same way.
	 */
	public static boolean GetHasActiveSession()
	{
		return false;
	}
	
	public static boolean GetIsSessionOpen()
	{
		return false;
	}
	
	/**
	 * Native methods are bound through JNI; calling one before the library that defines it is
	 * loaded throws UnsatisfiedLinkError.
	 */
	private static native void onAppLaunchedWithURL(final String url);
	
	private static native void onStateChangedOpened(int state);
	
	private static native void onLaunchRequestCompleted( GraphUser user );
	
	private static native void onRequestPlayerDataCompleted( String playerId, String playerName, String playerPic, String data );
	
	public static void RequestPlayerData() 
	{
	}
	
	private static native void onRequestCompleted( final List<String> response );
	
	public static void CheckFacebookPageLiked() 
	{
	}
	
	public static boolean GetFacebookPageLiked()
	{		
		return false;
	}

	private static native void onRequestFriendListCompleted();
	
	public static void RequestFriendsList() 
	{
	}

	public static void DownloadProfilePicture() 
	{
	}

	public static void SendRequest(String message)
	{
	}
	
	private static native void onRequestFriendCompleted( String id, String name, String picUrl, String data );

	public static void checkDeepLinking()
	{

	}


	public static void getRequestData( String requestId )
	{

	}

	public static void ConnectionError()
	{
	}
}
