package com.privano;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Obfuscator;
import com.android.vending.licensing.Policy;
import com.android.vending.licensing.PreferenceObfuscator;
import com.android.vending.licensing.ResponseData;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * m_Activity and nativeLicenseResult are inherited from LicenseChecker.
 */
public class GoogleLicenseChecker extends LicenseChecker
{
	@Override
	public void check( String licence )
	{
		// Setup is lazy on the first check. init sets both fields together, so both being null
		// means it has not run yet.
		if ( m_LicenseCheckerCallback == null && m_Checker == null )
		{
			init( licence );
		}
		
		if ( m_LicenseCheckerCallback != null && m_Checker != null )
		{
			// The answer arrives asynchronously through NKLicenseCheckerCallback, not as a return
			// value.
			m_Checker.checkAccess( m_LicenseCheckerCallback );
		}
		else
		{
			// Without a checker, native code receives status 1 with code 4096.
			nativeLicenseResult( 1, 4096 );
		}
	}
	
    public static final byte[] SALT = new byte[] {   0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	                                                 0, 0, 0, 0, 0, 0, 0, 0, 0
	                                             };

	private com.android.vending.licensing.LicenseChecker m_Checker;
    private LicenseCheckerCallback m_LicenseCheckerCallback;

    private void init( String licensePublicKey )
    {
    	String deviceId = Settings.Secure.getString( m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID );
        m_LicenseCheckerCallback = new NKLicenseCheckerCallback();
        m_Checker = new com.android.vending.licensing.LicenseChecker( m_Activity, new NKPolicy( m_Activity, new AESObfuscator( SALT, m_Activity.getPackageName(), deviceId ) ), licensePublicKey );
    }
    
    // Reports each outcome to native code as (status, error code)
    private class NKLicenseCheckerCallback implements LicenseCheckerCallback 
    {
    	@Override
    	public void allow ()
    	{
    		// The codes 8192, 16384, 32768 and 4096 in check() are distinct single bits, so they
    		// never collide with each other or with the 1 to 16 codes below.
    		nativeLicenseResult( 1, 8192 );
        }
    	@Override
        public void dontAllow()
    	{
    		nativeLicenseResult( 1, 16384 );
        }
    	
        @Override
        public void applicationError( ApplicationErrorCode errorCode )
        {
        	nativeLicenseResult( 1, 32768 );
        }
        
        @Override
        public void isNotHacked()
        {
        	nativeLicenseResult( -1, 0 );
        }
        
        @Override
        public void isHacked()
        {
        	nativeLicenseResult( 0, 1 );
        }
        
        @Override
        public void itMessedUp( ApplicationErrorCode result )
        {
        	// Each known error maps to its own code from 2 to 7, and anything else maps to 16. All
        	// of them are sent with status 1.
        	int error;
        	
        	switch ( result )
        	{
        		case INVALID_PACKAGE_NAME:
        			error = 2;
        			break;
        			
        		case NON_MATCHING_UID:
        			error = 3;
        			break;
        		
        		case NOT_MARKET_MANAGED:
        			error = 4;
        			break;
        		
        		case CHECK_IN_PROGRESS:
        			error = 5;
        			break;
        				
        		case INVALID_PUBLIC_KEY:
        			error = 6;
        			break;
        		
        		case MISSING_PERMISSION:
        			error = 7;
        			break;
        		
        		default:
        			error = 16;
        			break;
        	}
        	
        	nativeLicenseResult( 1, error );
        	
        }   
    }
    
	private static class NKPolicy implements Policy
	{
		private static final String TAG = "NKPolicy";
		
	    /**
         * One minute in milliseconds. Used as the validity period when the
         * server does not provide a VT value.
         */
        private static final long MILLIS_PER_MINUTE = 60L * 1000;
	    
	    /** Last applied policy response. */
	    private Policy.LicenseResponse mLastResponse;
	    /** Timestamp when the response was last updated. */
	    private long mLastResponseTime = 0;
	    /** Policy preferences are device specific, we will use shared preferences. */
	    private PreferenceObfuscator mPreferences;
	    /** 
	     * Shared preference file name
	     */
    	private static final String PREFS_FILE = "com.privano.NKPolicy";
	    
