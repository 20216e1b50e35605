/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: a score on a leaderboard, with
 * its rank from 1 for the highest.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.profiles.Player;

public class Score {

	private final String leaderboard;
	private final Player player;
	private final long scoreValue;
	private final int rank;

	public Score(String leaderboard, Player player, long scoreValue, int rank) {
		this.leaderboard = leaderboard;
		this.player = player;
		this.scoreValue = scoreValue;
		this.rank = rank;
	}

	public String getLeaderboard() {
		return leaderboard;
	}

	public Player getPlayer() {
		return player;
	}

	public long getScoreValue() {
		return scoreValue;
	}

	public int getRank() {
		return rank;
	}
}
