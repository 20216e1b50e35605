/*
 * Stand-in for the Duoku single-player SDK (com.duoku.platform.single), which is not served and
 * has no Duoku service behind it here: it keeps the settings it was initialised with and shows the
 * exit confirmation.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.duoku.platform.single.callback.DKPlatformSettings;
import com.duoku.platform.single.callback.DKQuitGameCallBack;

public class DKPlatform {

	private static DKPlatform instance;
	private DKPlatformSettings settings;

	public static DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	public void init(Activity activity, DKPlatformSettings settings) {
		this.settings = settings;
	}

	/**
	 * The settings of the last init, or null before it.
	 */
	public DKPlatformSettings getSettings() {
		return settings;
	}

	/**
	 * Asks the player to confirm; only "yes" calls confirmQuitGame.
	 */
	public void detectDKGameExit(Activity activity, final DKQuitGameCallBack callback) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.confirmQuitGame();
					}
				})
				.setNegativeButton("否", null).show();
	}
}
