/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: a board's scores, highest first,
 * and the user data the request carried.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetScoresResponse extends RequestResponse {

	private final List<Score> scores;
	private final Object[] userData;

	public GetScoresResponse(List<Score> scores, Object[] userData) {
		super(false);
		this.scores = scores;
		this.userData = userData;
	}

	public List<Score> getScores() {
		return scores;
	}

	public Object[] getUserData() {
		return userData;
	}
}