	    private static final String PREF_LAST_RESPONSE = "lastResponse";
	    private static final String PREF_VALIDITY_TIMESTAMP = "validityTimestamp";
	    private static final String PREF_RETRY_UNTIL = "retryUntil";
	    private static final String PREF_MAX_RETRIES = "maxRetries";
	    private static final String PREF_RETRY_COUNT = "retryCount";
	    
        private static final String DEFAULT_VALIDITY_TIMESTAMP = "0";
        private static final String DEFAULT_RETRY_UNTIL = "0";
        private static final String DEFAULT_MAX_RETRIES = "0";
        private static final String DEFAULT_RETRY_COUNT = "0";
        
        /**
         * The validity timestamp. This is the timestamp of when the response from the server
         * is expected to be out of date.
         */
        private long m_OkTimestamp;
        
        /**
         * The timestamp until which retry errors are ignored (GT).
         */
        private long mRetryUntil;

        /**
         * The maximum number of outstanding retries permitted during a GRACE result
         */
        private long mMaxRetries;
        
        /**
         * The current number outstanding retries.
         * This value is reset when a non-GRACE result is received.
         */
        private long mRetryCount;
        
        
        /**
         * @param context The context for the current application
         * @param obfuscator An obfuscator to be used with preferences.
         */
        public NKPolicy( Context context, Obfuscator obfuscator ) 
        {
            // Import old values
            SharedPreferences sp = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE );
            mPreferences = new PreferenceObfuscator( sp, obfuscator );
            // First-run defaults are NOT_FATAL_ERROR with every number at 0. mLastResponseTime is
            // not persisted and starts at 0, so a restored NOT_FATAL_ERROR is already past its
            // one-minute window and denies access until a new response arrives.
            mLastResponse = Policy.LicenseResponse.valueOf( mPreferences.getString( PREF_LAST_RESPONSE, Policy.LicenseResponse.NOT_FATAL_ERROR.toString() ) );
            m_OkTimestamp = Long.parseLong( mPreferences.getString( PREF_VALIDITY_TIMESTAMP, DEFAULT_VALIDITY_TIMESTAMP ) );
            mRetryUntil = Long.parseLong( mPreferences.getString( PREF_RETRY_UNTIL, DEFAULT_RETRY_UNTIL ) );
            mMaxRetries = Long.parseLong( mPreferences.getString( PREF_MAX_RETRIES, DEFAULT_MAX_RETRIES ) );
            mRetryCount = Long.parseLong( mPreferences.getString( PREF_RETRY_COUNT, DEFAULT_RETRY_COUNT ) );
        }
        
        /**
         * Process a new response from the license server.<p>
         * This data will be used for computing future policy decisions. The
         * following parameters are processed:
         * <ul>
         * <li>VT: the timestamp that the client should consider the response
         * valid until
         * <li>GT: the timestamp that the client should ignore retry errors
         * until
         * <li>GR: the number of retry errors that the client should ignore
         * </ul>
         * 
         * @param response the result from validating the server response
         * @param rawData the raw server response data
         */
        @Override
        public void processServerResponse( Policy.LicenseResponse response, ResponseData rawData ) 
        {
        
            // Update retry counter and other accounting for the Grace Period
            if ( response != Policy.LicenseResponse.NOT_FATAL_ERROR ) 
            {
                // Non-retry. Reset the retry count.
                setRetryCount( 0 );
            } 
            else 
            {
                // Retry
                setRetryCount( mRetryCount+1 );
            }
            
            // Only OK reads VT, GT and GR, and missing values fall back in the setters.
            // NOT_FATAL_ERROR leaves the stored values untouched, so an earlier grace window still
            // applies.
            if ( response == Policy.LicenseResponse.OK ) 
            {
                // Update server policy data
                Map<String, String> extras = decodeExtras( rawData.extra );
                mLastResponse = response;
                // Timestamp
                setValidityTimestamp( extras.get( "VT" ) );
                setRetryUntil( extras.get( "GT" ) );
                setMaxRetries( extras.get( "GR" ) );
            } 
            else if ( response == Policy.LicenseResponse.NOT_OK )
            {
                // Update server policy data
                setValidityTimestamp( "0" );
                setRetryUntil( "0" );
                setMaxRetries( "0" );
            }
            
            setLastResponse( response );
            // The setters only stage values, and this single commit writes them all together.
            mPreferences.commit();
        }
        
