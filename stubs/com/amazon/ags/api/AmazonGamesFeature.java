/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: the services a game uses.
 */
package com.amazon.ags.api;

public enum AmazonGamesFeature {
	Achievements, Leaderboards
}
