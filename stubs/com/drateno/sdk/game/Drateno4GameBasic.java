/*
 * Stand-in for the publisher SDK's basic services (com.drateno.sdk.game), which are not served:
 * channel names from the manifest's meta-data, the current activity, whether music may play, and
 * the exit confirmation.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;

public class Drateno4GameBasic implements Application.ActivityLifecycleCallbacks {

	public interface Drateno4GameExitListener {
		void onGameExit(boolean confirm);
	}

	private static Drateno4GameBasic instance;
	private Activity currentActivity;

	public static Drateno4GameBasic getInstance() {
		if (instance == null) {
			instance = new Drateno4GameBasic();
		}
		return instance;
	}

	/**
	 * The activity most recently created or resumed, until it is destroyed.
	 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public String getPublishChannelName(Context context) {
		return getMetaData(context, "publishChannel");
	}

	public String getPayChannelName(Context context) {
		return getMetaData(context, "payChannel");
	}

	/**
	 * Music may play unless the device is set to silent or vibrate.
	 */
	public boolean isMusicAvailable(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	/**
	 * Asks the player to confirm; the listener hears the choice.
	 */
	public void exitGame(final Activity activity, final Drateno4GameExitListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onGameExit(true);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onGameExit(false);
							}
						}).show();
			}
		});
	}

	static String getMetaData(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		currentActivity = activity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