        /**
         * Set the last license response received from the server and add to
         * preferences. You must manually call PreferenceObfuscator.commit() to
         * flush these changes to disk.
         * 
         * @param l is one of the LicenseResponse responses received from the
         * LVL services.
         */
        private void setLastResponse ( Policy.LicenseResponse l ) 
        {
            // Kept in memory only. Every response restarts the one-minute window used for
            // NOT_FATAL_ERROR.
            this.mLastResponseTime = System.currentTimeMillis();
            mLastResponse = l;
            mPreferences.putString( PREF_LAST_RESPONSE, l.toString() );
        }
        
        /**
         * Set the current retry count and add to preferences. You must manually
         * call PreferenceObfuscator.commit() to flush these changes to disk.
         * 
         * @param c the new default for retry count
         */
        private void setRetryCount ( long c ) 
        {
            this.mRetryCount = c;
            mPreferences.putString( PREF_RETRY_COUNT, Long.toString( c ) );
        }
        
        /**
         * Get the current retry count.
         * 
         * @return the current default for retry count
         */
        public long getRetryCount() 
        {
            return mRetryCount;
        }
        
        /**
         * Set the validity timestamp. This is the timestamp that the client
         * should consider the response valid until and add to preferences. You
         * must manually call PreferenceObfuscator.commit() to flush these
         * changes to disk.
         * 
         * @param validityTimestamp the VT timestamp to set, in millisecond
         * since the epoch
         */
        private void setValidityTimestamp( String validityTimestamp ) 
        {
            Long lValidityTimestamp;
            
            try
            {
                // A missing key arrives as null, and Long.parseLong(null) throws
                // NumberFormatException, so it takes the fallback path too.
                lValidityTimestamp = Long.parseLong( validityTimestamp );
            } 
            catch ( NumberFormatException e )
            {
                // No response or not parsable, expire in one minute.
                Log.w( TAG, "License validity timestamp (VT) missing, caching for a minute" );
                // Example: at time 1,000,000 ms, VT becomes 1,060,000. The string is rewritten so
                // the stored value matches the field.
                lValidityTimestamp = System.currentTimeMillis() + MILLIS_PER_MINUTE;
                validityTimestamp = Long.toString( lValidityTimestamp );
            }
            
            m_OkTimestamp = lValidityTimestamp;
            mPreferences.putString( PREF_VALIDITY_TIMESTAMP, validityTimestamp );
        }
        
        /**
         * Always returns 0.
         * 
         * @return 0
         */
        public long getValidityTimestamp()
        {
        	return 0;
        }
        
        /**
         * Get the validity timestamp. This is the timestamp that the client
         * should consider the response valid until.
         * 
         * @return OkTimestamp
         */
        public long getOkTimestamp()
        {
        	return m_OkTimestamp;
        }
        
        /**
         * Set the retry timestamp. This is the timestamp that the client
         * should ignore retry replies until and add to preferences. You
         * must manually call PreferenceObfuscator.commit() to flush these
         * changes to disk.
         * 
         * @param retryUntil the GT timestamp to set, in millisecond
         * since the epoch
         */
        private void setRetryUntil ( String retryUntil ) 
        {
            Long lRetryUntil;

            try 
            {
                lRetryUntil = Long.parseLong( retryUntil );
            } 
            catch ( NumberFormatException e ) 
            {
                // No response or not parsable, expire immediately
                Log.w( TAG, "License retry timestamp (GT) missing, grace period disabled" );
                // The string is reset as well, so preferences store "0" rather than the unparsable
                // text.
                retryUntil = "0";
                lRetryUntil = 0l;
            }
            
            mRetryUntil = lRetryUntil;
            mPreferences.putString( PREF_RETRY_UNTIL, retryUntil );
        }
        
        /**
         * Get the retry until timestamp. This is the timestamp that the client
         * should ignore retry replies until.
         * 
         * @return RetryUntil
         */
        public long getRetryUntil()
        {
        	return mRetryUntil;
        }
        
