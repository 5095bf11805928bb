/*
 * Leaderboard backend operations: submit a score under a key, show one board or all.
 */
package com.solvetro.doors2.beta.interfaces;

import com.solvetro.doors2.beta.LeaderboardKey;

public interface ILeaderboardService {

    void submitScore(LeaderboardKey leaderboardKey, int score);

    void showLeaderboard(LeaderboardKey leaderboardKey);

    void showAllLeaderboards();
}
