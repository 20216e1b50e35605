/*
 * Wraps the Amazon GameCircle client for native code. The constructor probes for the SDK class,
 * Awake starts asynchronous initialization, and initCallback stores the client and reports ready
 * or error through initializedCallback. Once ready, the show methods open overlays, the submit
 * methods send achievement progress and scores with failures only logged, and the query methods
 * hand results back later through getProfileCallback, getPlayerScoreCallback and
 * getScoresCallback. Sleep and Terminate release or shut down the client only when one was stored
 * and it reports itself initialized.
 */
package com.privano;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.Player;
import com.amazon.ags.api.profiles.RequestPlayerProfileResponse;
import com.amazon.ags.constants.LeaderboardFilter;
import com.amazon.ags.html5.overlay.PopUpPrefs;

import java.util.EnumSet;
import java.util.List;

/**
 * Precondition for every Show, Get and Submit method: initializedCallback(GAMECIRLCE_OK) must
 * have been reported. Until then m_agsClient is null and those calls throw NullPointerException.
 */
public class GameCircle 
{
	private static final String TAG = "GameCircleJ";
	
	/**
	 * Set only by the constructor's class probe; while it is false, Awake does nothing and no
	 * client is ever stored.
	 */
	private boolean	m_isSupported = false;
	
	private MainActivity m_Activity = null;
	/**
	 * Null until onServiceReady stores the client; only Sleep, Terminate and SetPopupLocation test
	 * it before use.
	 */
	private AmazonGamesClient m_agsClient = null;
	
	/**
	 * initCallback reports these values: GAMECIRLCE_OK when the service is ready, GAMECIRLCE_ERROR
	 * for each listed not-ready status.
	 */
	public static final int 	GAMECIRLCE_OK = 0;
	public static final int 	GAMECIRLCE_ERROR = 1;
	
	/**
	 * Fields start as empty strings, so when the profile request fails native code still receives
	 * non-null values.
	 */
	public final static class PlayerProfile
	{
		public String PlayerID = new String();
		public String PlayerAlias = new String();
	}
	
	/**
	 * One leaderboard row handed to native code; GetLeaderboardData sets isFriend to false for
	 * every row.
	 */
	public final static class BoardEntry
	{
		public String 	Leaderboard;
		public String 	PlayerAlias;
		public String 	PlayerID;
		public long		ScoreValue;
		public int 		Rank;
		public boolean 	isFriend;
	}
	
	public GameCircle()
	{
		// Read once here; Awake later passes this activity to AmazonGamesClient.initialize.
		m_Activity = MainActivity.getActivity();
		
		try 
		{
			// If loading the class throws, the exception is swallowed and m_isSupported stays
			// false, so the caller sees no error.
			Class.forName("com.amazon.ags.api.AmazonGamesClient");
			m_isSupported = true;
		} 
		catch (Exception e) 
		{
	    
		}
	}

	public int IsSupported() 
	{
		return m_isSupported ? 1 : 0;
	}

	public void Awake() 
	{
		if(m_isSupported)
		{
			// initCallback and agsFeatures are instance field initializers, so they are set before
			// the constructor body runs even though they are declared further down. Initialization
			// is asynchronous: the outcome arrives through initCallback, and an exception here is
			// swallowed and leaves m_agsClient null.
			try 			
			{
		    /*
		     * Game must provide a valid implementation of the AmazonGamesCallback
		     * interface in order to handle the scenario where initialization fails
		     */ 
		     
		        AmazonGamesClient.initialize(m_Activity, initCallback, agsFeatures);
			} 
			catch (Exception e) 
			{
		    
		    }
		}
	}
	
	public void Sleep()
	{
		// Guards against Sleep before initialization has completed; release is static, but the
		// stored instance is what reports whether initialization happened.
		if(m_agsClient != null)
		{			
			if(m_agsClient.isInitialized())
			{
				AmazonGamesClient.release();
			}
		}
	}

	public void Terminate() 
	{
		if(m_agsClient != null)
		{			
			if(m_agsClient.isInitialized())
			{
				AmazonGamesClient.shutdown();
			}
		}
	}
	
	/**
	 * Does not touch m_agsClient; it goes through the PopUpPrefs singleton, so it has no null
	 * guard.
	 */
	public void EnablePopups(boolean enabled)
	{	
		{
			if(enabled)
			{
				PopUpPrefs.INSTANCE.enable();
			}
			else
			{
				PopUpPrefs.INSTANCE.disable();
			}
		}
	}
	
