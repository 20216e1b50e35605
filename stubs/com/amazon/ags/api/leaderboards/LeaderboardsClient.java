/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served, and has no server behind it
 * here: the leaderboards keep every submitted score for as long as the program runs, and rank them
 * from 1, highest first. The overlay is a plain dialog.
 */
package com.amazon.ags.api.leaderboards;

import android.app.Activity;
import android.app.AlertDialog;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.profiles.Player;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {

	private static final Map<String, List<Score>> boards = new HashMap<String, List<Score>>();
	private final Activity activity;
	private final Player player;

	public LeaderboardsClient(Activity activity, Player player) {
		this.activity = activity;
		this.player = player;
	}

	public void showLeaderboardsOverlay() {
		new AlertDialog.Builder(activity).setTitle("Leaderboards")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
		if (!boards.containsKey(leaderboardId)) {
			boards.put(leaderboardId, new ArrayList<Score>());
		}
		// Each call adds an entry, so a player's earlier, lower scores stay and take ranks;
		// GameCircle keeps only a player's best score on a board.
		boards.get(leaderboardId).add(new Score(leaderboardId, player, score, 0));
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(false));
	}

	public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId,
			LeaderboardFilter filter) {
		GetPlayerScoreResponse response = new GetPlayerScoreResponse(true, 0, 0);
		for (Score score : ranked(leaderboardId)) {
			if (score.getPlayer().getPlayerId().equals(player.getPlayerId())) {
				response = new GetPlayerScoreResponse(false, score.getScoreValue(), score.getRank());
				break;
			}
		}
		return new AGResponseHandle<GetPlayerScoreResponse>(response);
	}

	/**
	 * All of the board's scores; userData comes back with them.
	 */
	public AGResponseHandle<GetScoresResponse> getScores(String leaderboardId,
			LeaderboardFilter filter, Object... userData) {
		return new AGResponseHandle<GetScoresResponse>(
				new GetScoresResponse(ranked(leaderboardId), userData));
	}

	private static List<Score> ranked(String leaderboardId) {
		List<Score> sorted = new ArrayList<Score>();
		if (boards.containsKey(leaderboardId)) {
			sorted.addAll(boards.get(leaderboardId));
		}
		Collections.sort(sorted, new Comparator<Score>() {
			@Override
			public int compare(Score a, Score b) {
				return Long.compare(b.getScoreValue(), a.getScoreValue());
			}
		});
		List<Score> ranked = new ArrayList<Score>();
		for (Score score : sorted) {
			ranked.add(new Score(leaderboardId, score.getPlayer(), score.getScoreValue(),
					ranked.size() + 1));
		}
		return ranked;
	}
}
