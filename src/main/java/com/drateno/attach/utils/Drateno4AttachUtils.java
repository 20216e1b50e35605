/*
 * Passes the localization helpers' exit request to the Duoku channel adapter singleton, which
 * shows the exit confirmation for the given activity.
 */
package com.drateno.attach.utils;

import android.app.Activity;

import com.drateno.attach.channel.YgAttachChannelAdapterDuoku;

/**
 * Entry points of the channel layer that the localization helpers call.
 */
public class Drateno4AttachUtils {

	/**
	 * Shows this channel's exit confirmation, Duoku's.
	 */
	public static void exitGame(Activity activity) {
		YgAttachChannelAdapterDuoku.getInstance().exitGame(activity);
	}
}