	public void SetPopupLocation( PopUpLocation location )
	{
		if(m_agsClient != null)
		{
	   		m_agsClient.setPopUpLocation(location);
		}
	}
	
	public void ShowGameCircle() 
	{	
		m_agsClient.showGameCircle();	
	}
	
	public void ShowAchievements() 
	{	
		m_agsClient.getAchievementsClient().showAchievementsOverlay();
	}
	
	public void ShowLeaderboards()
	{	
		m_agsClient.getLeaderboardsClient().showLeaderboardsOverlay();
	}
	
	 public void GetLocalPlayerProfile()
	 {	
		 // The profile arrives on the SDK callback, and each completed request ends in exactly one
		 // getProfileCallback, carrying empty strings when the response is an error.
		 m_agsClient.getProfilesClient().getLocalPlayerProfile().setCallback(new AGResponseCallback<RequestPlayerProfileResponse>() 
	        {
	         @Override
	          public void onComplete(RequestPlayerProfileResponse response) 
	          {
	              //verify that the call completed successfully before accessing elements of the response
	              PlayerProfile pp = new PlayerProfile();
	        	  
	        	  if(!response.isError())
	        	  {
	        		  Player localPlayer = response.getPlayer();
	            	  //store player information
	        		  pp.PlayerID = localPlayer.getPlayerId();
	        		  pp.PlayerAlias = localPlayer.getAlias();
	        		  Log.e(TAG, "Player Signed in: " + localPlayer.getAlias());
	        	  }
	        	  else
	        	  {
	        		  Log.e(TAG, "Error grabbing Player Profile");
	        	  }
	        		  
	              getProfileCallback(pp);
	          }
	       });
	 }
	
	public void SubmitAchievement(String id, float percentCompleted)
	{
	 	// percentCompleted goes straight to updateProgress; a failure is only logged and native
	 	// code gets no result either way.
	 	m_agsClient.getAchievementsClient().updateProgress(id, percentCompleted).setCallback(new AGResponseCallback<UpdateProgressResponse>() 
	 	{
	        @Override
	        public void onComplete(UpdateProgressResponse response) 
	        {
	        	if(response.isError()) 
	        	{
	        		Log.e(TAG, "SubmitScore Couldn't submit achievement");
	        	}
      		} 
	 	});
	}
	
	public void SubmitScore(String leaderboardId, long score)
	{
		m_agsClient.getLeaderboardsClient().submitScore(leaderboardId, score).setCallback(new AGResponseCallback<SubmitScoreResponse>() 
		{
			@Override
			public void onComplete(SubmitScoreResponse response) 
			{
				if(response.isError()) 
				{
					Log.e(TAG, "SubmitScore Couldn't submit score");
				}
			} 
		});
	}

	public void GetLocalPlayerScore(String leaderboardId) 
	{
		// Always queries the global all-time filter; on error native code receives score 0 and
		// rank 0, so that pair also stands for failure.
		m_agsClient.getLeaderboardsClient().getLocalPlayerScore(leaderboardId, LeaderboardFilter.GLOBAL_ALL_TIME).setCallback(new AGResponseCallback<GetPlayerScoreResponse>() 
		{
			@Override
			public void onComplete(GetPlayerScoreResponse response) 
			{
				if(response.isError()) 
				{
					getPlayerScoreCallback(0, 0);
				}
				else
				{
					long playerScore = response.getScoreValue();
					int rank = response.getRank();
					Log.e(TAG, "Player Score: " + Long.toString(playerScore) + ", Rank: " + Integer.toString(rank));
					getPlayerScoreCallback(playerScore, rank);
				}
			} 
		});
	}
	
