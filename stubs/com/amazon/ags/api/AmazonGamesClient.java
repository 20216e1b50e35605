/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served, and has no Amazon service
 * behind it here. The local player comes from the shared preferences PREFS_NAME ("player_id",
 * "player_alias"); without one, initialisation reports NOT_AUTHENTICATED. A test's own call to
 * setNotReadyStatus makes it report that status instead. The overlay is a plain dialog.
 */
package com.amazon.ags.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.Player;
import com.amazon.ags.api.profiles.ProfilesClient;

import java.util.EnumSet;

public class AmazonGamesClient {

	public static final String PREFS_NAME = "amazon_games";

	private static AmazonGamesClient instance;
	private static AmazonGamesStatus notReadyStatus;

	private final Activity activity;
	private final AchievementsClient achievements;
	private final LeaderboardsClient leaderboards;
	private final ProfilesClient profiles;
	private boolean initialized = true;

	private AmazonGamesClient(Activity activity, Player player,
			EnumSet<AmazonGamesFeature> features) {
		this.activity = activity;
		achievements = features.contains(AmazonGamesFeature.Achievements)
				? new AchievementsClient(activity) : null;
		leaderboards = features.contains(AmazonGamesFeature.Leaderboards)
				? new LeaderboardsClient(activity, player) : null;
		profiles = new ProfilesClient(player);
	}

	/**
	 * The callback hears on the main thread either onServiceReady with the client or
	 * onServiceNotReady with the reason.
	 */
	public static void initialize(Activity activity, final AmazonGamesCallback callback,
			EnumSet<AmazonGamesFeature> features) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String playerId = settings.getString("player_id", null);
		final AmazonGamesStatus status = notReadyStatus != null ? notReadyStatus
				: playerId == null ? AmazonGamesStatus.NOT_AUTHENTICATED : null;
		if (status == null) {
			instance = new AmazonGamesClient(activity,
					new Player(playerId, settings.getString("player_alias", playerId)), features);
		}
		final AmazonGamesClient client = instance;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (status == null) {
					callback.onServiceReady(client);
				} else {
					callback.onServiceNotReady(status);
				}
			}
		});
	}

	/**
	 * For tests only: initialisation reports this status, or goes on as usual after null.
	 * Nothing in the program calls it.
	 */
	public static void setNotReadyStatus(AmazonGamesStatus status) {
		notReadyStatus = status;
	}

	/**
	 * The client of the last successful initialisation, until shutdown.
	 */
	public static AmazonGamesClient getInstance() {
		return instance;
	}

	/**
	 * Lets the service go; a later initialize brings it back.
	 */
	public static void release() {
		if (instance != null) {
			instance.initialized = false;
		}
	}

	public static void shutdown() {
		release();
		instance = null;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Where pop-ups would show; this stand-in shows none.
	 */
	public void setPopUpLocation(PopUpLocation location) {
	}

	public void showGameCircle() {
		new AlertDialog.Builder(activity).setTitle("GameCircle")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public AchievementsClient getAchievementsClient() {
		return achievements;
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return leaderboards;
	}

	public ProfilesClient getProfilesClient() {
		return profiles;
	}
}
