/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: the local player's best score
 * and its rank; an error when the player has none on the board.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

public class GetPlayerScoreResponse extends RequestResponse {

	private final long scoreValue;
	private final int rank;

	public GetPlayerScoreResponse(boolean error, long scoreValue, int rank) {
		super(error);
		this.scoreValue = scoreValue;
		this.rank = rank;
	}

	public long getScoreValue() {
		return scoreValue;
	}

	public int getRank() {
		return rank;
	}
}
