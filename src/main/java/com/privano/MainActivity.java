/*
 * Keeps the running activity in a static field that other bridges read through getActivity(). It
 * starts the Duoku channel during creation: application-level setup first, then activity-level
 * init.
 */
package com.privano;

import android.app.Activity;
import android.os.Bundle;

import com.drateno.attach.channel.YgAttachChannelAdapterDuoku;

/**
 * The game's activity. The native engine runs in it and reaches the Java bridges through
 * getActivity(); at start-up it sets up the channel's Duoku platform.
 */
public class MainActivity extends Activity {

	/**
	 * Set in onCreate and never cleared in this class, so after the activity is destroyed it still
	 * refers to the last instance.
	 */
	private static MainActivity s_Activity = null;

	/**
	 * The running MainActivity, or null before the first one is created.
	 */
	public static MainActivity getActivity() {
		return s_Activity;
	}

	/**
	 * The game's licensing key. It is not part of this repository, so this is a placeholder.
	 */
	public static String getPublicKey() {
		return "";
	}

	/**
	 * Tells native code whether the activation code was accepted.
	 */
	public static native void nativeCallBackActiveCode(boolean success);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the channel calls below, so any code they reach through getActivity()
		// already gets this activity.
		s_Activity = this;
		// Application-wide setup runs before init(this). ExitGameTest expects the Duoku settings
		// to be in place once this start-up has run.
		YgAttachChannelAdapterDuoku.getInstance().initApplication(getApplicationContext());
		YgAttachChannelAdapterDuoku.getInstance().init(this);
	}
}
