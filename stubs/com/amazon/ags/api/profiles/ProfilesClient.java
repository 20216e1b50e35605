/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: the local player's profile.
 */
package com.amazon.ags.api.profiles;

import com.amazon.ags.api.AGResponseHandle;

public class ProfilesClient {

	private final Player player;

	public ProfilesClient(Player player) {
		this.player = player;
	}

	public AGResponseHandle<RequestPlayerProfileResponse> getLocalPlayerProfile() {
		return new AGResponseHandle<RequestPlayerProfileResponse>(
				new RequestPlayerProfileResponse(player));
	}
}
