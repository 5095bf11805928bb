/*
 * Leaderboard keys; only one is defined.
 */
package com.solvetro.doors2.beta.gameservice;

public enum LeaderboardKey {

	TOP_SURVIVORS,
	
}
