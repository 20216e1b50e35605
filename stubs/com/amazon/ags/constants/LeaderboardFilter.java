/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: which scores a leaderboard
 * request covers. This stand-in keeps one global, all-time board per leaderboard.
 */
package com.amazon.ags.constants;

public enum LeaderboardFilter {
	GLOBAL_ALL_TIME
}