	// startRank and endRank are passed as user data and come back in the response
	public void GetLeaderboardData(String leaderboardId, int startRank, int endRank, boolean grabFriends) 
	{
		m_agsClient.getLeaderboardsClient().getScores(leaderboardId, LeaderboardFilter.GLOBAL_ALL_TIME, startRank, endRank).setCallback((new AGResponseCallback<GetScoresResponse>() 
		{
			@Override
			public void onComplete(GetScoresResponse response) 
			{
				BoardEntry[] entries;
				List<Score> scores = response.getScores();
				Object[] arr = response.getUserData();
				// The ranks are read back from the response's user data, not from the method
				// parameters, so the array must hold two Integers in start, end order. Ranks are
				// 1-based and inclusive; with startRank 0 the loop index starts at -1 and
				// scores.get throws.
				Integer startRank = (Integer)arr[0];
				Integer endRank = (Integer)arr[1];
				
				// An error, a missing or empty list, or a start rank past the list's end yields a
				// zero-length array, so native code is still called once.
				if(response.isError() || 
				   scores == null || 
				   scores.size() == 0 || 
				   startRank > scores.size()) 
				{
					Log.e(TAG, "Error grabbing scores");
					entries = new BoardEntry[0];
				}
				else
				{
					// Treats the returned list as starting at rank 1 and indexes it by
					// startRank-1. Example: startRank 3, endRank 10, 6 scores: end = min(10, 6) =
					// 6, the array length is 6 - 2 = 4, and i runs 2..5, copying ranks 3 to 6.
					int end = Math.min(endRank, scores.size());
					entries = new BoardEntry[end - (startRank-1)];
					for(int i = startRank-1, j=0; i < end; i++, j++)
					{
						Score score = scores.get(i);
						
						String leaderboard = score.getLeaderboard();
						
						// Null leaderboard, id or alias strings become empty strings, so each
						// string field handed to native code is non-null.
						if(leaderboard == null)
							leaderboard = new String("");
						
						
						String playerId = score.getPlayer().getPlayerId();
						String playerAlias = score.getPlayer().getAlias();
						
						if(playerId == null)
							playerId = new String("");
						
						if(playerAlias == null)
							playerAlias = new String("");
						
						entries[j] = new BoardEntry();
						entries[j].Leaderboard = leaderboard;
						entries[j].PlayerAlias = playerAlias;
						entries[j].PlayerID = playerId;
						entries[j].ScoreValue = score.getScoreValue();
						entries[j].Rank = score.getRank();
						entries[j].isFriend = false;
					}
				}
				                            
            	getScoresCallback(entries);
			} 
		}));
	}
	
	AmazonGamesCallback initCallback = new AmazonGamesCallback() 
	{
		@Override
		public void onServiceNotReady(AmazonGamesStatus status) 
		{
			// Each listed status reports GAMECIRLCE_ERROR, INITIALIZING included. Any other status
			// reports nothing.
			switch (status) 
			{
				case CANNOT_INITIALIZE:
					Log.e(TAG, "The SDK failed to initialize correctly.");
					initializedCallback(GAMECIRLCE_ERROR);
					break;
		            
				case INITIALIZING:
					initializedCallback(GAMECIRLCE_ERROR);
					Log.e(TAG, "The SDK is in the process of initializing.");
					break;
		        case NOT_AUTHENTICATED:
		        	initializedCallback(GAMECIRLCE_ERROR);
		        	Log.e(TAG, "The device is not registered with an account");
		            break;
		        case NOT_AUTHORIZED:
		        	initializedCallback(GAMECIRLCE_ERROR);
		        	Log.e(TAG, "The game is not authorized to use the service.");
		            break;
		        default:
		            break;
		    }
		}
		        
		@Override
		public void onServiceReady(AmazonGamesClient amazonGamesClient) 
		{
			//Save the AmazonGamesClient instance in a member variable so that the instance can be used with the clients
			//when the different GameCircle services are accessed
			m_agsClient = amazonGamesClient;
				
			// Runs after m_agsClient is stored, so SetPopupLocation's null check passes; popups
			// are placed and then disabled before native code is told the client is ready.
			SetPopupLocation(PopUpLocation.TOP_CENTER);
			EnablePopups(false);
			initializedCallback(GAMECIRLCE_OK);
		}	
	};	
	    
	/**
	* Specify the GameCircle services used by the game.
	*/
	EnumSet<AmazonGamesFeature> agsFeatures = EnumSet.of(AmazonGamesFeature.Achievements, 
									 AmazonGamesFeature.Leaderboards);
	
	/**
	 * Static native callbacks bound through JNI; each query method ends in one call to the
	 * matching callback per completed response.
	 */
	protected static native void getScoresCallback(BoardEntry entries[]);
	protected static native void getProfileCallback(PlayerProfile pp);
	protected static native void initializedCallback(int success);
	protected static native void getPlayerScoreCallback(long playerScore, int rank);
};
