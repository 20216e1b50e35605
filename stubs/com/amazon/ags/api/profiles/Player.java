/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: a signed-in player.
 */
package com.amazon.ags.api.profiles;

public class Player {

	private final String playerId;
	private final String alias;

	public Player(String playerId, String alias) {
		this.playerId = playerId;
		this.alias = alias;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getAlias() {
		return alias;
	}
}
