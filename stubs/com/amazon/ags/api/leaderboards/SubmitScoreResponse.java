/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: whether a score was recorded.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

public class SubmitScoreResponse extends RequestResponse {

	public SubmitScoreResponse(boolean error) {
		super(error);
	}
}
