/*
 * Stand-in for the publisher SDK's online parameters (com.drateno.sdk.game.umeng), which are not
 * served. It answers from the parameters last stored in the shared preferences PREFS_NAME, and
 * null for a parameter never stored.
 */
package com.drateno.sdk.game.umeng;

import android.content.Context;

public class YgOnlineConfig {

	public static final String PREFS_NAME = "yg_online_config";
	private static YgOnlineConfig instance;

	public static YgOnlineConfig getInstance() {
		if (instance == null) {
			instance = new YgOnlineConfig();
		}
		return instance;
	}

	public String getOnlineConfigInfo(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