        /**
         * Set the max retries. This is the maximum count that the client
         * should ignore retry replies until and add to preferences. You
         * must manually call PreferenceObfuscator.commit() to flush these
         * changes to disk.
         * 
         * @param maxRetries the GR count to set
         */
        private void setMaxRetries( String maxRetries ) 
        {
            Long lMaxRetries;

            try 
            {
                lMaxRetries = Long.parseLong( maxRetries );
            } 
            catch ( NumberFormatException e )
            {
                // No response or not parsable, expire immediately
                Log.w( TAG, "Licence retry count (GR) missing, grace period disabled" );
                maxRetries = "0";
                lMaxRetries = 0l;
            }
            
            mMaxRetries = lMaxRetries;
            mPreferences.putString( PREF_MAX_RETRIES, maxRetries );
        }
        
        /**
         * Get the max retries. This is the quantity that the client
         * should ignore retry replies up to and possibly including.
         * 
         * @return MaxRetries
         */
        public long getMaxRetries()
        {
        	return mMaxRetries;
        }
        
        /**
         * @return if access is allowed.
         */
        @Override
        public boolean allowAccess() 
        {
            // OK allows access up to and including VT. NOT_FATAL_ERROR allows access only within
            // one minute of that response, and only while now <= GT or the retry count <= GR.
            // Example: with GR 3 and GT passed, the fourth consecutive NOT_FATAL_ERROR makes the
            // count 4 and access is denied.
            long ts = System.currentTimeMillis();
            
            if ( mLastResponse == Policy.LicenseResponse.OK ) 
            {
                // Check if the LicenseResponse timestamp is still valid
                return ( ts <= m_OkTimestamp );
            } 
            else if ( mLastResponse == Policy.LicenseResponse.NOT_FATAL_ERROR ) 
            {
                // Check if the last request is still valid
                if ( ts < mLastResponseTime + MILLIS_PER_MINUTE ) 
                {
                	if ( ts <= mRetryUntil )
                	{
                        return true;
                	}
                	else if ( mRetryCount <= mMaxRetries )
                	{
                        return true;
                	}
                }
            }
            return false;
        }
        
        /**
         * Same decision as allowAccess(), returned as 1 (allowed) or 0.
         */
        @Override
		public int IsNotHacked( float timestamp, String key, boolean finishedTranformation )
		{
        	long ts = getTime();
        	
        	if ( mLastResponse == Policy.LicenseResponse.OK )
    		{
            	// Check if the LicenseResponse timestamp is still valid
                return ((ts <= m_OkTimestamp) ? 1 : 0);
    		}
        	else if ( mLastResponse == Policy.LicenseResponse.NOT_FATAL_ERROR )
    		{
        		// Check if the last request is still valid
            	if ( ts < mLastResponseTime + MILLIS_PER_MINUTE )
        		{
            		if ( ts <= mRetryUntil )
            		{
            			return 1;
            		}
            		else if ( mRetryCount <= mMaxRetries )
            		{
            			return 1;
            		}
        		}
    		}
    		
    		return 0;
		}
        
        /**
         * Get the current time in milliseconds.
         */
        private long getTime()
        {
        	return System.currentTimeMillis();
        }
        
	    /**
	     * Parses data from response string. Possible parameters are: VT = long,
	     * GT = long GR = int
	     * 
	     * @param input the response string from the server, encoded as URL
	     * parameters
	     * @return the preference map of encoded values. Possible keys are: VT,
	     * GT, GR
	     */
	    private Map<String, String> decodeExtras ( String input ) 
	    {
	        Map<String, String> results = new HashMap<String, String>();
	        
	        try 
	        {
	            // Prefixing "?" turns the input into a URI query so URLEncodedUtils can split it.
	            // Example: "VT=123&GR=10" gives {VT=123, GR=10}. A repeated name keeps its last
	            // value. Null input becomes "?null", which yields no VT, GT or GR key. A syntax
	            // error returns an empty map.
	            URI rawExtras = new URI( "?" + input );
	            List<NameValuePair> extras = URLEncodedUtils.parse( rawExtras, "UTF-8" );
	            
	            for ( NameValuePair item : extras ) 
	            {
	                results.put( item.getName(), item.getValue() );
	            }
	        } 
	        catch ( URISyntaxException e ) 
	        {
	            Log.w( TAG, "Invalid syntax error while decoding extras data from server." );
	        }
	        
	        return results;
	    }
	}
}
