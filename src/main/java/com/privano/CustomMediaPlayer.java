package com.privano;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Tracks its own state so that calls the current state does not allow are logged or ignored
 * instead of reaching MediaPlayer.
 */
public class CustomMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {
	
	private static final String TAG = "CustomMediaPlayer";
	
	public enum MediaState 
	{ UNPREPARED, PLAYING, PREPARING, PAUSED, STOPPED, RELEASED }
	
	private String filePath;
    
    public MediaState state;

    /** The state onPrepared moves to: the last play(), pause() or stop() while PREPARING. */
    private MediaState stateWhenPrepared;
    
    public CustomMediaPlayer (String filePath)
    {
    	super();
    	state = MediaState.UNPREPARED;
    	
    	super.setOnPreparedListener( this );
    	super.setOnCompletionListener( this );
    	
    	this.filePath = filePath;
    }
    
    public void pause()
    {
    	if ( state == MediaState.PLAYING )
    	{
	        state = MediaState.PAUSED;
	        super.pause();
    	} else if ( state == MediaState.PREPARING )
    	{
    		stateWhenPrepared = MediaState.PAUSED;
    	} else 
    	{
    		Log.d(TAG, "Called pause() on CustomMediaPlayer with invalid state " + state);
    	}
    }
    
    public void stop()
    {
    	if ( state == MediaState.PLAYING || state == MediaState.PAUSED )
    	{
	        state = MediaState.STOPPED;
	        super.stop();
    	} else if ( state == MediaState.PREPARING )
    	{
    		stateWhenPrepared = MediaState.STOPPED;
    	}
    }
    
    /**
     * From UNPREPARED or STOPPED, playback begins later in onPrepared once async preparation
     * finishes. A second play() while PREPARING only undoes a pause() or stop() made meanwhile.
     */
    public void play()
    {
    	if( state == MediaState.PAUSED ) 
    	{
			state = MediaState.PLAYING;
			super.start();
		} else if ( state == MediaState.UNPREPARED || state == MediaState.STOPPED )
		{
			state = MediaState.PREPARING;
			stateWhenPrepared = MediaState.PLAYING;
			try
			{
			    super.prepareAsync();
			}
			catch(IllegalStateException e)
			{
			    throw new RuntimeException("file: " + filePath + ", state: " + state, e);
			}
		} else if ( state == MediaState.PREPARING )
		{
			stateWhenPrepared = MediaState.PLAYING;
		} else		
		{
			Log.d(TAG, "Called play() on CustomMediaPlayer with invalid state");
		}
    }
    
    /**
     * Stops first so the state stays consistent. The player cannot be reused after release.
     */
    public void unload()
    {
    	stop();
    	state = MediaState.RELEASED;
    	super.release();
    }

	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "OnPrepared called");
		state = stateWhenPrepared;
		if ( state == MediaState.PLAYING )
		{
			mp.start();
		} else if ( state == MediaState.STOPPED )
		{
			super.stop();
		}
	}

	/**
	 * A finished track counts as PAUSED: play() then starts it again from the beginning.
	 */
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "OnCompletion called");
		state = MediaState.PAUSED;
	}
}
