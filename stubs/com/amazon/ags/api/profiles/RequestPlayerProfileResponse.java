/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: the local player's profile.
 */
package com.amazon.ags.api.profiles;

import com.amazon.ags.api.RequestResponse;

public class RequestPlayerProfileResponse extends RequestResponse {

	private final Player player;

	public RequestPlayerProfileResponse(Player player) {
		super(player == null);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
