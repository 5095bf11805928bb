/*
 * Keys the leaderboards; only one exists, for top survivors.
 */
package com.solvetro.doors2.beta;

public enum LeaderboardKey {
    TOP_SURVIVORS
}
