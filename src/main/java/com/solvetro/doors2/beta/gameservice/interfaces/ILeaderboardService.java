/*
 * Leaderboard operations the game calls: showing all boards or one by key, and submitting an
 * integer score.
 */
package com.solvetro.doors2.beta.gameservice.interfaces;

import com.solvetro.doors2.beta.gameservice.LeaderboardKey;

public interface ILeaderboardService {

    public void showAllLeaderboards();
    public void showLeaderboard(LeaderboardKey leaderboardKey);

    public void submitScore(LeaderboardKey leaderboardKey, int score);

}
